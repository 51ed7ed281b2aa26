/*
 * Writes RegionEntity rows and reads cities joined to their regions. insert stores a batch through
 * an INSERT OR REPLACE adapter in one transaction. getCityRegions returns a Maybe that, on each
 * subscription, runs an inner join of City and Region and fills one LocationDetail per city.
 * CatalogRepository.getCities groups those rows under region headers.
 */
package com.elberio.bsell.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elberio.bsell.db.entity.LocationDetail;
import com.elberio.bsell.db.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RegionDaoImpl implements RegionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRegionEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRegionEntity;

  public RegionDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfRegionEntity = new EntityInsertionAdapter<RegionEntity>(database) {
      @Override
      public String createQuery() {
        // A region with an existing id is replaced, and a new _order value changes where its
        // cities appear in getCityRegions.
        return "INSERT OR REPLACE INTO `Region`(`id`,`name`,`_order`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegionEntity value) {
        stmt.bindLong(1, value.id);
        // A null name binds SQL NULL into a NOT NULL column, failing that row and rolling back the
        // batch.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.order);
      }
    };
    // Binds only the id; cities pointing at a deleted region drop out of the join.
    this.__deletionAdapterOfRegionEntity = new EntityDeletionOrUpdateAdapter<RegionEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Region` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegionEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(final List<RegionEntity> regions) {
    // endTransaction always runs from finally; setTransactionSuccessful runs only after the whole list has been written without an
    // exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegionEntity.insert(regions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Maybe<List<LocationDetail>> getCityRegions() {
    // Inner join, so only cities with a matching region are returned. Sorting is by region _order
    // alone, so cities within a region come in no order the SQL fixes, and regions sharing an
    // _order value may interleave. Aliases rename the columns to idCity, city, idRegion and
    // region.
    final String _sql = "SELECT c.id AS idCity, c.name AS city, r.id AS idRegion, r.name AS region FROM City c, Region r WHERE c.idRegion = r.id ORDER BY r._order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return io.reactivex.Maybe.fromCallable(new Callable<List<LocationDetail>>() {
      @Override
      public List<LocationDetail> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indices are read through the aliases, not the table column names; renaming an alias in
          // the SQL without changing it here throws.
          final int _cursorIndexOfIdCity = _cursor.getColumnIndexOrThrow("idCity");
          final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
          final int _cursorIndexOfIdRegion = _cursor.getColumnIndexOrThrow("idRegion");
          final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
          final List<LocationDetail> _result = new ArrayList<LocationDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationDetail _item;
            // LocationDetail is filled field by field: city id and name, then region id and name.
            _item = new LocationDetail();
            _item.id = _cursor.getInt(_cursorIndexOfIdCity);
            _item.name = _cursor.getString(_cursorIndexOfCity);
            _item.regionId = _cursor.getInt(_cursorIndexOfIdRegion);
            _item.regionName = _cursor.getString(_cursorIndexOfRegion);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the acquired statement only when this callable is finalized.
        _statement.release();
      }
    });
  }
}
