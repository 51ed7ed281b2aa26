/*
 * Holder for a new phone number and its accountkitUserId, both set by the only constructor.
 */
package com.elberio.bsell.api.model.request;

public class UpdatePhoneParam {
    public String phone;
    public String accountkitUserId;

    public UpdatePhoneParam(String phone, String accountkitUserId) {
        this.phone = phone;
        this.accountkitUserId = accountkitUserId;
    }
}
