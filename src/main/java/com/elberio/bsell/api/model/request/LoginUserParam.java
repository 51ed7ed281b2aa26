/*
 * Email and password pair for a login request, set through the only constructor.
 */
package com.elberio.bsell.api.model.request;

public class LoginUserParam {
    public String email;
    public String password;

    public LoginUserParam(String email, String password){
        this.email = email;
        this.password = password;
    }
}
