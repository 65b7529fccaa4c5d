/*
 * Stores, looks up and deletes rows of the `payment` table through the RoomDatabase passed to the
 * constructor. The constructor prepares one insertion adapter and one shared DELETE statement,
 * which the write methods reuse inside transactions of their own. The read methods acquire a
 * RoomSQLiteQuery, bind their argument, map cursor rows into Payment objects and close the cursor
 * and release the query in finally blocks. Every method first asserts that it is not inside a
 * suspending transaction, and write methods mark their transaction successful only after the
 * statement finishes without throwing.
 */
package jp.ne.telronor.apps.ami2.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import jp.ne.telronor.apps.ami2.database.entity.Payment;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaymentDatabaseDao_Impl implements PaymentDatabaseDao {
  // Database every statement here runs on; the transactions opened by these methods nest inside
  // any transaction the caller already holds.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Payment> __insertionAdapterOfPayment;

  private final SharedSQLiteStatement __preparedStmtOfDeletePayment;

  public PaymentDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the INSERT text and bind fills its eleven placeholders from one
    // Payment; the adapter reuses the compiled statement across inserts.
    this.__insertionAdapterOfPayment = new EntityInsertionAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key: a Payment with id 0
        // gets a new `_id`, while one with id 5 is stored as 5 and, with OR ABORT, the insert
        // fails if 5 already exists.
        return "INSERT OR ABORT INTO `payment` (`_id`,`mkbCode`,`status`,`code`,`payTime`,`menuId`,`menuTitle`,`payPrice`,`resultData`,`modified`,`created`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        // Bind positions follow the column list in createQuery (1 `_id`, 2 `mkbCode` through 11
        // `created`); changing the order on one side only shifts values into the wrong columns.
        stmt.bindLong(1, value.get_id());
        // Each String field goes through bindNull when it is null instead of bindString.
        if (value.getMkbCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMkbCode());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        if (value.getPayTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayTime());
        }
        if (value.getMenuId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMenuId());
        }
        if (value.getMenuTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMenuTitle());
        }
        // payPrice is a primitive int, so it is bound without a null check.
        stmt.bindLong(8, value.getPayPrice());
        if (value.getResultData() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResultData());
        }
        if (value.getModified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModified());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreated());
        }
      }
    };
    // One compiled DELETE shared between calls of deletePayment; acquire and release hand it out
    // and take it back.
    this.__preparedStmtOfDeletePayment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM payment WHERE code = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPayment(Payment payment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs in its own transaction, which is rolled back by endTransaction if insert
      // throws before setTransactionSuccessful.
      __insertionAdapterOfPayment.insert(payment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePayment(String code) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement must go back through release; that happens in the finally block,
    // after endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePayment.acquire();
    int _argIndex = 1;
    // A null code binds NULL, and `code = NULL` is never true in SQL, so nothing is deleted; a
    // non-null code deletes every row carrying it.
    if (code == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, code);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so callers get no sign of whether anything
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePayment.release(_stmt);
    }
  }

  @Override
  public List<Payment> getAllPayment() {
    final String _sql = "SELECT * FROM payment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory; it stays backed by the database until closed in the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once by name before the loop; getColumnIndexOrThrow throws if
      // a column is missing instead of returning -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMkbCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mkbCode");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfPayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "payTime");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuId");
      final int _cursorIndexOfMenuTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "menuTitle");
      final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "payPrice");
      final int _cursorIndexOfResultData = CursorUtil.getColumnIndexOrThrow(_cursor, "resultData");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<Payment> _result = new ArrayList<Payment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment _item;
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMkbCode;
        _tmpMkbCode = _cursor.getString(_cursorIndexOfMkbCode);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpPayTime;
        _tmpPayTime = _cursor.getString(_cursorIndexOfPayTime);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final String _tmpMenuTitle;
        _tmpMenuTitle = _cursor.getString(_cursorIndexOfMenuTitle);
        final int _tmpPayPrice;
        _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
        final String _tmpResultData;
        _tmpResultData = _cursor.getString(_cursorIndexOfResultData);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        // Arguments follow Payment's constructor order, which here matches the column order; a
        // change to that constructor must be mirrored here and in getPayment.
        _item = new Payment(_tmp_id,_tmpMkbCode,_tmpStatus,_tmpCode,_tmpPayTime,_tmpMenuId,_tmpMenuTitle,_tmpPayPrice,_tmpResultData,_tmpModified,_tmpCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Payment getPayment(String code) {
    // Returns at most one row: the newest by `created` compared as text, so with `created` values
    // "b" and "a" the "b" row wins; this tracks actual age only when all values share one sortable
    // format.
    final String _sql = "SELECT * FROM payment WHERE code = ? ORDER BY created DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMkbCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mkbCode");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfPayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "payTime");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuId");
      final int _cursorIndexOfMenuTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "menuTitle");
      final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "payPrice");
      final int _cursorIndexOfResultData = CursorUtil.getColumnIndexOrThrow(_cursor, "resultData");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final Payment _result;
      // When no row has this code moveToFirst is false and the method returns null, so callers
      // must handle a missing Payment.
      if(_cursor.moveToFirst()) {
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMkbCode;
        _tmpMkbCode = _cursor.getString(_cursorIndexOfMkbCode);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpPayTime;
        _tmpPayTime = _cursor.getString(_cursorIndexOfPayTime);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final String _tmpMenuTitle;
        _tmpMenuTitle = _cursor.getString(_cursorIndexOfMenuTitle);
        final int _tmpPayPrice;
        _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
        final String _tmpResultData;
        _tmpResultData = _cursor.getString(_cursorIndexOfResultData);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result = new Payment(_tmp_id,_tmpMkbCode,_tmpStatus,_tmpCode,_tmpPayTime,_tmpMenuId,_tmpMenuTitle,_tmpPayPrice,_tmpResultData,_tmpModified,_tmpCreated);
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
  public boolean existPayment(String menuId) {
    // EXISTS always yields one row holding 1 when at least one payment has this menuId and 0
    // otherwise; which inner column is selected does not affect the result.
    final String _sql = "SELECT EXISTS (SELECT created FROM payment WHERE menuId = ?)";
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
        // Any non-zero value means true; two matching payments still give 1 and therefore true.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // Reached only if the cursor has no row at all; the answer then defaults to false.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
