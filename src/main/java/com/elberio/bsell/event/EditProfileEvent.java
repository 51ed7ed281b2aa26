package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.EditProfileResult;

import f.l;

/**
 * EventFactory needs both constructors, matched by exact parameter type, to instantiate this.
 */
public class EditProfileEvent extends ApiEvent<EditProfileResult> {
    public EditProfileEvent(l<EditProfileResult> response) {
        super(response);
    }

    public EditProfileEvent(Throwable throwable) {
        super(throwable);
    }
}
