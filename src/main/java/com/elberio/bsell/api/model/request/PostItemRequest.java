/*
 * Request holder for an item post: name, category, condition, price type and text, description,
 * keywords, plus lists of thumbnails and deleted thumbnail ids.
 */
package com.elberio.bsell.api.model.request;

import com.elberio.bsell.api.model.Thumbnail;

import java.util.ArrayList;

public class PostItemRequest {
    public String itemName;
    public Integer categoryId;
    /**
     * Starts at -1 rather than null, so an untouched request carries -1 for the condition.
     */
    public Integer itemCondition = -1;
    public Integer priceType;
    public String itemPrice;
    public String itemDesc;
    public String keywords;
    public ArrayList<Integer> deletedThumbnails;
    public ArrayList<Thumbnail> thumbnails;
}
