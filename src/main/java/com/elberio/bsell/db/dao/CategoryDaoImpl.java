/*
 * Maps CategoryEntity objects to and from the Category table. insert writes a whole list through
 * one insertion adapter inside a single transaction. getAll builds one query up front and returns
 * a Maybe whose callable reads the cursor into entities each time it is subscribed. The deletion
 * adapter holds a delete-by-id statement.
 */
package com.elberio.bsell.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elberio.bsell.db.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CategoryDaoImpl implements CategoryDao {
  private final RoomDatabase __db;

  /**
   * Raw type, with the unchecked warnings suppressed at class level; it binds each CategoryEntity
   * in the list in turn into the same INSERT OR REPLACE statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCategoryEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategoryEntity;

  public CategoryDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with an existing id overwrite the stored one rather than fail, so
        // re-inserting a fetched list refreshes it.
        return "INSERT OR REPLACE INTO `Category`(`id`,`title`,`slug`,`_order`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        stmt.bindLong(1, value.id);
        // A null title binds SQL NULL into a column declared NOT NULL with no default, so that row
        // fails and the surrounding transaction rolls back.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.slug == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.slug);
        }
        // Binds the entity's order field to the _order column; getAll sorts by it.
        stmt.bindLong(4, value.order);
      }
    };
    // Binds only the id, so any entity with a matching id removes the row whatever its other
    // fields hold.
    this.__deletionAdapterOfCategoryEntity = new EntityDeletionOrUpdateAdapter<CategoryEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(final List<CategoryEntity> categories) {
    // endTransaction runs in finally whether or not the insert throws, and setTransactionSuccessful is reached only when every row in
    // the list has been written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryEntity.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Maybe<List<CategoryEntity>> getAll() {
    final String _sql = "SELECT * FROM Category ORDER BY _order";
    // Zero bind arguments; the same acquired statement is reused by every subscription to the
    // returned Maybe.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return io.reactivex.Maybe.fromCallable(new Callable<List<CategoryEntity>>() {
      @Override
      public List<CategoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up once before the loop; a missing column throws
          // IllegalArgumentException instead of reading wrong data.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
          final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
          // Sized from the row count; an empty table returns an empty list, which Maybe emits as a
          // success.
          final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSlug;
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new CategoryEntity(_tmpId,_tmpTitle,_tmpSlug,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failure while reading rows still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the acquired statement through release when the callable is garbage collected,
        // not when a subscription ends.
        _statement.release();
      }
    });
  }
}
