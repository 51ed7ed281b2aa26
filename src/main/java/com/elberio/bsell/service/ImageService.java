/*
 * Converts one picked image file into a base64 JPEG string on a background job. It then posts the
 * result on the app's event bus as an ImageItem together with the position and path it came from,
 * which lets the receiver match it to its slot. The string is null when processing fails.
 */
package com.elberio.bsell.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.event.ImageItem;
import com.elberio.bsell.utils.ImageProcessor;

public class ImageService extends JobIntentService {

    public static final int JOB_ID = 1000;

    public static void enqueueImage(Context context, Intent work) {
        enqueueWork(context, ImageService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String imgPath = intent.getStringExtra("com.naig.bsell.EXTRA_IMG_PATH");
        // With no position extra, the result is reported for position 0.
        int position = intent.getIntExtra("com.naig.bsell.EXTRA_IMG_POSITION", 0);

        ImageProcessor imgP = new ImageProcessor(imgPath);
        String imgSrc = imgP.toBase64();

        ElberioBsApplication.getBus().post(new ImageItem(position, imgPath, imgSrc));
    }
}
