/*
 * Event for a Result-typed favorite call, built from the Response or a failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

public class FavoriteEvent extends ApiEvent<Result> {
    public FavoriteEvent(Response<Result> response) {
        super(response);
    }

    public FavoriteEvent(Throwable throwable) {
        super(throwable);
    }
}
