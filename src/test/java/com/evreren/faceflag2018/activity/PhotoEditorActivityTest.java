/*
 * Opens the editor on a 200 by 200 solid green photo with shirt su_1 and drives each of its
 * controls. These are erasing by drag, adding a sticker, changing the background from the app and
 * from the gallery, the shirt opacity bar, and saving. Each test inspects the bitmaps the views
 * hold or the file that was written.
 */
package com.evreren.faceflag2018.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PhotoEditorActivity activity;
    private final ShadowActivity shadow;
    private final FrameLayout frame;

    public PhotoEditorActivityTest() throws Exception {
        // A solid colour makes any cleared pixel easy to spot by its alpha.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File file = new File(app.getCacheDir(), "profile.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent(app, PhotoEditorActivity.class)
                .putExtra("selectedProfile", file.getAbsolutePath()).putExtra("selectedSuit", R.drawable.su_1);
        activity = Robolectric.buildActivity(PhotoEditorActivity.class, start).setup().get();
        // Idling the main looper lets layout finish, so the frame has a real width and height for
        // drags and saving.
        shadowOf(activity.getMainLooper()).idle();
        shadow = shadowOf(activity);
        frame = (FrameLayout) activity.findViewById(R.id.flEditor);
    }

    /**
     * One stroke at half the frame height, from the left edge to the right, sent to the frame so
     * it reaches the photo the way a finger would.
     */
    private void dragAcrossMiddle() {
        float y = frame.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, frame.getWidth(), y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, frame.getWidth(), y, 0));
    }

    private static Bitmap bitmapOf(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    @Test
    public void dragClearsPhotoPixelsOnlyAfterErase() {
        // This is the bitmap the view shows and the eraser draws into, so its pixels can be read
        // after each drag.
        Bitmap photo = bitmapOf(activity.findViewById(R.id.ivProfile));
        dragAcrossMiddle();
        // Without erase enabled, the drag changes nothing.
        assertEquals(255, Color.alpha(photo.getPixel(100, 100)));
        activity.findViewById(R.id.flErase).performClick();
        dragAcrossMiddle();
        // The test expects the frame's middle row to land on photo row 100; the 40-pixel brush
        // clears roughly rows 80 to 120 across the full width, so columns 100 and 2 are cleared
        // while row 10, 90 rows away, stays opaque.
        assertEquals(0, Color.alpha(photo.getPixel(100, 100)));
        assertEquals(0, Color.alpha(photo.getPixel(2, 100)));
        assertEquals(255, Color.alpha(photo.getPixel(100, 10)));
    }

    @Test
    public void stickerAndBackgroundResultsChangeTheFrame() throws Exception {
        activity.findViewById(R.id.flSticker).performClick();
        Intent stickers = shadow.getNextStartedActivityForResult().intent;
        assertEquals(3, stickers.getIntExtra("photoType", 0));
        shadow.receiveResult(stickers, Activity.RESULT_OK, new Intent().putExtra("selectedSticker", R.drawable.st_2));
        // Background, photo and shirt are the first three children, so the sticker is the fourth,
        // at index 3.
        assertEquals(4, frame.getChildCount());
        assertTrue(bitmapOf(frame.getChildAt(3)).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.st_2)));

        ImageView background = (ImageView) activity.findViewById(R.id.ivBackground);
        activity.findViewById(R.id.flBackground).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through the main looper, so idling runs the listener
        // before the next intent is read.
        shadowOf(activity.getMainLooper()).idle();
        Intent backgrounds = shadow.getNextStartedActivityForResult().intent;
        assertEquals(2, backgrounds.getIntExtra("photoType", 0));
        shadow.receiveResult(backgrounds, Activity.RESULT_OK, new Intent().putExtra("selectedBg", R.drawable.bg_2));
        assertTrue(bitmapOf(background).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_2)));

        activity.findViewById(R.id.flBackground).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        // The gallery request is a chooser wrapping a GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Bitmap picked = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.MAGENTA);
        // getImageUri writes the picked bitmap to a cache PNG, so the result carries a file Uri as
        // a gallery would.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Utils.getImageUri(activity, picked)));
        // sameAs compares size and every pixel; 30 by 40 lies below the size limit, so no sampling
        // changes it.
        assertTrue(bitmapOf(background).sameAs(picked));
    }

    @Test
    public void seekBarSetsShirtOpacity() {
        ((SeekBar) activity.findViewById(R.id.seekbarOpasity)).setProgress(30);
        // Progress 30 must give the shirt alpha 0.7.
        assertEquals(0.7f, activity.findViewById(R.id.ivSuit).getAlpha(), 0.001f);
    }

    @Test
    public void saveWritesTheFrameAndOpensSavedScreen() {
        activity.findViewById(R.id.flSave).performClick();
        Intent saved = shadow.getNextStartedActivity();
        assertEquals(SavedImageActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("savedImage"));
        // The file must land directly in the storage folder.
        assertEquals(new File(Utils.getStorageFolderPath()), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        assertEquals(frame.getWidth(), picture.getWidth());
        int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        int shirt = picture.getPixel(picture.getWidth() / 2, picture.getHeight() - 5);
        // The middle pixel must still be the green photo, and the bottom pixel must be strongly
        // red, which the test expects from the shirt; JPEG shifts colours, so only thresholds are
        // checked.
        assertTrue(Color.green(middle) > 200 && Color.red(middle) < 60);
        assertTrue(Color.red(shirt) > 180 && Color.green(shirt) < 80);
    }
}
