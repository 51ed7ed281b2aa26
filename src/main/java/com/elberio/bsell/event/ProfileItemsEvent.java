package com.elberio.bsell.event;

import com.elberio.bsell.api.model.ProfileItem;

import f.l;

import java.util.ArrayList;

/**
 * Both constructors are required; EventFactory looks them up by exact parameter type.
 */
public class ProfileItemsEvent extends ApiEvent<ArrayList<ProfileItem>> {
    public ProfileItemsEvent(l<ArrayList<ProfileItem>> response) {
        super(response);
    }

    public ProfileItemsEvent(Throwable throwable) {
        super(throwable);
    }
}
