// Stand-in for Android-Image-Cropper's CropImageActivity: crops the image at the source uri at once, centred to the
// fixed aspect ratio (1:1 unless set) and shrunk to fit the requested size, writes it as a JPEG to the cache dir and
// returns its file uri; a failure returns RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    /**
     * No crop screen is shown; the crop is centred on the image and done within onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri result = null;
        try {
            result = crop((Uri) getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE),
                    getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS));
        } catch (Exception e) {
            // unreadable source or no room to write: cancelled below
        }
        // The library reports a failed crop with result code 204 and the exception in its result;
        // this one only cancels, so callers see it as the user backing out.
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        }
        finish();
    }

    private Uri crop(Uri source, Bundle options) throws IOException {
        Bitmap bitmap;
        InputStream in = getContentResolver().openInputStream(source);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.getBoolean("fixAspectRatio")) {
            long x = options.getInt("aspectRatioX", 1);
            long y = options.getInt("aspectRatioY", 1);
            if (width * y > height * x) {
                width = (int) (height * x / y);
            } else {
                height = (int) (width * y / x);
            }
        }
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
        int reqWidth = options.getInt("outputRequestWidth");
        int reqHeight = options.getInt("outputRequestHeight");
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }
}
