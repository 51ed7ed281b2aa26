/*
 * Reads cities joined to their regions and writes region rows in batches.
 */
package com.elberio.bsell.db.dao;

import com.elberio.bsell.db.entity.LocationDetail;
import com.elberio.bsell.db.entity.RegionEntity;

import java.util.List;

public interface RegionDao {

    io.reactivex.Maybe<List<LocationDetail>> getCityRegions();

    void insert(List<RegionEntity> regions);
}
