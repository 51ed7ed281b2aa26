/*
 * Event whose body is a list of Comment, built from a Response or from a failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.Comment;

import retrofit2.Response;

import java.util.ArrayList;

public class CommentsEvent extends ApiEvent<ArrayList<Comment>> {
    public CommentsEvent(Response<ArrayList<Comment>> response) {
        super(response);
    }

    public CommentsEvent(Throwable throwable) {
        super(throwable);
    }
}
