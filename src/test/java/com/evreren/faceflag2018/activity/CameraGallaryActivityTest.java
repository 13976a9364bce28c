/*
 * Drives the photo-source screen: its link buttons, picking from the gallery, and taking a camera
 * picture with the camera permission refused or given. Both picture paths must end by starting the
 * chooser with photo type 1 and a profile file. The tests decode that file to check its size,
 * orientation and colour.
 */
package com.evreren.faceflag2018.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.evreren.faceflag2018.BuildConfig;
import com.evreren.faceflag2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraGallaryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so every test gets its own freshly set-up screen
     * and shadow.
     */
    private final CameraGallaryActivity activity = Robolectric.buildActivity(CameraGallaryActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    /**
     * Clicks the first view whose text contains the label and throws if none is found; the
     * saved-image test uses it too.
     */
    static void clickLabel(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Consumes the next started intent, checks that it targets the chooser with type 1, and
     * decodes the profile file it names.
     */
    private Bitmap chooserProfile() {
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(BackgroudChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(1, chooser.getIntExtra("photoType", 0));
        return BitmapFactory.decodeFile(chooser.getStringExtra("selectedProfile"));
    }

    @Test
    public void startScreenShowsTitleAndSendsEachLink() {
        assertEquals(app.getString(R.string.take_your_pic_from), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        String store = "http://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
        activity.findViewById(R.id.lytRateApp).performClick();
        // Rate app must open a market Uri for this application id.
        assertEquals(Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID), shadow.getNextStartedActivity().getData());
        activity.findViewById(R.id.lytShareApp).performClick();
        // Share and feedback go through a chooser, so the real intent is read from EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.lytMoreApps).performClick();
        assertEquals("play.google.com", shadow.getNextStartedActivity().getData().getHost());
        activity.findViewById(R.id.lytFeedback).performClick();
        Intent feedback = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@mail.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void galleryPickIsSampledTurnedUprightAndOpensShirtChooser() throws Exception {
        // Granting the storage permissions up front lets the gallery flow run without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stored sideways: red on the left, blue on the right; EXIF says turn 90 degrees clockwise.
        Bitmap sideways = Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888);
        sideways.eraseColor(Color.BLUE);
        Bitmap left = Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888);
        left.eraseColor(Color.RED);
        new Canvas(sideways).drawBitmap(left, 0, 0, null);
        File photo = new File(app.getCacheDir(), "sideways.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            sideways.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after compressing, because compress writes no EXIF data.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        clickLabel(activity, "Gallery");
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back the picked file's Uri as if the gallery had returned it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Bitmap profile = chooserProfile();
        // 3000 by 1500 is sampled by 4 to about 750 by 375 and turned to about 375 by 750, so the
        // result is taller than wide and within 1024.
        assertTrue(profile.getHeight() <= 1024 && profile.getWidth() < profile.getHeight());
        // Red at the top middle and blue at the bottom middle prove a clockwise turn: the red left
        // half ended up on top.
        assertTrue(Color.red(profile.getPixel(profile.getWidth() / 2, 5)) > 200);
        assertTrue(Color.blue(profile.getPixel(profile.getWidth() / 2, profile.getHeight() - 5)) > 200);
    }

    @Test
    public void refusedCameraPermissionClosesTheScreen() {
        // No permission is granted in this test, so tapping Camera must request CAMERA.
        clickLabel(activity, "Camera");
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Reuses the request code the screen asked with, so the result reaches its handler.
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraThumbnailWithoutUriReachesShirtChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fake camera activity is registered with a capture filter so the capture intent
        // resolves.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        clickLabel(activity, "Camera");
        Intent capturing = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capturing.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.GREEN);
        // The result holds only the thumbnail bitmap in the data extra, with no Uri.
        shadow.receiveResult(capturing, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));

        Bitmap profile = chooserProfile();
        // A 64 by 48 thumbnail is already under the size limit, so its width must pass through
        // unchanged.
        assertEquals(64, profile.getWidth());
        assertEquals(Color.GREEN, profile.getPixel(10, 10));
    }
}
