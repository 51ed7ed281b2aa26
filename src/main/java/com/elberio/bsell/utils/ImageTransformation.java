/*
 * Glide transformation that crops bitmaps to a circle, handed out as one lazily built shared
 * instance. equals, hashCode and the disk cache key all derive from the fixed ID, so Glide treats
 * any two instances as the same transformation when keying its caches.
 */
package com.elberio.bsell.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops avatars and thumbnails to a circle. One shared instance; equal instances share Glide's
 * cache entries.
 */
public class ImageTransformation extends BitmapTransformation {

    private static final String ID = "com.elberio.bsell.utils.ImageTransformation";
    /**
     * Fed into every disk cache key, so changing ID changes all keys.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static ImageTransformation instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ImageTransformation getInstance() {
        if (instance == null) {
            instance = new ImageTransformation();
        }
        return instance;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
