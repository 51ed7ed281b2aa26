/*
 * Event carrying a Result-typed account call outcome, built either from the Retrofit Response or
 * from a failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

public class AccountResultEvent extends ApiEvent<Result> {
    public AccountResultEvent(Response<Result> response) {
        super(response);
    }

    public AccountResultEvent(Throwable throwable) {
        super(throwable);
    }
}
