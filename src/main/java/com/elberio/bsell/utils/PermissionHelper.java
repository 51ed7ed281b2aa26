/*
 * Wraps checks and requests for the camera and phone-call permissions. A request may first show a
 * rationale dialog. The result comes back to the activity with the given request code, where
 * isGranted reads it.
 */
package com.elberio.bsell.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.elberio.bsell.R;

public final class PermissionHelper {

    public static void requestCamera(final Activity activity, final int code, String rationale) {
        requestPermission(activity, Manifest.permission.CAMERA, code, rationale);
    }

    public static void requestCallPermission(final Activity activity, final int code, String rationale) {
        requestPermission(activity, Manifest.permission.CALL_PHONE, code, rationale);
    }

    /**
     * When the platform advises a rationale (typically after an earlier denial), the request is
     * made only after the user taps OK. Dismissing the dialog any other way requests nothing.
     */
    private static void requestPermission(final Activity activity, final String permission, final int code, String rationale) {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        if (shouldProvideRationale) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.permission_title)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityCompat.requestPermissions(activity,
                                    new String[]{ permission }, code);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{ permission }, code);
        }
    }

    /**
     * Only the first result is read, which matches the single-permission requests made here. An
     * empty array, as when a request is interrupted, counts as not granted.
     */
    public static boolean isGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasCallPermission(Context context) {
        return hasPermission(context, Manifest.permission.CALL_PHONE);
    }

    private static boolean hasPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
