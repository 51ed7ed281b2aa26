package com.elberio.bsell.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.elberio.bsell.db.dao.CategoryDao;
import com.elberio.bsell.db.dao.CategoryDaoImpl;
import com.elberio.bsell.db.dao.CityDao;
import com.elberio.bsell.db.dao.CityDaoImpl;
import com.elberio.bsell.db.dao.RegionDao;
import com.elberio.bsell.db.dao.RegionDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the concrete Room database: the schema for the Category, City and Region tables,
 * version 2 open, create and validation callbacks, table change tracking, and lazily created DAOs.
 * createOpenHelper wraps a RoomOpenHelper delegate in the SQLite helper that the configuration's
 * factory builds. Room calls createAllTables on a fresh file, validateMigration after an upgrade,
 * and onOpen every time, which stores the database handle and starts the invalidation tracker. The
 * three DAO getters share this instance, and each DAO is built from it on first request.
 */
public final class ElberioAppDB_Impl extends ElberioAppDB {
  /**
   * Volatile so that a DAO published inside the synchronized block is visible to threads reading
   * it on the unsynchronized fast path.
   */
  private volatile CategoryDao _categoryDao;

  private volatile CityDao _cityDao;

  private volatile RegionDao _regionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. The first hash string matches the one createAllTables writes
    // into room_master_table, so the stored and expected hashes agree for a file this code
    // created.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the three tables in the same order as createAllTables creates them; IF EXISTS
        // keeps this from failing on a file that lacks any of them.
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `City`");
        _db.execSQL("DROP TABLE IF EXISTS `Region`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These CREATE statements must match the expected columns checked in validateMigration, or opening an
        // existing file throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `slug` TEXT NOT NULL, `_order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `City` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `idRegion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Region` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `_order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9e4ead0ad10529d07df65d8012166f48\")");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle must be stored before the invalidation tracker is initialised and before
        // callbacks run, since both may use the open database.
        ElberioAppDB_Impl.this.mDatabase = _db;
        ElberioAppDB_Impl.this.internalInitInvalidationTracker(_db);
        if (ElberioAppDB_Impl.this.mCallbacks != null) {
          // Each callback in mCallbacks, if the list is non-null, receives the opened database in list
          // order.
          for (int _i = 0, _size = ElberioAppDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ElberioAppDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created, after createAllTables, giving each registered
        // callback the new database in list order.
        if (ElberioAppDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ElberioAppDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ElberioAppDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table as column name, type, NOT NULL flag and primary
        // key position (1 for id, 0 otherwise), with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategory.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsCategory.put("slug", new TableInfo.Column("slug", "TEXT", true, 0));
        _columnsCategory.put("_order", new TableInfo.Column("_order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "Category");
        // Compares with what TableInfo.read finds on disk; the first table that differs stops the
        // check and reports both shapes in the exception text.
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle Category(com.elberio.bsell.db.model.DBCategory).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // City is checked only after Category has matched; its idRegion column is a plain INTEGER
        // with no declared foreign key to Region.
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(3);
        _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCity.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsCity.put("idRegion", new TableInfo.Column("idRegion", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("City", _columnsCity, _foreignKeysCity, _indicesCity);
        final TableInfo _existingCity = TableInfo.read(_db, "City");
        if (! _infoCity.equals(_existingCity)) {
          throw new IllegalStateException("Migration didn't properly handle City(com.elberio.bsell.db.model.DBCity).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        // Region is checked last and has the same id, name and _order layout that RegionDaoImpl
        // inserts.
        final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(3);
        _columnsRegion.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRegion.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsRegion.put("_order", new TableInfo.Column("_order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegion = new TableInfo("Region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
        final TableInfo _existingRegion = TableInfo.read(_db, "Region");
        if (! _infoRegion.equals(_existingRegion)) {
          throw new IllegalStateException("Migration didn't properly handle Region(com.elberio.bsell.db.model.DBRegion).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion);
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops full-text-search sync triggers before any migration step runs; none of the tables
        // here declares one, so this clears only triggers already present in the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "9e4ead0ad10529d07df65d8012166f48", "c50bff2b71020af713cd265a3db2070e");
    // The file name comes from the configuration, so it is the name given to Room.databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
          .name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches only the three listed tables for
    // changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Category","City","Region");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All three DELETEs share one transaction, so a failure leaves every table as it was.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `City`");
      _db.execSQL("DELETE FROM `Region`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs even after a failed delete, and the cursor from the query is closed at
      // once because only its side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDaoImpl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public CityDao cityDao() {
    // Same lazy pattern as categoryDao, guarded by the same instance lock.
    if (_cityDao != null) {
      return _cityDao;
    } else {
      synchronized(this) {
        if(_cityDao == null) {
          _cityDao = new CityDaoImpl(this);
        }
        return _cityDao;
      }
    }
  }

  @Override
  public RegionDao regionDao() {
    // Same lazy pattern, guarded by the same instance lock as the other two getters.
    if (_regionDao != null) {
      return _regionDao;
    } else {
      synchronized(this) {
        if(_regionDao == null) {
          _regionDao = new RegionDaoImpl(this);
        }
        return _regionDao;
      }
    }
  }
}
