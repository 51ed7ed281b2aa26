/*
 * Event wrapping a MessageList call outcome, built from either the Response or a failure
 * Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.MessageList;

import retrofit2.Response;

public class MessageListEvent extends ApiEvent<MessageList> {
    public MessageListEvent(Response<MessageList> response) {
        super(response);
    }

    public MessageListEvent(Throwable throwable) {
        super(throwable);
    }
}
