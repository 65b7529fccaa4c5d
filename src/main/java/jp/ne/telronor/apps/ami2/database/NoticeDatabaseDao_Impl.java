/*
 * Stores and reads Notice rows in the notice table through a RoomDatabase supplied by the caller.
 * Writes go through two adapters built once in the constructor: insert adds a new row and fails
 * when the id already exists, while update rewrites the row whose id matches. Every read acquires
 * a pooled statement, binds the id if there is one, maps the cursor by column name, then closes
 * the cursor and releases the statement in finally. isExist and hasUnread answer with one EXISTS
 * query instead of loading rows.
 */
package jp.ne.telronor.apps.ami2.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import jp.ne.telronor.apps.ami2.database.entity.Notice;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeDatabaseDao_Impl implements NoticeDatabaseDao {
  private final RoomDatabase __db;

  // Shared by every insert call; its statement aborts on a key conflict instead of replacing the
  // stored row.
  private final EntityInsertionAdapter<Notice> __insertionAdapterOfNotice;

  // Shared by every update call; it binds all six columns, then the id once more for the WHERE
  // clause.
  private final EntityDeletionOrUpdateAdapter<Notice> __updateAdapterOfNotice;

  public NoticeDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotice = new EntityInsertionAdapter<Notice>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a Notice whose id is already stored makes the insert throw and leaves the
        // existing row unchanged.
        return "INSERT OR ABORT INTO `notice` (`id`,`title`,`message`,`read_flg`,`modified`,`created`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice value) {
        // The id is a primitive and is bound as a number; title, message, modified and created may
        // each be NULL.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        // read_flg is stored as a plain int, not turned into a boolean; hasUnread treats only the
        // value 0 as unread.
        stmt.bindLong(4, value.getRead_flg());
        if (value.getModified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModified());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreated());
        }
      }
    };
    this.__updateAdapterOfNotice = new EntityDeletionOrUpdateAdapter<Notice>(__db) {
      @Override
      public String createQuery() {
        // Only the row whose id equals the WHERE placeholder is changed; a Notice whose id is not
        // stored updates no row and raises no error.
        return "UPDATE OR REPLACE `notice` SET `id` = ?,`title` = ?,`message` = ?,`read_flg` = ?,`modified` = ?,`created` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        stmt.bindLong(4, value.getRead_flg());
        if (value.getModified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModified());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreated());
        }
        // The same id fills both the SET placeholder and the WHERE placeholder, so an update never
        // changes a row's key.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void insert(Notice notice) {
    __db.assertNotSuspendingTransaction();
    // Success is marked only after the insert returns; a duplicate id throws first, so
    // endTransaction rolls the transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotice.insert(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Notice notice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity inside the transaction begun above.
      __updateAdapterOfNotice.handle(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Notice> getAllNotice() {
    // Highest id first, so an empty table gives an empty list and a single row gives a list of
    // one.
    final String _sql = "SELECT * FROM notice ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfReadFlg = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flg");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notice _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final int _tmpRead_flg;
        _tmpRead_flg = _cursor.getInt(_cursorIndexOfReadFlg);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _item = new Notice(_tmpId,_tmpTitle,_tmpMessage,_tmpRead_flg,_tmpModified,_tmpCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Notice getNotice(String id) {
    final String _sql = "SELECT * FROM notice WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfReadFlg = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flg");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final Notice _result;
      // Only the first matching row is mapped; no match gives null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final int _tmpRead_flg;
        _tmpRead_flg = _cursor.getInt(_cursorIndexOfReadFlg);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result = new Notice(_tmpId,_tmpTitle,_tmpMessage,_tmpRead_flg,_tmpModified,_tmpCreated);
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
  public boolean isExist(String id) {
    // EXISTS yields a single 1 or 0, so the answer comes back without reading or mapping any
    // notice row.
    final String _sql = "SELECT EXISTS (SELECT id FROM notice WHERE id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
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

  @Override
  public boolean hasUnread() {
    // True when at least one notice has read_flg exactly 0; rows holding any other value do not
    // count.
    final String _sql = "SELECT EXISTS (SELECT id FROM notice WHERE read_flg = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
