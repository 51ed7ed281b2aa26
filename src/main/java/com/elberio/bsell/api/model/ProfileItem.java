/*
 * Holds a summary of an item shown on a profile, with its image path resolved to a full URL, or to
 * the default thumbnail when null.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class ProfileItem {
    public Integer id;
    public String title;
    public String price;
    public String slug;
    public Integer userId;
    private String imageSrc;
    public boolean isSold;

    public String getItemThumbnail() {
        String img = imageSrc != null ? imageSrc : UserService.defaultThumbImage;
        return UserService.toFullUrl(img);
    }
}
