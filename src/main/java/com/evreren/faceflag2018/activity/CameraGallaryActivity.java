/*
 * Start screen where the user takes or picks a face photo. camera and gallary take a View, so a
 * layout can use them as click handlers. Camera goes through a CAMERA permission check before the
 * capture intent; the gallery goes straight to a picker. Either result returns in
 * onActivityResult, which first secures storage permissions and then decodes the image with
 * Utils.handleSamplingAndRotationBitmap and stores it with Utils.getPathFromBitmap. Finally it
 * opens BackgroudChooserActivity as a suit grid with that path. A denied permission closes the
 * screen. The four bottom buttons call the share, rate, more-apps and feedback helpers of
 * BaseActivity.
 */
package com.evreren.faceflag2018.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.interfaces.PermissionGrantListener;
import com.evreren.faceflag2018.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

public class CameraGallaryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two request codes tell saveSelectedPic which source the result came from.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_IMAGE_GALLARY =2;
    private View lytRateApp;
    private View lytShareApp;
    private View lytMoreApps;
    private View lytFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_gallary);
        lytRateApp = findViewById(R.id.lytRateApp);
        lytShareApp = findViewById(R.id.lytShareApp);
        lytMoreApps = findViewById(R.id.lytMoreApps);
        lytFeedback = findViewById(R.id.lytFeedback);

        lytRateApp.setOnClickListener(this);
        lytShareApp.setOnClickListener(this);
        lytMoreApps.setOnClickListener(this);
        lytFeedback.setOnClickListener(this);
    }

    private void checkForCameraPermission() {
        String[] permissions=Utils.getRequiredPermissionsList(this,new String[]{Manifest.permission.CAMERA});
        // A null or empty list is treated as nothing left to ask for.
        if(permissions!=null&&permissions.length>0){
            requestPermission(permissions, new PermissionGrantListener() {
                @Override
                public void onPermissionGranted(boolean granted) {
                    // Denial finishes the screen; on grant nothing else happens here.
                    if (!granted) {
                        finish();
                    }
                }
            });
        }
    }


    public void gallary(View view){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE_GALLARY);
    }


    public void camera(View view) {
        String[] permissions=Utils.getRequiredPermissionsList(this,new String[]{Manifest.permission.CAMERA});
        // When the permission is still needed, the capture starts only from the listener after a
        // grant. Otherwise it starts at once in the else branch.
        if(permissions!=null&&permissions.length>0){
            requestPermission(permissions, new PermissionGrantListener() {
                @Override
                public void onPermissionGranted(boolean granted) {
                    if (!granted) {
                        finish();
                    } else {
                        startCamera();
                    }
                }
            });
        } else {
            startCamera();
        }

    }

    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can take pictures, nothing is started and nothing is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }


    @Override
    public String getToolbarTitle() {
        return getString(R.string.take_your_pic_from);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored, and the screen stays as it was.
        if (resultCode == RESULT_OK) {
            checkForStoragePermission(data, requestCode);
        }
    }

    /**
     * Storage permissions are asked after the photo comes back and before decoding it. A denial at
     * this point also finishes the screen.
     */
    private void checkForStoragePermission(final Intent data, final int requestCode) {
        String[] permissions=Utils.getRequiredPermissionsList(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if(permissions!=null&&permissions.length>0){
            requestPermission(permissions, new PermissionGrantListener() {
                @Override
                public void onPermissionGranted(boolean granted) {
                    if (!granted) {
                        finish();
                    } else {
                        saveSelectedPic(data, requestCode);
                    }
                }
            });
        } else {
            saveSelectedPic(data, requestCode);
        }
    }

    private void saveSelectedPic(Intent data, int requestCode) {
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // A capture can return a content URI, or only a small bitmap under the "data" extra.
            // In the second case Utils.getImageUri turns that bitmap into a URI, so both cases
            // reach the same decoder.
            Uri selectedImageUri = data.getData()!=null?data.getData():  Utils.getImageUri(this,(Bitmap)data.getExtras().get("data"));
            Bitmap bitmap = null;
            try {
                bitmap = Utils.handleSamplingAndRotationBitmap(this, selectedImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed decode returns silently and leaves the user on this screen.
            if (bitmap == null) {
                return;
            } else {
                String selectedProfilePath = Utils.getPathFromBitmap(bitmap);
                sendResultToEditor(selectedProfilePath, requestCode);
            }
        } else if (requestCode == REQUEST_IMAGE_GALLARY) {
            // Same URI fallback as the camera branch.
            Uri imageUri =data.getData()!=null?data.getData():  Utils.getImageUri(this,(Bitmap)data.getExtras().get("data"));
            InputStream imageStream = null;
            try {
                // This stream is opened and closed again, as decoding goes through the URI; a
                // missing file only prints a trace.
                imageStream = getContentResolver().openInputStream(imageUri);
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap selectedImage = null;
            try {
                selectedImage = Utils.handleSamplingAndRotationBitmap(this, imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (selectedImage == null) {
                return;
            } else {
                String selectedProfilePath = Utils.getPathFromBitmap(selectedImage);
                sendResultToEditor(selectedProfilePath, requestCode);
            }
        }
    }


    /**
     * requestCode is not used, so camera and gallery photos follow the same path. photoType 1
     * makes the next screen list suits and forward the profile to the editor.
     */
    private void sendResultToEditor(String selectedProfilePath, int requestCode) {
        Intent intent = new Intent(this, BackgroudChooserActivity.class);
        intent.putExtra("selectedProfile", selectedProfilePath);
        intent.putExtra("photoType", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.lytRateApp:
                rateApp(this);
                break;
            case R.id.lytShareApp:
                shareApp(this,"This is amazing app for Pakistan Flag Shirt.");
                break;
            case R.id.lytMoreApps:
                moreApps(this);
                break;
            case R.id.lytFeedback:
                feedBack(this);
                break;
        }
    }
}
