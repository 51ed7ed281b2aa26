/*
 * Social-login request holder whose isFb flag defaults to true unless set to false.
 */
package com.elberio.bsell.api.model.request;

public class SocialLoginUserParam {
    public String socialId;
    public String name;
    public String email;
    public String profileUrl;
    public boolean isFb = true;
}
