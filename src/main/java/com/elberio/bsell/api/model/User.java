/*
 * Holds a user's account and profile data, deriving city name, display name, image URLs, a public
 * link and flags for linked accounts and verification from private fields.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class User {

    public Integer id;
    public String fullName;
    public String slug;
    private City location;
    public Integer cityId;
    public String shopName;
    public String shopInfo;
    public String email;
    public String phone = "";
    private int verified = 0;
    private String fb = null;
    private String google = null;
    private String akit = null;

    //profile info
    public String imageSrc;
    public String imageCoverSrc;
    public String createdAt;
    public Integer followerCount;
    public Integer followingCount;
    public Integer itemCount;
    public Integer favItemCount;

    public String appToken;

    public String getCityName() {
        // Gives an empty string when no location is set.
        return location != null ? location.name : "";
    }

    public boolean hasGoogleAccount() {
        // Each linked-account check is true exactly when its field is non-null, whatever its
        // content.
        return google != null;
    }

    public boolean hasFacebookAccount() {
        return fb != null;
    }

    public boolean isVerified() {
        // Only a value of exactly 1 counts as verified; the default 0 and any other value do not.
        return verified == 1;
    }

    public boolean isVerifiedPhone() {
        // Phone verification is read from whether akit is non-null, not from the phone field.
        return akit != null;
    }

    public String getUserName() {
        // A null shopName throws here; an empty one falls back to fullName.
        return shopName.isEmpty() ? fullName : shopName;
    }

    public String getProfileImage() {
        String img = imageSrc != null ? imageSrc : UserService.defaultProfileImage;
        return UserService.toFullUrl(img);
    }

    public String getCoverImage() {
        // Returns null rather than a default when no cover image is set, unlike the profile image.
        if(imageCoverSrc != null)
            return UserService.toFullUrl(imageCoverSrc);
        else
            return null;
    }

    public String getPublicLink() {
        return UserService.baseUrl + "/public/" + slug;
    }
}
