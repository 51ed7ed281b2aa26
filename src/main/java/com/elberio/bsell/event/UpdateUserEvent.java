package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.LoginUser;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class UpdateUserEvent extends ApiEvent<LoginUser> {
    public UpdateUserEvent(Response<LoginUser> response) {
        super(response);
    }

    public UpdateUserEvent(Throwable throwable) {
        super(throwable);
    }
}
