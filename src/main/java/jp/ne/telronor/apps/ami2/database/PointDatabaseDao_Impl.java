/*
 * Reads and writes point data across two tables: history rows in `point_histories`, located by
 * their `created` text, and the `points` row with id 0, whose `title` column holds the value
 * returned by getOwnPoint. The constructor prepares one insertion adapter and two shared UPDATE
 * statements; write methods acquire them, bind arguments, run them inside their own transaction
 * and release them in finally. Read methods take the first column of the first row from a one-shot
 * query and release it afterwards.
 */
package jp.ne.telronor.apps.ami2.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import jp.ne.telronor.apps.ami2.database.entity.PointHistory;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PointDatabaseDao_Impl implements PointDatabaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PointHistory> __insertionAdapterOfPointHistory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOwnPoint;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePointHistory;

  public PointDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPointHistory = new EntityInsertionAdapter<PointHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign `id` when a PointHistory carries 0; any other id is
        // inserted as is and aborts on a duplicate.
        return "INSERT OR ABORT INTO `point_histories` (`id`,`add_point`,`add_type`,`campaign_type`,`created`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PointHistory value) {
        // The four int fields bind directly; only `created` can be null and goes through bindNull.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAddPoint());
        stmt.bindLong(3, value.getAddType());
        stmt.bindLong(4, value.getCampaignType());
        if (value.getCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreated());
        }
      }
    };
    this.__preparedStmtOfUpdateOwnPoint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the row with id 0 is changed; nothing here inserts that row, so without it the
        // update affects no rows.
        final String _query = "UPDATE points SET title = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePointHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every history row whose `created` equals the argument gets the new add_point; a null
        // date matches none.
        final String _query = "UPDATE point_histories SET add_point = ? WHERE created = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPointHistory(PointHistory pointHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPointHistory.insert(pointHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateOwnPoint(int ownPoint) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOwnPoint.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ownPoint);
    __db.beginTransaction();
    try {
      // Returns the number of changed rows: 1 when the row with id 0 exists, otherwise 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOwnPoint.release(_stmt);
    }
  }

  @Override
  public void updatePointHistory(int addPoint, String createdDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePointHistory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, addPoint);
    _argIndex = 2;
    if (createdDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, createdDate);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePointHistory.release(_stmt);
    }
  }

  @Override
  public int getOwnPoint() {
    final String _sql = "SELECT title FROM points WHERE id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Returns 0 both when the stored value is 0 and when the row with id 0 is absent, so
        // callers cannot tell the two apart.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getPointHistory(String createdDate) {
    final String _sql = "SELECT add_point FROM point_histories WHERE created = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (createdDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createdDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Null when no history row has this `created`; if several share it, the first row the cursor
      // yields is used.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
