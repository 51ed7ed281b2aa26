/*
 * Phone password recovery response; phone and token stay null until filled, unlike message.
 */
package com.elberio.bsell.api.model.response;

public class RecoverPhonePwResult {
    public boolean isSuccess = false;
    public String message = "";
    public String phone, token;
}
