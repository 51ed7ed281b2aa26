/*
 * Event wrapping a RecoverPhonePwResult call outcome, created from its Response or from a failure
 * Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.RecoverPhonePwResult;

import retrofit2.Response;

public class RecoverPhonePwEvent extends ApiEvent<RecoverPhonePwResult> {

    public RecoverPhonePwEvent(Response<RecoverPhonePwResult> response) {
        super(response);
    }

    public RecoverPhonePwEvent(Throwable throwable) {
        super(throwable);
    }
}
