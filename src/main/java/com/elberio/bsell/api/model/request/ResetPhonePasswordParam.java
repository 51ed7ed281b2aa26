/*
 * Request holder for a phone-based password reset, carrying a token, the phone number and the new
 * password entered twice; all four are set by the only constructor.
 */
package com.elberio.bsell.api.model.request;

public class ResetPhonePasswordParam {
    public String token;
    public String phone;
    public String password;
    public String passwordConfirmation;

    public ResetPhonePasswordParam(String token, String phone, String password, String passwordConfirmation){
        this.token = token;
        this.phone = phone;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }
}
