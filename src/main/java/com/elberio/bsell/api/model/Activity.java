/*
 * Holds one activity entry and turns its stored image paths into full URLs through UserService.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class Activity {
    public Integer id;
    public String userName;
    public String userSlug;
    private String imageSrc = null;
    public String message;
    public String detail;
    public Integer notableId;
    public String itemSlug;
    public String itemThumbnail = null;
    public String sendDate;
    public boolean isRead = true;
    public int type;
    public Integer commentParentId = 0;

    public String getItemThumbnail() {
        // A null thumbnail is replaced by UserService.defaultThumbImage, so toFullUrl is given the
        // default path instead of null.
        String img = itemThumbnail != null ? itemThumbnail : UserService.defaultThumbImage;
        return UserService.toFullUrl(img);
    }

    public String getProfileImage() {
        // Unlike the thumbnail, a missing profile image gives an empty string rather than a
        // default image URL.
        if(imageSrc != null)
            return UserService.toFullUrl(imageSrc);
        else
            return "";
    }
}
