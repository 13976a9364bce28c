/*
 * Callback for the two background sources the option dialog offers.
 */
package com.evreren.faceflag2018.interfaces;

public interface BackgroundTypeChooseListener {
    void onGallarySelected();

    void onAppSelected();
}
