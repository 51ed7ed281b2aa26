/*
 * Plain holder for an item summary with its picture, price, counts, owner and status, with no
 * logic of its own.
 */
package com.elberio.bsell.api.model;

public class ReturnItem {
    public Integer id;
    public String title;
    public String profileImage;
    public Picture picture;
    public String createdAt;
    public Double amount;
    public String priceType;
    public String category;
    public String slug;
    public Integer likedCount;
    public Integer commentCount;
    public Integer userId;
    public String userName;
    public Integer status;
}
