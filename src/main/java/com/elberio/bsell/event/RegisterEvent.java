package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.LoginUser;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class RegisterEvent extends ApiEvent<LoginUser> {
    public RegisterEvent(Response<LoginUser> response) {
        super(response);
    }

    public RegisterEvent(Throwable throwable) {
        super(throwable);
    }
}
