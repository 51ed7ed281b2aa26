/*
 * Event wrapping an EditItemResult call outcome, built from either the Response or a Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.EditItemResult;

import retrofit2.Response;

public class EditItemEvent extends ApiEvent<EditItemResult> {

    public EditItemEvent(Response<EditItemResult> response) {
        super(response);
    }

    public EditItemEvent(Throwable throwable) {
        super(throwable);
    }
}
