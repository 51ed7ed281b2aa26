/*
 * Single-comment response; unsuccessful with a null comment until filled.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.Comment;

public class CommentResult {
    public boolean isSuccess = false;
    public Comment comment = null;
}
