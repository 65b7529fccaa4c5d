/*
 * Reads and writes rows of the free_menu_status table through a RoomDatabase supplied by the
 * caller, turning each row into a FreeMenuStatus and back. All writes share one insertion adapter
 * whose statement replaces any row with the same id, so both update overloads act as upserts, each
 * inside its own transaction. Every read follows the same steps: acquire a pooled RoomSQLiteQuery,
 * bind its argument, run it with DBUtil.query, map the cursor by column name, then close the
 * cursor and release the statement in a finally block. Single-row reads return null when nothing
 * matches, the list read returns an empty list, and the two flag reads return false.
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

import jp.ne.telronor.apps.ami2.database.entity.FreeMenuStatus;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FreeMenuStatusDatabaseDao_Impl implements FreeMenuStatusDatabaseDao {
  // Database that every statement and transaction in this DAO runs against; the owning database
  // creates one instance lazily and passes itself in.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both update methods; it compiles the INSERT OR
  // REPLACE text once and calls bind for each entity.
  private final EntityInsertionAdapter<FreeMenuStatus> __insertionAdapterOfFreeMenuStatus;

  public FreeMenuStatusDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFreeMenuStatus = new EntityInsertionAdapter<FreeMenuStatus>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose id is already stored is deleted and written again with the
        // new values, so callers can save a status without first checking whether it exists.
        return "INSERT OR REPLACE INTO `free_menu_status` (`id`,`sort_order_id`,`menu_id`,`is_opened`,`is_read`,`opened_date`,`read_date`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeMenuStatus value) {
        // Placeholders are numbered from 1 in the column order of the INSERT text. A null id or
        // menu id is bound as NULL, which the NOT NULL columns of the table reject, so the insert
        // throws.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getSortOrderId());
        if (value.getMenuId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMenuId());
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isOpened() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRead() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // The two dates are nullable Long values. A NULL stored here is what getNextOpenMenu
        // selects on and what MAX skips in the two last-menu queries.
        if (value.getOpenedDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getOpenedDate());
        }
        if (value.getReadDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getReadDate());
        }
      }
    };
  }

  @Override
  public void update(List<FreeMenuStatus> freeMenuStatusList) {
    // Room's check that this blocking call is not made from inside a suspending transaction, done
    // before the explicit begin/end pair below.
    __db.assertNotSuspendingTransaction();
    // One transaction around the whole list makes the batch all-or-nothing: if any element fails
    // to bind or insert, setTransactionSuccessful is skipped and endTransaction rolls every row
    // back.
    __db.beginTransaction();
    try {
      // An empty list inserts nothing, and the transaction commits with no change.
      __insertionAdapterOfFreeMenuStatus.insert(freeMenuStatusList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FreeMenuStatus freeMenuStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single entity still gets its own transaction, so failure and commit behave the same as
      // in the list form.
      __insertionAdapterOfFreeMenuStatus.insert(freeMenuStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FreeMenuStatus getFreeMenuStatus(String menuId) {
    // The table definition puts no unique constraint on menu_id, so if several rows share a menu
    // id only the first row the cursor returns is mapped.
    final String _sql = "SELECT * FROM free_menu_status WHERE menu_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null menuId is bound as NULL; since menu_id = NULL is never true in SQL, no row matches
    // and the method returns null.
    if (menuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as the database returns it, without copying it; null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, so a renamed or missing column throws
      // here before any row is read instead of mapping wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSortOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfOpenedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "opened_date");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "read_date");
      final FreeMenuStatus _result;
      // Only the first row is read; an empty result gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpSortOrderId;
        _tmpSortOrderId = _cursor.getInt(_cursorIndexOfSortOrderId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final boolean _tmpIsOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        _tmpIsOpened = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final Long _tmpOpenedDate;
        // isNull is checked before getLong because getLong cannot return null, so a NULL date
        // would otherwise lose the difference between no date and a real value.
        if (_cursor.isNull(_cursorIndexOfOpenedDate)) {
          _tmpOpenedDate = null;
        } else {
          _tmpOpenedDate = _cursor.getLong(_cursorIndexOfOpenedDate);
        }
        final Long _tmpReadDate;
        if (_cursor.isNull(_cursorIndexOfReadDate)) {
          _tmpReadDate = null;
        } else {
          _tmpReadDate = _cursor.getLong(_cursorIndexOfReadDate);
        }
        _result = new FreeMenuStatus(_tmpId,_tmpSortOrderId,_tmpMenuId,_tmpIsOpened,_tmpIsRead,_tmpOpenedDate,_tmpReadDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so on every path the cursor is closed and the acquired
      // statement is given back to RoomSQLiteQuery's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks a status up by sort order; nothing in the schema makes sort_order_id unique, so with
  // duplicates the first row returned wins and no match gives null.
  @Override
  public FreeMenuStatus getFreeMenuStatusBySortOrderId(int sortOrderId) {
    final String _sql = "SELECT * FROM free_menu_status WHERE sort_order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // sortOrderId is a primitive int, so it is bound directly with no NULL branch.
    _statement.bindLong(_argIndex, sortOrderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSortOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfOpenedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "opened_date");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "read_date");
      final FreeMenuStatus _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpSortOrderId;
        _tmpSortOrderId = _cursor.getInt(_cursorIndexOfSortOrderId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final boolean _tmpIsOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        _tmpIsOpened = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final Long _tmpOpenedDate;
        if (_cursor.isNull(_cursorIndexOfOpenedDate)) {
          _tmpOpenedDate = null;
        } else {
          _tmpOpenedDate = _cursor.getLong(_cursorIndexOfOpenedDate);
        }
        final Long _tmpReadDate;
        if (_cursor.isNull(_cursorIndexOfReadDate)) {
          _tmpReadDate = null;
        } else {
          _tmpReadDate = _cursor.getLong(_cursorIndexOfReadDate);
        }
        _result = new FreeMenuStatus(_tmpId,_tmpSortOrderId,_tmpMenuId,_tmpIsOpened,_tmpIsRead,_tmpOpenedDate,_tmpReadDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FreeMenuStatus> getFreeMenuStatusList() {
    // Rows come back in ascending sort_order_id, and the list keeps that order; rows with equal
    // values have no order that SQLite fixes.
    final String _sql = "SELECT * FROM free_menu_status ORDER BY sort_order_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSortOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfOpenedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "opened_date");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "read_date");
      // The list is sized from the row count up front; an empty table gives an empty list, never
      // null.
      final List<FreeMenuStatus> _result = new ArrayList<FreeMenuStatus>(_cursor.getCount());
      // Starting from the position before the first row, moveToNext visits every row, the first
      // included.
      while(_cursor.moveToNext()) {
        final FreeMenuStatus _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpSortOrderId;
        _tmpSortOrderId = _cursor.getInt(_cursorIndexOfSortOrderId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final boolean _tmpIsOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        _tmpIsOpened = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final Long _tmpOpenedDate;
        if (_cursor.isNull(_cursorIndexOfOpenedDate)) {
          _tmpOpenedDate = null;
        } else {
          _tmpOpenedDate = _cursor.getLong(_cursorIndexOfOpenedDate);
        }
        final Long _tmpReadDate;
        if (_cursor.isNull(_cursorIndexOfReadDate)) {
          _tmpReadDate = null;
        } else {
          _tmpReadDate = _cursor.getLong(_cursorIndexOfReadDate);
        }
        _item = new FreeMenuStatus(_tmpId,_tmpSortOrderId,_tmpMenuId,_tmpIsOpened,_tmpIsRead,_tmpOpenedDate,_tmpReadDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FreeMenuStatus getLastOpenedMenu() {
    // The subquery finds the largest opened_date. Example: opened dates 100, 250 and NULL select
    // the row holding 250. If every opened_date is NULL, MAX returns NULL, the comparison with
    // NULL matches nothing, and the method returns null.
    final String _sql = "SELECT * FROM free_menu_status WHERE opened_date = (SELECT MAX(opened_date) FROM free_menu_status)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSortOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfOpenedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "opened_date");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "read_date");
      final FreeMenuStatus _result;
      // If two rows share the largest date, only the first one the cursor returns is used.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpSortOrderId;
        _tmpSortOrderId = _cursor.getInt(_cursorIndexOfSortOrderId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final boolean _tmpIsOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        _tmpIsOpened = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final Long _tmpOpenedDate;
        if (_cursor.isNull(_cursorIndexOfOpenedDate)) {
          _tmpOpenedDate = null;
        } else {
          _tmpOpenedDate = _cursor.getLong(_cursorIndexOfOpenedDate);
        }
        final Long _tmpReadDate;
        if (_cursor.isNull(_cursorIndexOfReadDate)) {
          _tmpReadDate = null;
        } else {
          _tmpReadDate = _cursor.getLong(_cursorIndexOfReadDate);
        }
        _result = new FreeMenuStatus(_tmpId,_tmpSortOrderId,_tmpMenuId,_tmpIsOpened,_tmpIsRead,_tmpOpenedDate,_tmpReadDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FreeMenuStatus getLastOpenedAndReadMenu() {
    // MAX(read_date) is taken over the whole table, while the outer filter also requires
    // opened_date IS NOT NULL. Example: read date 300 with opened_date NULL and read date 200 with
    // opened_date 50 give a maximum of 300; that row fails the filter, so the result is null, not
    // the row with 200.
    final String _sql = "SELECT * FROM free_menu_status WHERE opened_date IS NOT NULL AND read_date = (SELECT MAX(read_date) FROM free_menu_status)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSortOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfOpenedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "opened_date");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "read_date");
      final FreeMenuStatus _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpSortOrderId;
        _tmpSortOrderId = _cursor.getInt(_cursorIndexOfSortOrderId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final boolean _tmpIsOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        _tmpIsOpened = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final Long _tmpOpenedDate;
        if (_cursor.isNull(_cursorIndexOfOpenedDate)) {
          _tmpOpenedDate = null;
        } else {
          _tmpOpenedDate = _cursor.getLong(_cursorIndexOfOpenedDate);
        }
        final Long _tmpReadDate;
        if (_cursor.isNull(_cursorIndexOfReadDate)) {
          _tmpReadDate = null;
        } else {
          _tmpReadDate = _cursor.getLong(_cursorIndexOfReadDate);
        }
        _result = new FreeMenuStatus(_tmpId,_tmpSortOrderId,_tmpMenuId,_tmpIsOpened,_tmpIsRead,_tmpOpenedDate,_tmpReadDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FreeMenuStatus getNextOpenMenu() {
    // Takes the lowest sort_order_id among rows whose opened_date is NULL, and LIMIT 1 keeps the
    // cursor to one row. Example: sort orders 1 and 2 have dates while 3 and 5 do not, so the row
    // with 3 is returned; once every row has a date the method returns null.
    final String _sql = "SELECT * FROM free_menu_status WHERE opened_date IS NULL ORDER BY sort_order_id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSortOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfOpenedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "opened_date");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "read_date");
      final FreeMenuStatus _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpSortOrderId;
        _tmpSortOrderId = _cursor.getInt(_cursorIndexOfSortOrderId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final boolean _tmpIsOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        _tmpIsOpened = _tmp != 0;
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        final Long _tmpOpenedDate;
        if (_cursor.isNull(_cursorIndexOfOpenedDate)) {
          _tmpOpenedDate = null;
        } else {
          _tmpOpenedDate = _cursor.getLong(_cursorIndexOfOpenedDate);
        }
        final Long _tmpReadDate;
        if (_cursor.isNull(_cursorIndexOfReadDate)) {
          _tmpReadDate = null;
        } else {
          _tmpReadDate = _cursor.getLong(_cursorIndexOfReadDate);
        }
        _result = new FreeMenuStatus(_tmpId,_tmpSortOrderId,_tmpMenuId,_tmpIsOpened,_tmpIsRead,_tmpOpenedDate,_tmpReadDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects only the is_opened column, so its value is read at cursor index 0 with no name lookup.
  @Override
  public boolean isOpened(String menuId) {
    final String _sql = "SELECT is_opened FROM free_menu_status WHERE menu_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (menuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // A menu id with no row gives false, the same answer as a row whose flag is 0, so callers
        // cannot tell the two cases apart.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same steps as isOpened but for the is_read column; a missing row or a null menuId gives false.
  @Override
  public boolean isRead(String menuId) {
    final String _sql = "SELECT is_read FROM free_menu_status WHERE menu_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (menuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
