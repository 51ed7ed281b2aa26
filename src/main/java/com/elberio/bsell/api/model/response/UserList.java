/*
 * Response holding ReturnUserList entries; the list starts empty and isSuccess false until filled.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.ReturnUserList;

import java.util.ArrayList;

public class UserList {
    public boolean isSuccess = false;
    public ArrayList<ReturnUserList> users = new ArrayList<>();
}
