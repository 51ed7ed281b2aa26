/*
 * Event for a Result-typed follow call, made from its Response or a failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

public class FollowEvent extends ApiEvent<Result> {
    public FollowEvent(Response<Result> response) {
        super(response);
    }

    public FollowEvent(Throwable throwable) {
        super(throwable);
    }
}
