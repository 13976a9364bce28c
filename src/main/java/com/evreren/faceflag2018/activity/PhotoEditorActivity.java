/*
 * Editor screen opened from the suit grid, built on ImageEraseableActivity's canvas methods. Four
 * buttons drive it. Erase turns erasing on, and save calls saveImageFromView. Background shows an
 * interstitial and then a dialog to choose the app grid or the gallery, while sticker goes
 * straight to the app grid. pickerType, set in onClick and read in onAppSelected, decides both the
 * photoType sent and the request code. onActivityResult sends the returned drawable or image to
 * updateBackground or addSticker. The seek bar sets opacity inversely.
 */
package com.evreren.faceflag2018.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.dialog.DialogUtil;
import com.evreren.faceflag2018.interfaces.BackgroundTypeChooseListener;
import com.evreren.faceflag2018.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PhotoEditorActivity extends ImageEraseableActivity implements BackgroundTypeChooseListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Each picker gets its own code so onActivityResult can tell which result it got.
     */
    private static final int REQUEST_CODE_CHOOSE_BG_FROM_APP = 10;
    private static final int REQUEST_CODE_CHOOSE_BG_FROM_GALLARY = 11;
    private static final int REQUEST_CODE_PICKER_TYPE_STICKER = 12;
    private View flErase;
    private View flSticker;
    private View flBackground;
    private View flSave;
    /**
     * Values match BackgroudChooserActivity's photoType: 2 for backgrounds and 3 for stickers. It
     * is 0 until a button sets it.
     */
    private int pickerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_photo_editor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs after setContentView, because the views it looks up only exist once the layout is
        // set.
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Erasing stays off until flErase is tapped.
        enableErase(false);
        flErase = findViewById(R.id.flErase);
        flSticker = findViewById(R.id.flSticker);
        flBackground = findViewById(R.id.flBackground);
        flSave = findViewById(R.id.flSave);
        seekbarOpasity = (SeekBar) findViewById(R.id.seekbarOpasity);
        seekbarOpasity.setOnSeekBarChangeListener(this);
        flErase.setOnClickListener(this);
        flBackground.setOnClickListener(this);
        flSave.setOnClickListener(this);
        flSticker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flErase:
                enableErase(true);
                break;
            case R.id.flBackground:
                displayIntersitialEmadietly();
                pickerType = 2;
                // This activity is passed as the BackgroundTypeChooseListener, so the user's
                // choice returns to onGallarySelected or onAppSelected.
                DialogUtil.showOptionDialog(this, this);
                break;
            case R.id.flSave:
                saveImageFromView();
                break;
            case R.id.flSticker:
                pickerType = 3;
                onAppSelected();
                break;
        }
    }

    @Override
    public void onGallarySelected() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick which app supplies the image.
        startActivityForResult(Intent.createChooser(intent, "Select Background"), REQUEST_CODE_CHOOSE_BG_FROM_GALLARY);
    }

    @Override
    public void onAppSelected() {
        Intent intent = new Intent(this, BackgroudChooserActivity.class);
        intent.putExtra("photoType", pickerType);
        // With pickerType still 0 neither branch runs, so nothing is started.
        if (pickerType == 2) {
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_BG_FROM_APP);
        }
        if (pickerType == 3) {
            startActivityForResult(intent, REQUEST_CODE_PICKER_TYPE_STICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_BG_FROM_APP) {
                int selectedBg = data.getIntExtra("selectedBg", 0);
                // A missing extra gives 0, and this check skips it.
                if (selectedBg > 0) {
                    updateBackground(selectedBg);
                }
            } else if (requestCode == REQUEST_CODE_PICKER_TYPE_STICKER) {
                int selectedSticker = data.getIntExtra("selectedSticker", 0);
                if (selectedSticker > 0) {
                    addSticker(selectedSticker);
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_BG_FROM_GALLARY) {
                // Same fallback as the start screen: use the returned URI, or turn the bitmap in
                // the "data" extra into one.
                Uri imageUri = data.getData() != null ? data.getData() : Utils.getImageUri(this, (Bitmap) data.getExtras().get("data"));
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the image cannot be opened, the background is left unchanged.
                    return;
                }
                // Decodes at full size in one step, without the sampling and rotation used on the
                // start screen. An undecodable stream yields null, which is passed on as is.
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                updateBackground(selectedImage);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverted so that, for example, progress 30 sets opacity 70 and progress 0 sets 100.
        updateOpasity(100 - progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
