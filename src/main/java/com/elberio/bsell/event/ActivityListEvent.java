/*
 * Event for an ActivityList call; its Response and Throwable constructors are the ones
 * EventFactory looks up reflectively.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.ActivityList;

import retrofit2.Response;

public class ActivityListEvent extends ApiEvent<ActivityList> {

    public ActivityListEvent(Response<ActivityList> response) {
        super(response);
    }

    public ActivityListEvent(Throwable throwable) {
        super(throwable);
    }
}
