/*
 * Writes two solid 40 by 40 JPEGs into the storage folder and opens the saved-image screen on the
 * red one. It checks the preview, the list of saved files, switching the preview by tapping a list
 * entry, and that Share sends the file now previewed.
 */
package com.evreren.faceflag2018.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImageActivityTest {
    /**
     * Creates the storage folder when needed and overwrites any file of the same name.
     */
    private static File savePicture(String name, int color) throws Exception {
        File file = new File(Utils.getStorageFolderPath(), name);
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void listsSavedPicturesAndSharesTheTappedOne() throws Exception {
        File red = savePicture("red.jpg", Color.RED);
        File blue = savePicture("blue.jpg", Color.BLUE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SavedImageActivity.class).putExtra("savedImage", red.getPath());
        SavedImageActivity activity = Robolectric.buildActivity(SavedImageActivity.class, start).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.you_saved_image), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        ImageView preview = (ImageView) activity.findViewById(R.id.imgPreview);
        // JPEG shifts colours slightly, so a threshold is checked instead of exact red.
        assertTrue(Color.red(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(20, 20)) > 240);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listSavePics);
        // The test expects only the two files it wrote to be in the folder.
        assertEquals(2, list.getAdapter().getItemCount());
        // Finds blue's position in a fresh folder listing, which the test expects to match the
        // list's order.
        int position = Arrays.asList(new File(Utils.getStorageFolderPath()).listFiles()).indexOf(blue);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(Color.blue(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(20, 20)) > 240);

        // Share sits behind a chooser; the wrapped intent must carry the JPEG type and blue's file
        // Uri, since blue is the picture previewed last.
        CameraGallaryActivityTest.clickLabel(activity, "Share");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.fromFile(blue), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
