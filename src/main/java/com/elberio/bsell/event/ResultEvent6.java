package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

/**
 * EventFactory needs both constructors, matched by exact parameter type, to instantiate this.
 */
public class ResultEvent6 extends ApiEvent<Result> {
    public ResultEvent6(Response<Result> response) {
        super(response);
    }

    public ResultEvent6(Throwable throwable) {
        super(throwable);
    }
}
