/*
 * Response holder for activities with an unread count; defaults describe an unsuccessful, empty
 * result until filled.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.Activity;

import java.util.ArrayList;

public class ActivityList {
    public int unreadCount = 0;
    public boolean isSuccess = false;
    public ArrayList<Activity> activities = new ArrayList<>();
}
