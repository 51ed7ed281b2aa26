/*
 * Event for a Result-typed delete call, created from its Response or its failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

public class DeleteItemEvent extends ApiEvent<Result> {
    public DeleteItemEvent(Response<Result> response) {
        super(response);
    }

    public DeleteItemEvent(Throwable throwable) {
        super(throwable);
    }
}
