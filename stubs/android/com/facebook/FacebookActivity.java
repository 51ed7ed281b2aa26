// Stand-in for the Facebook SDK's FacebookActivity (the login dialog): answers at once for the stand-in identity,
// set by the system properties standin.facebook.{id,name,email,picture}; standin.facebook.result "cancel" or
// "error" makes the login cancel or fail.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ERROR = "error";

    static String setting(String name) {
        String id = System.getProperty("standin.facebook.id", "fb-1001");
        switch (name) {
            case "id":
                return id;
            case "name":
                return System.getProperty("standin.facebook.name", "Stand-in User");
            case "email":
                return System.getProperty("standin.facebook.email", "standin.fb@example.com");
            default:
                return System.getProperty("standin.facebook.picture", "https://example.com/standin/" + id + ".jpg");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = System.getProperty("standin.facebook.result", "ok");
        if (result.equals("cancel")) {
            setResult(RESULT_CANCELED);
        } else if (result.equals("error")) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ERROR, "Login failed"));
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, "FB|" + setting("id"))
                    .putExtra(EXTRA_USER_ID, setting("id")));
        }
        finish();
    }
}
