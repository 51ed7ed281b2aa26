package com.elberio.bsell.event;

import com.elberio.bsell.api.model.ReturnUserList;

import retrofit2.Response;

import java.util.ArrayList;

/**
 * Keep both constructors; reflective creation matches the Response and Throwable signatures exactly.
 */
public class ReturnUsersEvent extends ApiEvent<ArrayList<ReturnUserList>> {
    public ReturnUsersEvent(Response<ArrayList<ReturnUserList>> response) {
        super(response);
    }

    public ReturnUsersEvent(Throwable throwable) {
        super(throwable);
    }
}
