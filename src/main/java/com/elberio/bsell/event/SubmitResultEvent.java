/*
 * Event for a Result-typed submit call, made from its Response or from a failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

public class SubmitResultEvent extends ApiEvent<Result> {
    public SubmitResultEvent(Response<Result> response) {
        super(response);
    }

    public SubmitResultEvent(Throwable throwable) {
        super(throwable);
    }
}
