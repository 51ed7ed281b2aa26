package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.LoginUser;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the l and Throwable signatures exactly.
 */
public class LoginUserEvent4 extends ApiEvent<LoginUser> {
    public LoginUserEvent4(Response<LoginUser> response) {
        super(response);
    }

    public LoginUserEvent4(Throwable throwable) {
        super(throwable);
    }
}
