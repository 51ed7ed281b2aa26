package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.InboxList;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class InboxListEvent extends ApiEvent<InboxList> {
    public InboxListEvent(Response<InboxList> response) {
        super(response);
    }

    public InboxListEvent(Throwable throwable) {
        super(throwable);
    }
}
