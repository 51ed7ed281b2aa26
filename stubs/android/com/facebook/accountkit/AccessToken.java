// Stand-in for Account Kit's AccessToken: the token of a verified phone; token and account id are "AK|" + the phone.
package com.facebook.accountkit;

public final class AccessToken {
    final String token;
    final String accountId;
    final PhoneNumber phoneNumber;

    public AccessToken(String token, String accountId, PhoneNumber phoneNumber) {
        this.token = token;
        this.accountId = accountId;
        this.phoneNumber = phoneNumber;
    }
}
