// Stand-in for the Facebook SDK's AccessToken: the token Facebook Login hands out for a user.
package com.facebook;

public final class AccessToken {
    final String token;
    final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }
}
