package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.MessageResult;

import f.l;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class MessageResultEvent extends ApiEvent<MessageResult> {
    public MessageResultEvent(l<MessageResult> response) {
        super(response);
    }

    public MessageResultEvent(Throwable throwable) {
        super(throwable);
    }
}
