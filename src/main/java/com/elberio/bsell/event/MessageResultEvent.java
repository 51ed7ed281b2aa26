/*
 * Event wrapping a MessageResult call outcome, created from its Response or from a failure
 * Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.MessageResult;

import retrofit2.Response;

public class MessageResultEvent extends ApiEvent<MessageResult> {
    public MessageResultEvent(Response<MessageResult> response) {
        super(response);
    }

    public MessageResultEvent(Throwable throwable) {
        super(throwable);
    }
}
