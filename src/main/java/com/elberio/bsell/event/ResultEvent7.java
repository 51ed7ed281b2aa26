package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the l and Throwable signatures exactly.
 */
public class ResultEvent7 extends ApiEvent<Result> {
    public ResultEvent7(Response<Result> response) {
        super(response);
    }

    public ResultEvent7(Throwable throwable) {
        super(throwable);
    }
}
