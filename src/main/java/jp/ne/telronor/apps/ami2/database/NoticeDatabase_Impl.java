/*
 * Builds the SQLite helper for the notice database and hands out its single DAO. createOpenHelper
 * wraps a RoomOpenHelper delegate whose hooks create, drop, validate and open the one `notice`
 * table, then asks the configured factory for a helper that uses that callback. The invalidation
 * tracker watches `notice`, clearAllTables empties it, and getNoticeDatabaseDao lazily builds one
 * NoticeDatabaseDao_Impl bound to this instance. The version 1 passed to the delegate and the
 * identity hash given to RoomOpenHelper must agree with what createAllTables writes into
 * room_master_table, or an existing file is treated as holding a different schema.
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
public final class NoticeDatabase_Impl extends NoticeDatabase {
  // Volatile so that a DAO published inside the lock by one thread is seen fully built by threads
  // that read it on the unsynchronized fast path of getNoticeDatabaseDao.
  private volatile NoticeDatabaseDao _noticeDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is the whole primary key with no AUTOINCREMENT, so callers supply ids themselves;
        // `modified` and `created` are the only nullable columns, and onValidateSchema must
        // describe the table the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `read_flg` INTEGER NOT NULL, `modified` TEXT, `created` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; RoomOpenHelper reads it back on later opens and compares
        // it with the hash passed to its constructor below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2fe8c5f09a44818a4fa42ecacf108984')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `notice`");
        // mCallbacks is null when no callback was registered, hence the guard here and in the
        // other hooks.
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
        mDatabase = _db;
        // The tracker is initialised before user callbacks run, so an onOpen callback that queries
        // or observes tables already has invalidation working.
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
        final HashMap<String, TableInfo.Column> _columnsNotice = new HashMap<String, TableInfo.Column>(6);
        // The fourth argument is the column's position in the primary key: 1 makes `id` the first
        // and only key column, while 0 leaves the other columns outside the key.
        _columnsNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("read_flg", new TableInfo.Column("read_flg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("modified", new TableInfo.Column("modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotice = new TableInfo("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
        final TableInfo _existingNotice = TableInfo.read(_db, "notice");
        // TableInfo.read describes the table as it is on disk; any difference in columns, types,
        // nullability, key, foreign keys or indices fails validation, and the message shows both
        // descriptions.
        if (! _infoNotice.equals(_existingNotice)) {
          return new RoomOpenHelper.ValidationResult(false, "notice(jp.ne.telronor.apps.ami2.database.entity.Notice).\n"
                  + " Expected:\n" + _infoNotice + "\n"
                  + " Found:\n" + _existingNotice);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2fe8c5f09a44818a4fa42ecacf108984", "2fe8c5f09a44818a4fa42ecacf108984");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notice");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread; the delete runs in a transaction, then a full WAL
    // checkpoint moves the log back into the file, and VACUUM runs only if no enclosing
    // transaction is still open, since SQLite refuses VACUUM inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notice`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NoticeDatabaseDao getNoticeDatabaseDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock keeps
    // two threads that both saw null from building two DAOs.
    if (_noticeDatabaseDao != null) {
      return _noticeDatabaseDao;
    } else {
      synchronized(this) {
        if(_noticeDatabaseDao == null) {
          _noticeDatabaseDao = new NoticeDatabaseDao_Impl(this);
        }
        return _noticeDatabaseDao;
      }
    }
  }
}
