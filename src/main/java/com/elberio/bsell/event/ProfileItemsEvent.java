/*
 * Event whose body is a list of ProfileItem, built from the Response or from a failure Throwable.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.ProfileItem;

import retrofit2.Response;

import java.util.ArrayList;

public class ProfileItemsEvent extends ApiEvent<ArrayList<ProfileItem>> {
    public ProfileItemsEvent(Response<ArrayList<ProfileItem>> response) {
        super(response);
    }

    public ProfileItemsEvent(Throwable throwable) {
        super(throwable);
    }
}
