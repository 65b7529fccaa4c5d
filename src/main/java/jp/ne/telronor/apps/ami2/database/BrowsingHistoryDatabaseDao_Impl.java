/*
 * Data access for browsing_history: one insert and two reads, each run against the RoomDatabase
 * passed in. Inserts go through a reusable insertion adapter inside a transaction. Reads bind
 * arguments into a pooled RoomSQLiteQuery, map each cursor row to a BrowsingHistroy by column
 * name, and always close the cursor and release the statement.
 */
package jp.ne.telronor.apps.ami2.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import jp.ne.telronor.apps.ami2.database.entity.BrowsingHistroy;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BrowsingHistoryDatabaseDao_Impl implements BrowsingHistoryDatabaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BrowsingHistroy> __insertionAdapterOfBrowsingHistroy;

  public BrowsingHistoryDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter keeps one compiled INSERT and rebinds it for each entity.
    this.__insertionAdapterOfBrowsingHistroy = new EntityInsertionAdapter<BrowsingHistroy>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the table assigns a new id, while an id of 7
        // is stored as 7. OR ABORT fails the insert if that id already exists.
        return "INSERT OR ABORT INTO `browsing_history` (`id`,`menu_id`,`created`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrowsingHistroy value) {
        stmt.bindLong(1, value.getId());
        // A null menu id is bound as NULL, which the NOT NULL menu_id column rejects, aborting the
        // insert.
        if (value.getMenuId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMenuId());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreated());
        }
      }
    };
  }

  @Override
  public void insertBrowsingHistory(BrowsingHistroy browsingHistroy) {
    // The insert runs in its own transaction, so a failed insert is rolled back and its exception
    // reaches the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrowsingHistroy.insert(browsingHistroy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BrowsingHistroy getBrowsingHistory(String menuId) {
    // created is ordered as text, so the newest row is found only if created strings sort
    // chronologically.
    final String _sql = "SELECT * FROM browsing_history WHERE menu_id = ? ORDER BY created DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null menuId binds NULL, and menu_id = NULL is never true in SQL, so the result is then
    // null.
    if (menuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final BrowsingHistroy _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result = new BrowsingHistroy(_tmpId,_tmpMenuId,_tmpCreated);
      } else {
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the statement back to the pool for reuse.
      _statement.release();
    }
  }

  @Override
  public List<BrowsingHistroy> getAllHistory() {
    // Returns every row, newest first by the same text order of created; an empty table gives an
    // empty list, never null.
    final String _sql = "SELECT * FROM browsing_history ORDER BY created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final List<BrowsingHistroy> _result = new ArrayList<BrowsingHistroy>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BrowsingHistroy _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _item = new BrowsingHistroy(_tmpId,_tmpMenuId,_tmpCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
