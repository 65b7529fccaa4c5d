/*
 * Sets up the free_menu_status SQLite database: how it is created, checked against its expected
 * shape and cleared, and which DAO it hands out. createOpenHelper supplies a callback that creates
 * the table and Room's master table on first open, drops the table on destructive migration, and
 * on every open compares the real table with the expected one. The invalidation tracker watches
 * only free_menu_status. getFreeMenuStatusDatabaseDao builds one FreeMenuStatusDatabaseDao_Impl on
 * first use and returns that same instance afterwards.
 */
package jp.ne.telronor.apps.ami2.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FreeMenuStatusDatabase_Impl extends FreeMenuStatusDatabase {
  // volatile, so a DAO set by one thread under the lock is seen fully built by threads that read
  // this field without the lock.
  private volatile FreeMenuStatusDatabaseDao _freeMenuStatusDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The two identical strings passed after the delegate
    // are the identity hashes the helper compares with the one createAllTables stores.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns, NOT NULL flags and primary key here must stay in step with
        // onValidateSchema, or a newly created database would fail its own check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `free_menu_status` (`id` TEXT NOT NULL, `sort_order_id` INTEGER NOT NULL, `menu_id` TEXT NOT NULL, `is_opened` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `opened_date` INTEGER, `read_date` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same hash string that is passed to RoomOpenHelper below, so that later opens
        // can compare the two.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65d50411ec7050e3ab28112c22379d95')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `free_menu_status`");
        // Listeners are told only after the table is dropped, so they see the emptied schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is recorded and the invalidation tracker is set up before the user
        // callbacks run, so a callback that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: id is primary key position 1, the two date columns are the only nullable
        // ones, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsFreeMenuStatus = new HashMap<String, TableInfo.Column>(7);
        _columnsFreeMenuStatus.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeMenuStatus.put("sort_order_id", new TableInfo.Column("sort_order_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeMenuStatus.put("menu_id", new TableInfo.Column("menu_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeMenuStatus.put("is_opened", new TableInfo.Column("is_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeMenuStatus.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeMenuStatus.put("opened_date", new TableInfo.Column("opened_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeMenuStatus.put("read_date", new TableInfo.Column("read_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeMenuStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreeMenuStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreeMenuStatus = new TableInfo("free_menu_status", _columnsFreeMenuStatus, _foreignKeysFreeMenuStatus, _indicesFreeMenuStatus);
        final TableInfo _existingFreeMenuStatus = TableInfo.read(_db, "free_menu_status");
        // Any difference in column names, types, nullability or key position fails validation,
        // with a message that lists both the expected and the found table info.
        if (! _infoFreeMenuStatus.equals(_existingFreeMenuStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "free_menu_status(jp.ne.telronor.apps.ami2.database.entity.FreeMenuStatus).\n"
                  + " Expected:\n" + _infoFreeMenuStatus + "\n"
                  + " Found:\n" + _existingFreeMenuStatus);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "65d50411ec7050e3ab28112c22379d95", "65d50411ec7050e3ab28112c22379d95");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are mapped, so only writes to free_menu_status itself trigger
    // invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "free_menu_status");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so a call from the main thread is refused before any work
    // starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `free_menu_status`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint is forced so the removed rows are written
      // back to the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when none is open; if the
      // caller still holds an outer transaction, the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FreeMenuStatusDatabaseDao getFreeMenuStatusDatabaseDao() {
    // Double-checked locking: the unlocked read serves the usual case, and the second check inside
    // synchronized stops two threads from each building a DAO.
    if (_freeMenuStatusDatabaseDao != null) {
      return _freeMenuStatusDatabaseDao;
    } else {
      synchronized(this) {
        if(_freeMenuStatusDatabaseDao == null) {
          _freeMenuStatusDatabaseDao = new FreeMenuStatusDatabaseDao_Impl(this);
        }
        return _freeMenuStatusDatabaseDao;
      }
    }
  }
}
