/*
 * Shows a two-button alert dialog and forwards the choice to the given listener. The positive
 * button stands for the app's own backgrounds and the negative one for the gallery.
 */
package com.evreren.faceflag2018.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evreren.faceflag2018.interfaces.BackgroundTypeChooseListener;

public class DialogUtil {
    /**
     * Offers the app's own backgrounds or the gallery as the source of a background.
     */
    public static void showOptionDialog(Activity activity, final BackgroundTypeChooseListener listener) {
        // The title and button labels are literal strings, not resources; AlertDialog dismisses
        // itself after either button is pressed.
        new AlertDialog.Builder(activity)
                .setTitle("Select Background")
                .setPositiveButton("App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAppSelected();
                    }
                })
                .setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGallarySelected();
                    }
                })
                .show();
    }
}
