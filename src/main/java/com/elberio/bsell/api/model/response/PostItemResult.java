/*
 * Item post response with a message and the resulting slug, both empty strings by default.
 */
package com.elberio.bsell.api.model.response;

public class PostItemResult {
    public boolean isSuccess = false;
    public String message = "";
    public String itemSlug = "";
}
