// Stand-in for Account Kit's AccountKitActivity (phone verification): answers at once, verifying the phone the
// configuration names (else the system properties standin.accountkit.country_code "95" and standin.accountkit.phone
// "9123456789"); token, account id and code are "AK|" + the phone. standin.accountkit.result "cancel" or "error" makes
// it cancel or fail.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType { CODE, TOKEN }

    /**
     * Account Kit's activity shows phone entry and SMS confirmation screens; this one shows
     * nothing, sets its result and finishes within onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration =
                (AccountKitConfiguration) getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        String outcome = System.getProperty("standin.accountkit.result", "ok");
        AccountKitLoginResult result;
        if (outcome.equals("cancel")) {
            result = new AccountKitLoginResult(null, null, null, true);
        } else if (configuration == null || configuration.loginType != LoginType.PHONE || outcome.equals("error")) {
            result = new AccountKitLoginResult(null, null, new AccountKitError(configuration == null
                    ? AccountKitError.Type.ARGUMENT_ERROR : AccountKitError.Type.SERVER_ERROR), false);
        } else {
            PhoneNumber phone = configuration.initialPhoneNumber != null ? configuration.initialPhoneNumber
                    : new PhoneNumber(System.getProperty("standin.accountkit.country_code", "95"),
                    System.getProperty("standin.accountkit.phone", "9123456789"));
            String code = "AK|" + phone;
            if (configuration.responseType == ResponseType.TOKEN) {
                AccessToken token = new AccessToken(code, code, phone);
                AccountKit.setCurrentAccessToken(token);
                result = new AccountKitLoginResult(token, null, null, false);
            } else {
                result = new AccountKitLoginResult(null, code, null, false);
            }
        }
        setResult(result.wasCancelled() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }
}
