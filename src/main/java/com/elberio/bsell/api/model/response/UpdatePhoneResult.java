/*
 * Phone update response; unlike Result, message here defaults to null, as does phone.
 */
package com.elberio.bsell.api.model.response;

public class UpdatePhoneResult {
    public boolean isSuccess = false;
    public String phone;
    public String message;
}
