/*
 * Holds one inbox conversation entry with its chat, item and sender, and resolves the item
 * thumbnail and sender image to full URLs.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class Inbox {
    public Integer id;
    public String userName;
    public String userSlug;
    private String imageSrc = null;
    public String message;
    public String sendDate;
    public boolean isRead = true;
    private String itemThumbnail = null;
    public Integer itemId;
    public String itemSlug;
    public Integer chatId;

    public String getItemThumbnail() {
        // Both getters substitute the matching UserService default image when the stored path is
        // null, before building the URL.
        String img = itemThumbnail != null ? itemThumbnail : UserService.defaultThumbImage;
        return UserService.toFullUrl(img);
    }

    public String getProfileImage() {
        String img = imageSrc != null ? imageSrc : UserService.defaultProfileImage;
        return UserService.toFullUrl(img);
    }
}
