package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.LoginUser;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class LoginUserEvent extends ApiEvent<LoginUser> {

    public LoginUserEvent(Response<LoginUser> response) {
        super(response);
    }

    public LoginUserEvent(Throwable throwable) {
        super(throwable);
    }
}
