package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

/**
 * EventFactory needs both constructors, matched by exact parameter type, to instantiate this.
 */
public class ResultEvent8 extends ApiEvent<Result> {
    public ResultEvent8(Response<Result> response) {
        super(response);
    }

    public ResultEvent8(Throwable throwable) {
        super(throwable);
    }
}
