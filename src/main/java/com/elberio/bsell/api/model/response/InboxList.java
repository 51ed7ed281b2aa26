/*
 * Inbox response with an unread count and messages; defaults to unsuccessful, zero unread and an
 * empty list.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.Inbox;

import java.util.ArrayList;

public class InboxList {
    public int unreadCount = 0;
    public boolean isSuccess = false;
    public ArrayList<Inbox> inboxMessages = new ArrayList<>();
}
