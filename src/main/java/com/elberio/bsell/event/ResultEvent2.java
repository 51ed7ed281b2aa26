package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.Result;

import f.l;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class ResultEvent2 extends ApiEvent<Result> {
    public ResultEvent2(l<Result> response) {
        super(response);
    }

    public ResultEvent2(Throwable throwable) {
        super(throwable);
    }
}
