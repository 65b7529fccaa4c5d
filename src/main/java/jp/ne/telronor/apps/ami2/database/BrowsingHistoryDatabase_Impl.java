/*
 * Room database holding only browsing_history, at schema version 1, built the same way as
 * AppDatabase_Impl but separate from it. Its open helper creates the table and its menu_id index
 * and validates the stored layout against the expected one. It notifies registered callbacks on
 * create, open and destructive migration. clearAllTables empties the table, and
 * getBrowsingHistoryDatabaseDao returns one lazily built DAO per instance.
 */
package jp.ne.telronor.apps.ami2.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BrowsingHistoryDatabase_Impl extends BrowsingHistoryDatabase {
  // volatile for the lock-free first check in getBrowsingHistoryDatabaseDao.
  private volatile BrowsingHistoryDatabaseDao _browsingHistoryDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1. The two strings after the delegate are the identity hashes accepted from
    // room_master_table, and the first must equal the one createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, an id bound as NULL gets a value never used before in this table,
        // even after deletes. menu_id must be present, and created may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `browsing_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menu_id` TEXT NOT NULL, `created` TEXT)");
        // Backs the DAO's WHERE menu_id = ? lookup; validation expects this exact non-unique
        // index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_browsing_history_menu_id` ON `browsing_history` (`menu_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6df33985fbb64f55b3edbfb96cb95413')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the only table, losing all history, then tells each callback.
        _db.execSQL("DROP TABLE IF EXISTS `browsing_history`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks run after createAllTables, on a brand-new file only.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker started before callbacks run, so callbacks find
        // both ready.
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
        final HashMap<String, TableInfo.Column> _columnsBrowsingHistory = new HashMap<String, TableInfo.Column>(3);
        // id is notNull with primary-key position 1, menu_id is notNull, and created is nullable,
        // each matching createAllTables.
        _columnsBrowsingHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowsingHistory.put("menu_id", new TableInfo.Column("menu_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowsingHistory.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrowsingHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrowsingHistory = new HashSet<TableInfo.Index>(1);
        _indicesBrowsingHistory.add(new TableInfo.Index("index_browsing_history_menu_id", false, Arrays.asList("menu_id")));
        final TableInfo _infoBrowsingHistory = new TableInfo("browsing_history", _columnsBrowsingHistory, _foreignKeysBrowsingHistory, _indicesBrowsingHistory);
        final TableInfo _existingBrowsingHistory = TableInfo.read(_db, "browsing_history");
        // A mismatch returns the Expected and Found layouts; RoomOpenHelper then throws instead of
        // opening.
        if (! _infoBrowsingHistory.equals(_existingBrowsingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "browsing_history(jp.ne.telronor.apps.ami2.database.entity.BrowsingHistroy).\n"
                  + " Expected:\n" + _infoBrowsingHistory + "\n"
                  + " Found:\n" + _existingBrowsingHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6df33985fbb64f55b3edbfb96cb95413", "a2f73724278eb311106916f7bf5ff92d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // browsing_history is the only table observers can follow here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "browsing_history");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `browsing_history`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the DELETE fails. The transaction ends, the WAL is checkpointed, and VACUUM
      // runs only when no outer transaction is open, as SQLite requires.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BrowsingHistoryDatabaseDao getBrowsingHistoryDatabaseDao() {
    // Double-checked locking gives one DAO per database object, created on first use.
    if (_browsingHistoryDatabaseDao != null) {
      return _browsingHistoryDatabaseDao;
    } else {
      synchronized(this) {
        if(_browsingHistoryDatabaseDao == null) {
          _browsingHistoryDatabaseDao = new BrowsingHistoryDatabaseDao_Impl(this);
        }
        return _browsingHistoryDatabaseDao;
      }
    }
  }
}
