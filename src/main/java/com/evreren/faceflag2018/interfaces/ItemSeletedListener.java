/*
 * Callback that receives a chosen image's file path and its list position.
 */
package com.evreren.faceflag2018.interfaces;

public interface ItemSeletedListener {
    void onItemSelected(String selectedImagePath, int position);
}
