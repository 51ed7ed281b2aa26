/*
 * Event wrapping the Result of a forgot-password call, from its Response or a failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

public class ForgotPasswordEvent extends ApiEvent<Result> {
    public ForgotPasswordEvent(Response<Result> response) {
        super(response);
    }

    public ForgotPasswordEvent(Throwable throwable) {
        super(throwable);
    }
}
