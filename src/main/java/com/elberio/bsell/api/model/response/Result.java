/*
 * Generic response with a success flag and a message that defaults to an empty string.
 */
package com.elberio.bsell.api.model.response;

public class Result {
    public boolean isSuccess = false;
    public String message = "";
}
