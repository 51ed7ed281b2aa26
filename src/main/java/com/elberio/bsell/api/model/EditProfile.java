/*
 * Holds the editable fields of a user profile and resolves its stored image path to a full URL.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class EditProfile {
    public Integer id;
    public String slug;
    public String cityName;
    public String fullName;
    public Integer cityId;
    public String shopName;
    public String shopInfo;
    public String email;
    public String phone;
    private String imageSrc;

    public String getProfileImage() {
        // Returns null, not a default image, when no profile image is stored, so callers must
        // handle null.
        if(imageSrc == null) return null;
        return UserService.toFullUrl(imageSrc);
    }
}
