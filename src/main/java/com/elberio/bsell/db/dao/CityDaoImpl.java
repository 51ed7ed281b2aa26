/*
 * Writes CityEntry objects into the City table as one transactional batch through an INSERT OR
 * REPLACE adapter. regionId is stored in idRegion, the column that RegionDaoImpl joins on to group
 * cities by region. A delete-by-id adapter is built alongside it.
 */
package com.elberio.bsell.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elberio.bsell.db.entity.CityEntry;

import java.util.List;

@SuppressWarnings("unchecked")
public final class CityDaoImpl implements CityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCityEntry;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCityEntry;

  public CityDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfCityEntry = new EntityInsertionAdapter<CityEntry>(database) {
      @Override
      public String createQuery() {
        // A city whose id already exists is overwritten, including its region link.
        return "INSERT OR REPLACE INTO `City`(`id`,`name`,`idRegion`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityEntry value) {
        stmt.bindLong(1, value.id);
        // A null name binds SQL NULL into a NOT NULL column, which fails the row and rolls back
        // the whole batch.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // No check that the region exists; a city whose region is absent is dropped by the inner
        // join in getCityRegions.
        stmt.bindLong(3, value.regionId);
      }
    };
    // Deletes by id alone; the other fields of the entity are ignored.
    this.__deletionAdapterOfCityEntry = new EntityDeletionOrUpdateAdapter<CityEntry>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `City` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityEntry value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(final List<CityEntry> cities) {
    // endTransaction always runs from finally; setTransactionSuccessful runs only after every entry has been written without an
    // exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCityEntry.insert(cities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
