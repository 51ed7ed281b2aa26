/*
 * Turns an image file into a base64 string of a JPEG. It decodes the file, downsampling files of
 * 100 KB or more, rotates or mirrors the pixels to match the EXIF orientation, compresses at
 * quality 80 and encodes without line breaks. toBase64 is the entry point and returns null on any
 * failure along this path.
 */
package com.elberio.bsell.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageProcessor {

    String path;

    public ImageProcessor(String path) {
        this.path = path;
    }

    public String toBase64() {

        ByteArrayOutputStream byteArrayOutputStream = null;
        String encodedImage;

        try {
            byteArrayOutputStream = compressJpeg();
            // NO_WRAP keeps the whole encoding on one line.
            encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);

            return encodedImage;
        } catch (Exception err) {
            // Covers a file that cannot be decoded: decodeBitmap returns null, and compress then
            // throws on the null bitmap.
            return null;
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream = null;
                }
            } catch (IOException err) {
                // ignored
            }
        }
    }

    ByteArrayOutputStream compressJpeg() {
        ByteArrayOutputStream bOutput = new ByteArrayOutputStream();

        // Quality 80 on the 0–100 JPEG scale.
        decodeBitmap()
                .compress(Bitmap.CompressFormat.JPEG, 80, bOutput);

        return bOutput;
    }

    public Bitmap decodeBitmap() {
        Bitmap originalBitmap;

        // Files of 100 KB or more are decoded at reduced size, and smaller ones at full size.
        // Either way the result is null when the file cannot be decoded.
        if (isLargeFile())
            originalBitmap = decodeSampled();
        else
            originalBitmap = BitmapFactory.decodeFile(path);

        if (originalBitmap != null) {
            originalBitmap = applyExifRotation(originalBitmap);
        }

        return originalBitmap;
    }

    // compress large file
    Bitmap decodeSampled() {
        // The first pass reads only the dimensions. The sample factor is the larger of each side
        // divided by 1024, rounded up: a 4000×3000 image gives 4 and 3, so 4 is used and the image
        // decodes at about 1000×750.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        int heightSample = (int) Math.ceil(options.outHeight / (float) 1024);
        int widthSample = (int) Math.ceil(options.outWidth / (float) 1024);

        // When both sides are at most 1024, the factor stays unset and the image decodes at full
        // size.
        if (heightSample > 1 || widthSample > 1) {
            if (heightSample > widthSample)
                options.inSampleSize = heightSample;
            else
                options.inSampleSize = widthSample;
        }

        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory
                .decodeFile(path, options);
    }

    /**
     * When a transform is needed, this returns a new bitmap and recycles the one passed in, so
     * callers must use only the return value. If the EXIF data cannot be read or memory runs out,
     * the original bitmap is returned unrotated.
     */
    Bitmap applyExifRotation(Bitmap bitmap) {

        try {
            final int orientation = readExifOrientation();

            // Normal and unrecognized orientations leave the bitmap untouched.
            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                return bitmap;
            }

            Matrix matrix = new Matrix();

            switch (orientation) {
                // A vertical flip is produced as a 180° rotation followed by a horizontal mirror.
                // Transpose and transverse below likewise combine ±90° with a mirror.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(-90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                default:
                    return bitmap;
            }

            try {
                // Passing true filters the pixels while transforming, which smooths the result.
                Bitmap roatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return roatedBitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    int readExifOrientation() throws IOException {
        ExifInterface exif = new ExifInterface(path);
        // A file without an orientation tag counts as normal.
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }

    boolean isLargeFile() {
        File file = new File(path);
        // The threshold is 100 × 1024 = 102,400 bytes. A missing file has length 0 and is treated
        // as small.
        long kb = file.length() / 1024;

        return kb >= 100;
    }
}
