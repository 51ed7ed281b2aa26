package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class LogoutEvent extends ApiEvent<Result> {
    public LogoutEvent(Response<Result> response) {
        super(response);
    }

    public LogoutEvent(Throwable throwable) {
        super(throwable);
    }
}
