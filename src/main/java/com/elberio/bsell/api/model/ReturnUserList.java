/*
 * Holds one entry of a user list with its follow state, giving a profile image URL and display
 * name.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class ReturnUserList {
    public Integer id;
    public String slug;
    private String shopName;
    private String fullName;
    private String following;
    private String imageSrc;
    public boolean isProcessing = false;

    public String getProfileImage() {
        String img = imageSrc != null ? imageSrc : UserService.defaultProfileImage;
        return UserService.toFullUrl(img);
    }

    public String getUserName() {
        return shopName.isEmpty() ? fullName : shopName;
    }

    public boolean isFollowing() {
        // Follow state is whether following is non-null; setting it true stores the entry's id as
        // text, for example id 42 gives "42", and false clears it to null.
        return following != null;
    }

    public void setFollowing(boolean isFollowing) {
        following = isFollowing ? "" +id : null;
    }
}
