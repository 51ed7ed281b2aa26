package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class ResultEvent4 extends ApiEvent<Result> {
    public ResultEvent4(Response<Result> response) {
        super(response);
    }

    public ResultEvent4(Throwable throwable) {
        super(throwable);
    }
}
