/*
 * Pairs a sort code with its display title and builds the fixed list of sort choices.
 */
package com.elberio.bsell.api.model;

import java.util.ArrayList;

public class SortBy {
    public String code;
    public String title;

    public SortBy(String code, String title) {
        this.code = code;
        this.title = title;
    }

    public static ArrayList<SortBy> getSortByList() {
        // Builds a new list on each call, popular first then latest, so position 0 always holds
        // code "P".
        ArrayList<SortBy> sorybyList = new ArrayList<>();
        sorybyList.add(new SortBy("P", "Popular items first"));
        sorybyList.add(new SortBy("L", "Latest items first"));
        return sorybyList;
    }
}
