// Stand-in for Account Kit's AccountKit: answers the current account (the phone last verified with a token) on the
// main thread, or LOGIN_INVALIDATED when none was verified.
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

public final class AccountKit {
    private static AccessToken currentAccessToken;

    private AccountKit() {
    }

    /** Set by the stand-in AccountKitActivity when it verifies a phone for a token. */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public static synchronized void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final AccessToken token = currentAccessToken;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
            } else {
                callback.onSuccess(new Account(token.accountId, token.phoneNumber));
            }
        });
    }
}
