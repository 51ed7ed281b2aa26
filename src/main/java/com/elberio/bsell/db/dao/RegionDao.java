package com.elberio.bsell.db.dao;

import com.elberio.bsell.db.entity.LocationDetail;
import com.elberio.bsell.db.entity.Region2;

import java.util.List;

/**
 * Joins cities with their regions and bulk-writes regions.
 */
public interface RegionDao {

    io.reactivex.Maybe<List<LocationDetail>> getCityRegions();

    void insert(List<Region2> regions);
}
