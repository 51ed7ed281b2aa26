/*
 * Chat conversation response holding recipient details, item details and messages, with two
 * helpers that derive a display thumbnail URL and a recipient name from the stored fields.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.Message;

import java.util.ArrayList;

public class MessageList {
    /**
     * -1 marks an unset id in this class, rather than null.
     */
    public Integer lastReadId = -1;
    public String fullName;
    public String shopName;
    public String phone;
    public String location = "";

    public boolean isSuccess = false;
    public Integer chatId = -1;
    public Integer recipientId = -1;
    public String itemPrice;
    public String itemTitle;
    public String itemSlug;
    public String userSlug;
    public boolean online = false;
    /**
     * Private, so callers read it only through getThumbnail, which substitutes a default path when
     * it is null.
     */
    private String thumbnail;

    public ArrayList<Message> messages = new ArrayList<>();

    /**
     * Picks the stored thumbnail or the default image path, then turns the chosen path into a full
     * URL through UserService.
     */
    public String getThumbnail() {
        String img = thumbnail != null ? thumbnail : UserService.defaultThumbImage;
        return UserService.toFullUrl(img);
    }

    /**
     * Returns shopName when it holds text and fullName when it is empty; shopName must be non-null
     * before calling, since isEmpty is invoked on it.
     */
    public String getRecipientName(){
        if (shopName.isEmpty())
            return fullName;
        else
            return shopName;
    }
}
