package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.LoginUser;

import f.l;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class LoginUserEvent3 extends ApiEvent<LoginUser> {
    public LoginUserEvent3(l<LoginUser> response) {
        super(response);
    }

    public LoginUserEvent3(Throwable throwable) {
        super(throwable);
    }
}
