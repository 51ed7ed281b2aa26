/*
 * Holds the editable fields of an item; itemCondition defaults to -1 rather than 0.
 */
package com.elberio.bsell.api.model;

import java.util.List;

public class EditItem {
    public Integer id;
    public String title;
    public String category;
    public Integer categoryId;
    public String keywords;
    public Integer priceType;
    public String amount;
    public String description;
    public int itemCondition = -1;
    public List<Picture> pictures;
}
