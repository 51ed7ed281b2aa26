package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.LoginUser;

import f.l;

/**
 * Keep both constructors; reflective creation matches the l and Throwable signatures exactly.
 */
public class LoginUserEvent2 extends ApiEvent<LoginUser> {
    public LoginUserEvent2(l<LoginUser> response) {
        super(response);
    }

    public LoginUserEvent2(Throwable throwable) {
        super(throwable);
    }
}
