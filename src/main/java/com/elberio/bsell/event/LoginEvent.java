/*
 * Event for a LoginUser call, created from the Response or a failure Throwable by EventFactory.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.LoginUser;

import retrofit2.Response;

public class LoginEvent extends ApiEvent<LoginUser> {
    public LoginEvent(Response<LoginUser> response) {
        super(response);
    }

    public LoginEvent(Throwable throwable) {
        super(throwable);
    }
}
