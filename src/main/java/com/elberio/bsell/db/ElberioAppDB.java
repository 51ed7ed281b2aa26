/*
 * Declares the Room database for the Category, City and Region tables and exposes one DAO per
 * table.
 */
package com.elberio.bsell.db;

import androidx.room.RoomDatabase;

import com.elberio.bsell.db.dao.CategoryDao;
import com.elberio.bsell.db.dao.CityDao;
import com.elberio.bsell.db.dao.RegionDao;

public abstract class ElberioAppDB extends RoomDatabase {
    public abstract CategoryDao categoryDao();

    public abstract CityDao cityDao();

    public abstract RegionDao regionDao();
}
