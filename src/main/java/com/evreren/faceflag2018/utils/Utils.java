/*
 * Static helpers used across the screens. They filter a permission list down to those not yet
 * granted, write bitmaps to fixed PNG files and return the Uri or path, decode a picked image at
 * reduced size and upright, and name the folder where finished pictures go. The two PNG writers
 * share writeBitmap, and each reuses one fixed file name, so every call replaces the previous
 * file.
 */
package com.evreren.faceflag2018.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Permission, image file and storage folder helpers shared by the screens.
 */
public class Utils {
    /**
     * Longest side, in pixels, that a decoded picked image may keep after sampling.
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    /**
     * Keeps the permissions not yet granted, in input order; an empty array means all were granted
     * and no request is needed.
     */
    public static String[] getRequiredPermissionsList(Context context, String[] permissions) {
        ArrayList<String> required = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                required.add(permission);
            }
        }
        return required.toArray(new String[required.size()]);
    }

    /**
     * Always writes to picked.png in the cache folder, so a second call replaces the image behind
     * an earlier Uri.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "picked.png");
        writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        return Uri.fromFile(file);
    }

    /**
     * Decodes the image sampled down to at most MAX_IMAGE_SIZE on each side and turned upright by
     * its EXIF orientation; null when it doesn't decode.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height; the stream is reopened for each pass
        // because a consumed stream can't be rewound.
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit: a 3000 by 1500 image needs 4, since 3000
        // exceeds 1024 and 2048 but not 4096, and it decodes to about 750 by 375.
        while (options.outWidth > MAX_IMAGE_SIZE * options.inSampleSize || options.outHeight > MAX_IMAGE_SIZE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        if (bitmap == null) {
            return null;
        }
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        // Orientation is read from a third stream; a missing tag counts as normal.
        int orientation = new ExifInterface(imageStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        imageStream.close();
        Matrix matrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        } else {
            return bitmap;
        }
        // A 90 degree turn swaps the sides, so the 750 by 375 example comes back as 375 by 750
        // with its left edge on top.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String getPathFromBitmap(Bitmap bitmap) {
        // Written at the external storage root as profile.png and replaced on each call.
        File file = new File(Environment.getExternalStorageDirectory(), "profile.png");
        writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        return file.getAbsolutePath();
    }

    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG ignores the quality value; an IOException is printed and not rethrown.
            bitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadImage(String path, ImageView imageView) {
        // Decodes at full size on the calling thread.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public static String getStorageFolderPath() {
        return new File(Environment.getExternalStorageDirectory(), "FaceFlag2018").getAbsolutePath();
    }
}
