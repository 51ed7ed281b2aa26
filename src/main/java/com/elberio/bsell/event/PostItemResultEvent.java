package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.PostItemResult;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class PostItemResultEvent extends ApiEvent<PostItemResult> {
    public PostItemResultEvent(Response<PostItemResult> response) {
        super(response);
    }

    public PostItemResultEvent(Throwable throwable) {
        super(throwable);
    }
}
