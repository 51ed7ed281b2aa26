// Stand-in for play-services-auth's SignInHubActivity (the Google account chooser): answers at once for the stand-in
// identity, set by the system properties standin.google.{id,name,email,photo}; standin.google.result "cancel" makes
// the sign-in fail.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    /**
     * Google's activity shows an account chooser; this one shows nothing, sets its result and
     * finishes within onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (System.getProperty("standin.google.result", "ok").equals("cancel")) {
            setResult(RESULT_CANCELED, new Intent());
        } else {
            String id = System.getProperty("standin.google.id", "g-2001");
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_DISPLAY_NAME, System.getProperty("standin.google.name", "Stand-in User"))
                    .putExtra(EXTRA_EMAIL, System.getProperty("standin.google.email", "standin.google@example.com"))
                    .putExtra(EXTRA_PHOTO_URL,
                            System.getProperty("standin.google.photo", "https://example.com/standin/" + id + ".jpg")));
        }
        finish();
    }
}
