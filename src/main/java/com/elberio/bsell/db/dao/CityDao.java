/*
 * Writes a batch of city entries; it offers no read method.
 */
package com.elberio.bsell.db.dao;

import com.elberio.bsell.db.entity.CityEntry;

import java.util.List;

public interface CityDao {
    void insert(List<CityEntry> cities);
}
