/*
 * Holds one comment and derives its author's image URL, its display name and whether it replies to
 * another comment.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class Comment {

    public Integer id;
    public String comment;
    public String createdAt;
    private String fullName;
    private long parentId = 0;
    private String imageSrc;
    private String shopName;
    public String slug;

    public String getProfileImg() {
        String img = imageSrc != null ? imageSrc : UserService.defaultProfileImage;
        return UserService.toFullUrl(img);
    }

    public String getUserName() {
        // Prefers the shop name and falls back to the full name only when the shop name is empty;
        // a null shop name throws NullPointerException.
        return shopName.isEmpty() ? fullName : shopName;
    }

    public boolean isReply() {
        // A parentId of 0, the default, means a top-level comment.
        return parentId != 0;
    }
}
