package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.RecoverPhonePwResult;

import f.l;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class RecoverPhonePwEvent extends ApiEvent<RecoverPhonePwResult> {

    public RecoverPhonePwEvent(l<RecoverPhonePwResult> response) {
        super(response);
    }

    public RecoverPhonePwEvent(Throwable throwable) {
        super(throwable);
    }
}
