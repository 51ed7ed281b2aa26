package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.ItemDetail;

import f.l;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class ItemDetailEvent extends ApiEvent<ItemDetail> {
    public ItemDetailEvent(l<ItemDetail> response) {
        super(response);
    }

    public ItemDetailEvent(Throwable throwable) {
        super(throwable);
    }
}
