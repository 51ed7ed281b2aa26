package com.elberio.bsell.event;

import com.elberio.bsell.api.model.response.ItemList;

import retrofit2.Response;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class ItemListEvent extends ApiEvent<ItemList> {

    public ItemListEvent(Response<ItemList> response) {
        super(response);
    }

    public ItemListEvent(Throwable throwable) {
        super(throwable);
    }
}
