/*
 * Holds one notification about an item and its sender, resolving the item thumbnail and sender
 * image to full URLs.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class Notification {
    public String notableType;
    public String itemSlug;
    public String itemTitle;
    private String itemThumbnail;
    public String senderName;
    private String imageSrc;
    public String message;
    public String sendDate;
    public String userSlug;
    public boolean isRead;

    public String getItemThumbnail() {
        // In either getter a null path is replaced by the matching UserService default before the
        // URL is built.
        String img = itemThumbnail != null ? itemThumbnail : UserService.defaultThumbImage;
        return UserService.toFullUrl(img);
    }

    public String getProfileImage() {
        String img = imageSrc != null ? imageSrc : UserService.defaultProfileImage;
        return UserService.toFullUrl(img);
    }
}
