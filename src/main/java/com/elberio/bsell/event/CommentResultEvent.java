/*
 * Event wrapping a CommentResult call outcome, from either the Response or the failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.CommentResult;

import retrofit2.Response;

public class CommentResultEvent extends ApiEvent<CommentResult> {
    public CommentResultEvent(Response<CommentResult> response) {
        super(response);
    }

    public CommentResultEvent(Throwable throwable) {
        super(throwable);
    }
}
