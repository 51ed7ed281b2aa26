/*
 * Item listing response with city and category versions plus lists of items, regions and
 * categories.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.Category;
import com.elberio.bsell.api.model.Region;
import com.elberio.bsell.api.model.ReturnListItem;

import java.util.ArrayList;

public class ItemList {
    public int cityVersion;
    public int categoryVersion;
    /**
     * These three lists start as null rather than empty, so reading them from an unfilled instance
     * yields null.
     */
    public ArrayList<ReturnListItem> items = null;
    public ArrayList<Region> regions = null;
    public ArrayList<Category> categories = null;
}
