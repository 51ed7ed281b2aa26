package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class ResultEvent9 extends ApiEvent<Result> {
    public ResultEvent9(Response<Result> response) {
        super(response);
    }

    public ResultEvent9(Throwable throwable) {
        super(throwable);
    }
}
