/*
 * Event for a NewNotifiResult call, built reflectively from the Response or from a failure
 * Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.NewNotifiResult;

import retrofit2.Response;

public class NewNotifiEvent extends ApiEvent<NewNotifiResult> {
    public NewNotifiEvent(Response<NewNotifiResult> response) {
        super(response);
    }

    public NewNotifiEvent(Throwable throwable) {
        super(throwable);
    }
}
