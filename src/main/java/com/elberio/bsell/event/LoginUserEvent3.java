package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.LoginUser;

import retrofit2.Response;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class LoginUserEvent3 extends ApiEvent<LoginUser> {
    public LoginUserEvent3(Response<LoginUser> response) {
        super(response);
    }

    public LoginUserEvent3(Throwable throwable) {
        super(throwable);
    }
}
