/*
 * Callback carrying a single granted-or-not result for a permission request.
 */
package com.evreren.faceflag2018.interfaces;

public interface PermissionGrantListener {
    void onPermissionGranted(boolean granted);
}
