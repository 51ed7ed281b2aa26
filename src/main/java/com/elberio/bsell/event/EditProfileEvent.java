/*
 * Event for an EditProfileResult call, created reflectively from the Response or from a failure
 * Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.EditProfileResult;

import retrofit2.Response;

public class EditProfileEvent extends ApiEvent<EditProfileResult> {
    public EditProfileEvent(Response<EditProfileResult> response) {
        super(response);
    }

    public EditProfileEvent(Throwable throwable) {
        super(throwable);
    }
}
