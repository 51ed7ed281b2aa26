/*
 * Holds synced regions, categories, version numbers and profile; each field defaults to null or -1
 * until set.
 */
package com.elberio.bsell.api.model;

import java.util.ArrayList;

public class SyncData {

    public ArrayList<Region> regions = null;
    public ArrayList<Category> categories = null;
    public int categoryVersion = -1;
    public int cityVersion = -1;
    public int appVersion = -1;
    public User profile = null;
}
