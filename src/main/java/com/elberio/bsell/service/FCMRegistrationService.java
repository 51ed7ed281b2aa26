/*
 * Runs as a background job that sends this device's push token to the server and records the
 * outcome in AppPreferences. The token comes from the intent extra when one is present. Otherwise
 * it is fetched asynchronously from Firebase Instance ID, and the job's work method returns before
 * that fetch completes. A successful server reply stores the token and the registered flag, and a
 * network failure clears both.
 */
package com.elberio.bsell.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.response.Result;
import com.elberio.bsell.utils.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FCMRegistrationService extends JobIntentService {

    /**
     * The job id must stay the same for every enqueue of this class and differ from the ids the
     * other job services here use (1000 and 1020).
     */
    private static final int JOB_ID = 1010;

    public static void enqueueRegistration(Context context, Intent work) {
        enqueueWork(context, FCMRegistrationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // A token passed in the intent is registered directly, with no fetch.
        if (intent.hasExtra("com.naig.bsell.EXTRA_TTTT_KKKK")) {
            registerToken(intent.getStringExtra("com.naig.bsell.EXTRA_TTTT_KKKK"));
        } else {
            // When the fetch fails, the listener returns and nothing is sent or stored.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new Instance ID token
                    String token = task.getResult().getToken();

                    // register on server
                    registerToken(token);
                }
            });
        }
    }

    private void registerToken(final String token) {

        // A null token sends nothing.
        if (token == null) return;

        UserService.getInstance()
                .getApi()
                .registerGcm(token)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(@NonNull Call<Result> call, @NonNull Response<Result> response) {
                        try {
                            // A reply whose body is null throws here, and the exception is
                            // swallowed, so stored state stays unchanged. The log line runs even
                            // when isSuccess is false.
                            if (response.body().isSuccess) {
                                AppPreferences.getInstance(FCMRegistrationService.this).saveGcmToken(token);
                            }
                            Log.e("FCMRegistrationService", "Registered TOKEN");
                        } catch (Exception e) {
                            // ignored
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Result> call, @NonNull Throwable t) {
                        // Clearing the token makes isRegisteredGcm report false again.
                        AppPreferences.getInstance(FCMRegistrationService.this).clearGcmToken();
                    }
                });
    }
}
