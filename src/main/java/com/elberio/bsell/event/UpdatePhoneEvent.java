/*
 * Event wrapping an UpdatePhoneResult call outcome, built from its Response or from a failure
 * Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.UpdatePhoneResult;

import retrofit2.Response;

public class UpdatePhoneEvent extends ApiEvent<UpdatePhoneResult> {

    public UpdatePhoneEvent(Response<UpdatePhoneResult> response) {
        super(response);
    }

    public UpdatePhoneEvent(Throwable throwable) {
        super(throwable);
    }
}
