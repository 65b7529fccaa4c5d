/*
 * Implements the app's database access interface on top of a Room database. It writes menus and
 * subtitles in batches, updates the app_info row, empties the menu and subtitle tables, and reads
 * rows back into entity objects. Write paths use insertion or update adapters and shared delete
 * statements, all built once in the constructor, and each write runs in its own transaction that
 * commits only if the statement finishes without throwing. Read paths acquire a pooled query, bind
 * any argument, find column positions by name and copy each row field by field into an entity
 * constructor. Each read closes its cursor and releases its query in a finally block.
 */
package jp.ne.telronor.apps.ami2.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import jp.ne.telronor.apps.ami2.database.entity.AppInfo;
import jp.ne.telronor.apps.ami2.database.entity.Menu;
import jp.ne.telronor.apps.ami2.database.entity.Subtitle;

/**
 * Each method opens and closes its own transaction or cursor, so the methods can be called in any
 * order and no call depends on an earlier one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabaseDao_Impl implements AppDatabaseDao {
  // Database handle used for transactions, queries and the transaction-state check in each method;
  // the adapters and shared statements below are bound to it as well.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by each insertMenuList call; it compiles the INSERT
  // from createQuery and fills it for each Menu through bind.
  private final EntityInsertionAdapter<Menu> __insertionAdapterOfMenu;

  // Plays the same role as the menu adapter for the subtitle table, and only insertSubtitleList
  // uses it.
  private final EntityInsertionAdapter<Subtitle> __insertionAdapterOfSubtitle;

  // Runs the app_info UPDATE for updateAppInfo, matching the row by the key bound into its WHERE
  // clause.
  private final EntityDeletionOrUpdateAdapter<AppInfo> __updateAdapterOfAppInfo;

  // Reusable full-table delete for menu, acquired and released around each deleteMenus call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMenus;

  // Reusable full-table delete for subtitle, paired with deleteSubtitles in the same way.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSubtitles;

  // Builds every statement helper up front so the write methods only bind and execute. The SQL
  // strings and bind positions here must stay in step with the column names that the read methods
  // look up.
  public AppDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMenu = new EntityInsertionAdapter<Menu>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a table constraint throw instead of being replaced or
        // skipped. Because insertMenuList wraps the whole list in one transaction, that exception
        // skips setTransactionSuccessful, and none of that list's rows are kept.
        return "INSERT OR ABORT INTO `menu` (`_id`,`menu_id`,`menu_title`,`menu_lead`,`category_id`,`layout_category_id`,`input_layout_type`,`pay_price`,`exclusive_use_appid`,`badge_flg`,`value1`,`value2`,`value3`,`value4`,`value5`,`created`,`modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Menu value) {
        // Bind positions follow the column list one to one, from 1 for _id through 17 for
        // modified; reordering either side would write values into the wrong columns. Each String
        // field binds SQL NULL when it is null rather than passing null to bindString.
        stmt.bindLong(1, value.get_id());
        if (value.getMenuId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMenuId());
        }
        if (value.getMenuTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMenuTitle());
        }
        if (value.getMenuLead() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMenuLead());
        }
        stmt.bindLong(5, value.getCategoryId());
        stmt.bindLong(6, value.getLayoutCategoryId());
        stmt.bindLong(7, value.getInputLayoutType());
        stmt.bindLong(8, value.getPayPrice());
        if (value.getExclusiveUseAppId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExclusiveUseAppId());
        }
        stmt.bindLong(10, value.getBadgeFlg());
        if (value.getValue1() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getValue1());
        }
        if (value.getValue2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getValue2());
        }
        if (value.getValue3() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getValue3());
        }
        if (value.getValue4() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getValue4());
        }
        if (value.getValue5() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getValue5());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getModified());
        }
      }
    };
    this.__insertionAdapterOfSubtitle = new EntityInsertionAdapter<Subtitle>(__db) {
      @Override
      public String createQuery() {
        // Same OR ABORT behaviour as the menu insert: a conflicting subtitle row aborts the
        // statement and, through the surrounding transaction, the whole batch.
        return "INSERT OR ABORT INTO `subtitle` (`_id`,`menu_id`,`sub_no`,`subtitle`,`layout_type`,`preview_layout_type`,`created`,`modified`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subtitle value) {
        // The eight positions match the eight listed columns; sub_no, layout_type and
        // preview_layout_type are bound as numbers, and the text fields are bound as either NULL
        // or a string.
        stmt.bindLong(1, value.get_id());
        if (value.getMenuId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMenuId());
        }
        stmt.bindLong(3, value.getSubNo());
        if (value.getSubtitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubtitle());
        }
        stmt.bindLong(5, value.getLayoutType());
        stmt.bindLong(6, value.getPreviewLayoutType());
        if (value.getCreated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModified());
        }
      }
    };
    this.__updateAdapterOfAppInfo = new EntityDeletionOrUpdateAdapter<AppInfo>(__db) {
      @Override
      public String createQuery() {
        // _id appears both in SET and in WHERE, and both are bound from the same getter, so the
        // key is rewritten to its own value. An AppInfo whose _id matches no row changes nothing
        // and raises no error.
        return "UPDATE OR ABORT `app_info` SET `_id` = ?,`menu_last_update` = ?,`created` = ?,`modified` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        stmt.bindLong(1, value.get_id());
        if (value.getMenuLastUpdate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMenuLastUpdate());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModified());
        }
        // Position 5 is the WHERE key and must be the same id as position 1, so the row keeps its
        // key.
        stmt.bindLong(5, value.get_id());
      }
    };
    this.__preparedStmtOfDeleteMenus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so executing this empties the menu table entirely.
        final String _query = "DELETE FROM menu";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSubtitles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Likewise removes every subtitle row; deleteMenus itself does not touch subtitles, so
        // each table is cleared by its own call.
        final String _query = "DELETE FROM subtitle";
        return _query;
      }
    };
  }

  @Override
  public void insertMenuList(List<Menu> Items) {
    // Throws if the calling thread is inside a suspending transaction, where a blocking call like
    // this one is not allowed. The other methods make the same check.
    __db.assertNotSuspendingTransaction();
    // One transaction around the whole list makes the batch all-or-nothing. With three menus where
    // the third conflicts, the exception bypasses setTransactionSuccessful, endTransaction rolls
    // back, and the first two inserts are lost as well. An empty list commits an empty
    // transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMenu.insert(Items);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure and commits only if setTransactionSuccessful was reached;
      // any exception still propagates to the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void insertSubtitleList(List<Subtitle> Items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Applies the same all-or-nothing batch rule as insertMenuList, here to subtitles.
      __insertionAdapterOfSubtitle.insert(Items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAppInfo(AppInfo app_info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of updated rows, which is discarded here, so the caller cannot
      // tell whether any row matched.
      __updateAdapterOfAppInfo.handle(app_info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMenus() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and released only after it ends,
    // in the finally block. That way it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenus.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is ignored; deleting from an empty table simply succeeds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMenus.release(_stmt);
    }
  }

  @Override
  public void deleteSubtitles() {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, transact and release order as deleteMenus.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubtitles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSubtitles.release(_stmt);
    }
  }

  @Override
  public AppInfo getAppInfo() {
    // The id is fixed at 1, so only the row with _id 1 is read; if that row does not exist, the
    // method returns null.
    final String _sql = "SELECT * from app_info WHERE _id = 1";
    // Zero bind arguments because the query has no placeholders. The pooled statement must not be
    // used after release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until the cursor is ready; no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than position, so a different column order still works.
      // It throws if any named column is missing, for example after a schema change that renamed
      // one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMenuLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_last_update");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final AppInfo _result;
      // Only the first row is read; moveToFirst returns false for an empty result, which takes the
      // null branch.
      if(_cursor.moveToFirst()) {
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMenuLastUpdate;
        _tmpMenuLastUpdate = _cursor.getString(_cursorIndexOfMenuLastUpdate);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _result = new AppInfo(_tmp_id,_tmpMenuLastUpdate,_tmpCreated,_tmpModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if mapping a row
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Menu> getAllMenu() {
    // There is no WHERE or ORDER BY, so every menu row is returned, in whatever order SQLite
    // produces them.
    final String _sql = "SELECT * from menu";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfMenuTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_title");
      final int _cursorIndexOfMenuLead = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_lead");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfLayoutCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_category_id");
      final int _cursorIndexOfInputLayoutType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_layout_type");
      final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_price");
      final int _cursorIndexOfExclusiveUseAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "exclusive_use_appid");
      final int _cursorIndexOfBadgeFlg = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_flg");
      final int _cursorIndexOfValue1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value1");
      final int _cursorIndexOfValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "value2");
      final int _cursorIndexOfValue3 = CursorUtil.getColumnIndexOrThrow(_cursor, "value3");
      final int _cursorIndexOfValue4 = CursorUtil.getColumnIndexOrThrow(_cursor, "value4");
      final int _cursorIndexOfValue5 = CursorUtil.getColumnIndexOrThrow(_cursor, "value5");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      // The list is sized from the row count up front; an empty table gives an empty list, not
      // null.
      final List<Menu> _result = new ArrayList<Menu>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, including the
      // first.
      while(_cursor.moveToNext()) {
        final Menu _item;
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final String _tmpMenuTitle;
        _tmpMenuTitle = _cursor.getString(_cursorIndexOfMenuTitle);
        final String _tmpMenuLead;
        _tmpMenuLead = _cursor.getString(_cursorIndexOfMenuLead);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpLayoutCategoryId;
        _tmpLayoutCategoryId = _cursor.getInt(_cursorIndexOfLayoutCategoryId);
        final int _tmpInputLayoutType;
        _tmpInputLayoutType = _cursor.getInt(_cursorIndexOfInputLayoutType);
        final int _tmpPayPrice;
        _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
        final String _tmpExclusiveUseAppId;
        _tmpExclusiveUseAppId = _cursor.getString(_cursorIndexOfExclusiveUseAppId);
        final int _tmpBadgeFlg;
        _tmpBadgeFlg = _cursor.getInt(_cursorIndexOfBadgeFlg);
        final String _tmpValue1;
        _tmpValue1 = _cursor.getString(_cursorIndexOfValue1);
        final String _tmpValue2;
        _tmpValue2 = _cursor.getString(_cursorIndexOfValue2);
        final String _tmpValue3;
        _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
        final String _tmpValue4;
        _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
        final String _tmpValue5;
        _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        // Arguments must stay in the Menu constructor's parameter order. Swapping two neighbouring
        // ints or Strings here would still compile but store values in the wrong fields.
        _item = new Menu(_tmp_id,_tmpMenuId,_tmpMenuTitle,_tmpMenuLead,_tmpCategoryId,_tmpLayoutCategoryId,_tmpInputLayoutType,_tmpPayPrice,_tmpExclusiveUseAppId,_tmpBadgeFlg,_tmpValue1,_tmpValue2,_tmpValue3,_tmpValue4,_tmpValue5,_tmpCreated,_tmpModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Menu getMenu(String menu_id) {
    // A null menu_id binds SQL NULL. Since NULL = NULL is not true in SQL, such a call finds no
    // row and returns null.
    final String _sql = "SELECT * from menu WHERE menu_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (menu_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menu_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfMenuTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_title");
      final int _cursorIndexOfMenuLead = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_lead");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfLayoutCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_category_id");
      final int _cursorIndexOfInputLayoutType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_layout_type");
      final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_price");
      final int _cursorIndexOfExclusiveUseAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "exclusive_use_appid");
      final int _cursorIndexOfBadgeFlg = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_flg");
      final int _cursorIndexOfValue1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value1");
      final int _cursorIndexOfValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "value2");
      final int _cursorIndexOfValue3 = CursorUtil.getColumnIndexOrThrow(_cursor, "value3");
      final int _cursorIndexOfValue4 = CursorUtil.getColumnIndexOrThrow(_cursor, "value4");
      final int _cursorIndexOfValue5 = CursorUtil.getColumnIndexOrThrow(_cursor, "value5");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final Menu _result;
      // If several rows share the same menu_id, only the first one the query yields is returned;
      // without ORDER BY, which row that is is not fixed.
      if(_cursor.moveToFirst()) {
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final String _tmpMenuTitle;
        _tmpMenuTitle = _cursor.getString(_cursorIndexOfMenuTitle);
        final String _tmpMenuLead;
        _tmpMenuLead = _cursor.getString(_cursorIndexOfMenuLead);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpLayoutCategoryId;
        _tmpLayoutCategoryId = _cursor.getInt(_cursorIndexOfLayoutCategoryId);
        final int _tmpInputLayoutType;
        _tmpInputLayoutType = _cursor.getInt(_cursorIndexOfInputLayoutType);
        final int _tmpPayPrice;
        _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
        final String _tmpExclusiveUseAppId;
        _tmpExclusiveUseAppId = _cursor.getString(_cursorIndexOfExclusiveUseAppId);
        final int _tmpBadgeFlg;
        _tmpBadgeFlg = _cursor.getInt(_cursorIndexOfBadgeFlg);
        final String _tmpValue1;
        _tmpValue1 = _cursor.getString(_cursorIndexOfValue1);
        final String _tmpValue2;
        _tmpValue2 = _cursor.getString(_cursorIndexOfValue2);
        final String _tmpValue3;
        _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
        final String _tmpValue4;
        _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
        final String _tmpValue5;
        _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _result = new Menu(_tmp_id,_tmpMenuId,_tmpMenuTitle,_tmpMenuLead,_tmpCategoryId,_tmpLayoutCategoryId,_tmpInputLayoutType,_tmpPayPrice,_tmpExclusiveUseAppId,_tmpBadgeFlg,_tmpValue1,_tmpValue2,_tmpValue3,_tmpValue4,_tmpValue5,_tmpCreated,_tmpModified);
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
  public List<Menu> getMenuByLayoutCategory(int layout_category_id) {
    // Filters only by layout_category_id, with no ordering; a value that matches nothing gives an
    // empty list.
    final String _sql = "SELECT * from menu WHERE layout_category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to long for binding, so zero and negative ids are matched
    // exactly as given.
    _statement.bindLong(_argIndex, layout_category_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfMenuTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_title");
      final int _cursorIndexOfMenuLead = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_lead");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfLayoutCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_category_id");
      final int _cursorIndexOfInputLayoutType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_layout_type");
      final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_price");
      final int _cursorIndexOfExclusiveUseAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "exclusive_use_appid");
      final int _cursorIndexOfBadgeFlg = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_flg");
      final int _cursorIndexOfValue1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value1");
      final int _cursorIndexOfValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "value2");
      final int _cursorIndexOfValue3 = CursorUtil.getColumnIndexOrThrow(_cursor, "value3");
      final int _cursorIndexOfValue4 = CursorUtil.getColumnIndexOrThrow(_cursor, "value4");
      final int _cursorIndexOfValue5 = CursorUtil.getColumnIndexOrThrow(_cursor, "value5");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final List<Menu> _result = new ArrayList<Menu>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Menu _item;
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final String _tmpMenuTitle;
        _tmpMenuTitle = _cursor.getString(_cursorIndexOfMenuTitle);
        final String _tmpMenuLead;
        _tmpMenuLead = _cursor.getString(_cursorIndexOfMenuLead);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpLayoutCategoryId;
        _tmpLayoutCategoryId = _cursor.getInt(_cursorIndexOfLayoutCategoryId);
        final int _tmpInputLayoutType;
        _tmpInputLayoutType = _cursor.getInt(_cursorIndexOfInputLayoutType);
        final int _tmpPayPrice;
        _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
        final String _tmpExclusiveUseAppId;
        _tmpExclusiveUseAppId = _cursor.getString(_cursorIndexOfExclusiveUseAppId);
        final int _tmpBadgeFlg;
        _tmpBadgeFlg = _cursor.getInt(_cursorIndexOfBadgeFlg);
        final String _tmpValue1;
        _tmpValue1 = _cursor.getString(_cursorIndexOfValue1);
        final String _tmpValue2;
        _tmpValue2 = _cursor.getString(_cursorIndexOfValue2);
        final String _tmpValue3;
        _tmpValue3 = _cursor.getString(_cursorIndexOfValue3);
        final String _tmpValue4;
        _tmpValue4 = _cursor.getString(_cursorIndexOfValue4);
        final String _tmpValue5;
        _tmpValue5 = _cursor.getString(_cursorIndexOfValue5);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _item = new Menu(_tmp_id,_tmpMenuId,_tmpMenuTitle,_tmpMenuLead,_tmpCategoryId,_tmpLayoutCategoryId,_tmpInputLayoutType,_tmpPayPrice,_tmpExclusiveUseAppId,_tmpBadgeFlg,_tmpValue1,_tmpValue2,_tmpValue3,_tmpValue4,_tmpValue5,_tmpCreated,_tmpModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Subtitle> getSubtitleList(String menu_id) {
    // Rows come back in ascending sub_no order; rows with equal sub_no have no fixed order among
    // themselves.
    final String _sql = "SELECT * from subtitle WHERE menu_id = ? ORDER BY sub_no";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getMenu, a null menu_id binds NULL and matches nothing, which yields an empty list.
    if (menu_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menu_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfSubNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_no");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfLayoutType = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_type");
      final int _cursorIndexOfPreviewLayoutType = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_layout_type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final List<Subtitle> _result = new ArrayList<Subtitle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subtitle _item;
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        final int _tmpSubNo;
        _tmpSubNo = _cursor.getInt(_cursorIndexOfSubNo);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final int _tmpLayoutType;
        _tmpLayoutType = _cursor.getInt(_cursorIndexOfLayoutType);
        final int _tmpPreviewLayoutType;
        _tmpPreviewLayoutType = _cursor.getInt(_cursorIndexOfPreviewLayoutType);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        // The argument order mirrors the Subtitle constructor, and the field set matches the
        // columns bound by the subtitle insert.
        _item = new Subtitle(_tmp_id,_tmpMenuId,_tmpSubNo,_tmpSubtitle,_tmpLayoutType,_tmpPreviewLayoutType,_tmpCreated,_tmpModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
