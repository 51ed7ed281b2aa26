/*
 * Holds one chat message whose text is also resolvable as an image path; the sender image falls
 * back to a default, and both go through BaseService.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.BaseService;

public class Message {
    public Integer id;
    public String message;
    public Integer senderId;
    public String senderSlug;
    public String createdAt;
    public int messageType = 0;
    public String senderProfile;

    public String getMessageImage() {
        // The whole message text is passed as the path, so the result is only meaningful when the
        // message holds an image path.
        return BaseService.toFullUrl(this.message);
    }

    public String getProfileImage() {
        String img = senderProfile != null ? senderProfile : BaseService.defaultProfileImage;
        return BaseService.toFullUrl(img);
    }
}
