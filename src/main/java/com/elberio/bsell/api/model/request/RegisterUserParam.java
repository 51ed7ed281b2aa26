/*
 * Registration request holder with credentials, contact and profile image data, city id and shop
 * details; the two booleans default to false.
 */
package com.elberio.bsell.api.model.request;

public class RegisterUserParam {
    public String email;
    public String password;
    public String fullName;
    public String phone;
    public String imageStr;
    public boolean isProfileImage;
    public boolean isLocal;
    public String accountkitUserId;
    public Integer locationCity;
    public String shopName;
    public String shopInfo;
}
