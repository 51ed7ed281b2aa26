package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import f.l;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class ResultEvent extends ApiEvent<Result> {
    public ResultEvent(l<Result> response) {
        super(response);
    }

    public ResultEvent(Throwable throwable) {
        super(throwable);
    }
}
