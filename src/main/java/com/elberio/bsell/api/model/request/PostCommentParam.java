/*
 * Comment text paired with the item id it targets; the no-argument constructor leaves both fields
 * null.
 */
package com.elberio.bsell.api.model.request;

public class PostCommentParam {
    public Integer itemId;
    public String comment;

    public PostCommentParam(){}
    public PostCommentParam(Integer itemId, String comment){
        this.itemId = itemId;
        this.comment = comment;
    }
}
