/*
 * Sets up an editing frame whose photo comes from a file path and whose shirt comes from a
 * drawable id, both taken from the starting intent. Touches then paint fully transparent strokes
 * into an in-memory copy of that photo. initViews has to run before any other method, because
 * every other member reads the views, canvas and paint it assigns. Saving renders the whole frame,
 * all layers and stickers included, into a JPEG in the storage folder and opens the saved-image
 * screen with that file's path.
 */
package com.evreren.faceflag2018.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Editing frame with, back to front, the background, the erasable photo, the shirt and the
 * stickers; dragging over the photo clears its pixels while erasing is enabled.
 */
public abstract class ImageEraseableActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Stroke width in photo pixels, not screen pixels, because strokes are drawn on the photo
     * bitmap after mapping; a 40-wide round brush clears 20 pixels on each side of the finger's
     * path.
     */
    private static final float ERASE_WIDTH = 40;
    protected SeekBar seekbarOpasity;
    private FrameLayout flEditor;
    private ImageView ivBackground;
    private ImageView ivProfile;
    private ImageView ivSuit;
    private Bitmap profileBitmap;
    private Canvas eraseCanvas;
    private Paint erasePaint;
    private float lastX;
    private float lastY;
    /**
     * Starts false, so touches are ignored until enableErase(true) is called.
     */
    private boolean eraseEnabled;

    public void initViews() {
        flEditor = (FrameLayout) findViewById(R.id.flEditor);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        ivSuit = (ImageView) findViewById(R.id.ivSuit);
        // The decoded bitmap is copied into a mutable ARGB_8888 one because a Canvas can only draw
        // into a mutable bitmap, and this format has an alpha channel to hold the cleared pixels.
        profileBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("selectedProfile")).copy(Bitmap.Config.ARGB_8888, true);
        profileBitmap.setHasAlpha(true);
        eraseCanvas = new Canvas(profileBitmap);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets every pixel under the stroke to fully transparent, so the layer behind the
        // photo shows through.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        // Round caps turn a single ACTION_DOWN point into a 40-pixel disc and hide the seams
        // between successive segments.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(ERASE_WIDTH);
        ivProfile.setImageBitmap(profileBitmap);
        ivProfile.setOnTouchListener(this);
        ivSuit.setImageResource(getIntent().getIntExtra("selectedSuit", 0));
    }

    public void enableErase(boolean enable) {
        eraseEnabled = enable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!eraseEnabled) {
            // Returning false leaves the event to other handlers; returning true on ACTION_DOWN
            // below is what keeps the later move events of that gesture coming here.
            return false;
        }
        // Touch points are mapped from the view into the photo's own pixels.
        Matrix inverse = new Matrix();
        // The image matrix maps photo pixels to view coordinates, so its inverse maps them back;
        // for a photo scaled 2x to fit, a touch at view x 100 lands on photo x 50.
        ivProfile.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            eraseCanvas.drawPoint(point[0], point[1], erasePaint);
        } else {
            // Every event after the first joins the previous point to this one, so fast moves
            // leave a continuous band instead of separate dots.
            eraseCanvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
        }
        lastX = point[0];
        lastY = point[1];
        // Needed because the pixels changed inside the bitmap the view already holds.
        ivProfile.invalidate();
        return true;
    }

    public void addSticker(int stickerRes) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(stickerRes);
        // Each sticker is added last, so it draws above the background, photo, shirt and earlier
        // stickers, centered in the frame.
        flEditor.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void updateBackground(int bgRes) {
        ivBackground.setImageResource(bgRes);
    }

    public void updateBackground(Bitmap bitmap) {
        ivBackground.setImageBitmap(bitmap);
    }

    public void updateOpasity(int percent) {
        // Maps 0 to 100 onto alpha 0 to 1; for example, 70 gives 0.7.
        ivSuit.setAlpha(percent / 100f);
    }

    public void saveImageFromView() {
        // The frame has to be laid out first, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(flEditor.getWidth(), flEditor.getHeight(), Bitmap.Config.ARGB_8888);
        flEditor.draw(new Canvas(bitmap));
        File folder = new File(Utils.getStorageFolderPath());
        folder.mkdirs();
        try {
            // createTempFile adds a unique part to the name, so each save makes a new file instead
            // of overwriting the last.
            File file = File.createTempFile("FaceFlag_", ".jpg", folder);
            FileOutputStream out = new FileOutputStream(file);
            // JPEG keeps no alpha channel; quality 100 is the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            Intent intent = new Intent(this, SavedImageActivity.class);
            intent.putExtra("savedImage", file.getAbsolutePath());
            startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.app_name);
    }
}
