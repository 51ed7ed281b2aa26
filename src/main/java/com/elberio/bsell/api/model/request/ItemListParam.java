/*
 * Public-field request holder for an item listing; itemType is a primitive that defaults to 0,
 * while every Integer field stays null until set.
 */
package com.elberio.bsell.api.model.request;

public class ItemListParam {
    public String userSlug;
    public String filter;
    public String sortBy;

    public int itemType;
    public Integer cityId;
    public Integer categoryId;
    public Integer cityVersion;
    public Integer categoryVersion;
    public Integer currentPage;
}
