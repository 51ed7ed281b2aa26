/*
 * Comment list response with item title and count; until filled it reads as unsuccessful and
 * empty, with an empty title.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.Comment;

import java.util.ArrayList;

public class CommentList {
    public String itemTitle = "";
    public int commentCount = 0;

    public boolean isSuccess = false;
    public ArrayList<Comment> comments = new ArrayList<>();
}
