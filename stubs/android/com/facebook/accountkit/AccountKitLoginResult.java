// Stand-in for Account Kit's AccountKitLoginResult: what the phone verification returned under RESULT_KEY.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account Kit declares AccountKitLoginResult as an interface extending Parcelable; this stub is a
 * final class that callers build through its public constructor.
 */
public final class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final AccessToken accessToken;
    private final String authorizationCode;
    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResult(AccessToken accessToken, String authorizationCode, AccountKitError error,
            boolean cancelled) {
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
        this.error = error;
        this.cancelled = cancelled;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken == null ? null : accessToken.token);
        dest.writeString(accessToken == null ? null : accessToken.accountId);
        dest.writeSerializable(accessToken == null ? null : accessToken.phoneNumber);
        dest.writeString(authorizationCode);
        // Only the error's Type name crosses the parcel, and createFromParcel rebuilds the error
        // from that name alone.
        dest.writeString(error == null ? null : error.getErrorType().name());
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String token = in.readString();
            String accountId = in.readString();
            PhoneNumber phoneNumber = (PhoneNumber) in.readSerializable();
            String code = in.readString();
            String errorType = in.readString();
            return new AccountKitLoginResult(token == null ? null : new AccessToken(token, accountId, phoneNumber), code,
                    errorType == null ? null : new AccountKitError(AccountKitError.Type.valueOf(errorType)),
                    in.readInt() == 1);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
