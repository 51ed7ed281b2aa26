package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.NewNotifiResult;

import f.l;

/**
 * EventFactory needs both constructors, matched by exact parameter type, to instantiate this.
 */
public class NewNotifiEvent extends ApiEvent<NewNotifiResult> {
    public NewNotifiEvent(l<NewNotifiResult> response) {
        super(response);
    }

    public NewNotifiEvent(Throwable throwable) {
        super(throwable);
    }
}
