package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class InboxActionEvent extends ApiEvent<Result> {
    public InboxActionEvent(Response<Result> response) {
        super(response);
    }

    public InboxActionEvent(Throwable throwable) {
        super(throwable);
    }
}
