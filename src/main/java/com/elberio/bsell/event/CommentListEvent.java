package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.CommentList;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class CommentListEvent extends ApiEvent<CommentList> {
    public CommentListEvent(Response<CommentList> response) {
        super(response);
    }

    public CommentListEvent(Throwable throwable) {
        super(throwable);
    }
}
