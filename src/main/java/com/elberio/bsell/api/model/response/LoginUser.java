/*
 * Login response with the user, success flag, message and follow state; user is null until filled.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.User;

public class LoginUser {
    public User user = null;
    public boolean isSuccess = false;
    public String message = "";
    public boolean isFollowing = false;
}
