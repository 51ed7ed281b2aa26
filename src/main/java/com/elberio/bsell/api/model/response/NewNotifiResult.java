/*
 * Notification count response; zero count and unsuccessful until filled.
 */
package com.elberio.bsell.api.model.response;

public class NewNotifiResult {
    public int count = 0;
    public boolean isSuccess = false;
}
