/*
 * Holds a city as a flat row that keeps its region only as an id.
 */
package com.elberio.bsell.db.entity;

import com.elberio.bsell.api.model.City;
import com.elberio.bsell.api.model.Region;

import java.util.ArrayList;
import java.util.List;

public class CityEntry {
    public int id;
    public String name;
    public int regionId;

    public CityEntry(int id, String name, int regionId) {
        this.id = id;
        this.name = name;
        this.regionId = regionId;
    }

    /**
     * Returns one entry per city in region.cities, in the same order, each stamped with region.id;
     * a region with no cities gives an empty list.
     */
    public static List<CityEntry> fromRegion(Region region) {
        List<CityEntry> list = new ArrayList<>();
        for (City city : region.cities) {
            list.add(new CityEntry(city.id, city.name, region.id));
        }
        return list;
    }
}
