/*
 * Event wrapping an ItemDetail call outcome, built from the Response or from a failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.ItemDetail;

import retrofit2.Response;

public class ItemDetailEvent extends ApiEvent<ItemDetail> {
    public ItemDetailEvent(Response<ItemDetail> response) {
        super(response);
    }

    public ItemDetailEvent(Throwable throwable) {
        super(throwable);
    }
}
