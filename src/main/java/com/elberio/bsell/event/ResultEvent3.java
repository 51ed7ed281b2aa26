package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the l and Throwable signatures exactly.
 */
public class ResultEvent3 extends ApiEvent<Result> {
    public ResultEvent3(Response<Result> response) {
        super(response);
    }

    public ResultEvent3(Throwable throwable) {
        super(throwable);
    }
}
