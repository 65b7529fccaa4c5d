/*
 * Opens and checks the SQLite file holding `point_histories` and `points`, and exposes one
 * PointDatabaseDao_Impl for both. The RoomOpenHelper delegate creates both tables on first use,
 * drops both on destructive migration, and on open validates them in order, stopping at the first
 * table that differs. The invalidation tracker covers both tables, clearAllTables empties them in
 * one transaction, and the DAO getter builds its instance once under a lock and shares it.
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
public final class PointDatabase_Impl extends PointDatabase {
  // Volatile so the DAO assigned inside the lock is seen fully built on the unlocked read path.
  private volatile PointDatabaseDao _pointDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keys combine with the nullif in the DAO insert so a history with id 0 gets
        // a fresh, never-reused id; `created` is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `point_histories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_point` INTEGER NOT NULL, `add_type` INTEGER NOT NULL, `campaign_type` INTEGER NOT NULL, `created` TEXT)");
        // `id` has no AUTOINCREMENT, so rows need an explicit id; `title` is INTEGER, matching the
        // int the DAO writes and reads through it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `points` (`id` INTEGER NOT NULL, `title` INTEGER NOT NULL, `modified` TEXT, `created` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here must match the strings given to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6336da9305e6bcf365548f861a070b49')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before callbacks receive onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `point_histories`");
        _db.execSQL("DROP TABLE IF EXISTS `points`");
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
            // Callbacks see a new file only after both tables and the master row exist.
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // The tracker is initialised on this database before callbacks run, so they can already
        // observe both tables.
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
        // `point_histories` is checked first; if it fails, `points` is never examined, so the
        // message names only the first mismatching table.
        final HashMap<String, TableInfo.Column> _columnsPointHistories = new HashMap<String, TableInfo.Column>(5);
        _columnsPointHistories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointHistories.put("add_point", new TableInfo.Column("add_point", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointHistories.put("add_type", new TableInfo.Column("add_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointHistories.put("campaign_type", new TableInfo.Column("campaign_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPointHistories.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPointHistories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPointHistories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPointHistories = new TableInfo("point_histories", _columnsPointHistories, _foreignKeysPointHistories, _indicesPointHistories);
        final TableInfo _existingPointHistories = TableInfo.read(_db, "point_histories");
        if (! _infoPointHistories.equals(_existingPointHistories)) {
          return new RoomOpenHelper.ValidationResult(false, "point_histories(jp.ne.telronor.apps.ami2.database.entity.PointHistory).\n"
                  + " Expected:\n" + _infoPointHistories + "\n"
                  + " Found:\n" + _existingPointHistories);
        }
        // Capacity 4 matches the `points` columns; `id` is key position 1 and `modified` and
        // `created` must stay nullable.
        final HashMap<String, TableInfo.Column> _columnsPoints = new HashMap<String, TableInfo.Column>(4);
        _columnsPoints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("title", new TableInfo.Column("title", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("modified", new TableInfo.Column("modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoints.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoints = new TableInfo("points", _columnsPoints, _foreignKeysPoints, _indicesPoints);
        final TableInfo _existingPoints = TableInfo.read(_db, "points");
        // A mismatch here returns an invalid result naming the Point entity and showing expected
        // and found descriptions.
        if (! _infoPoints.equals(_existingPoints)) {
          return new RoomOpenHelper.ValidationResult(false, "points(jp.ne.telronor.apps.ami2.database.entity.Point).\n"
                  + " Expected:\n" + _infoPoints + "\n"
                  + " Found:\n" + _existingPoints);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6336da9305e6bcf365548f861a070b49", "6336da9305e6bcf365548f861a070b49");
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
    // Both table names are registered, so writes to either notify observers; names must match
    // those in createAllTables exactly.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "point_histories","points");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so a failure in the second rolls back the first
      // instead of leaving one table empty.
      _db.execSQL("DELETE FROM `point_histories`");
      _db.execSQL("DELETE FROM `points`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends; VACUUM waits for no enclosing transaction,
      // because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PointDatabaseDao getPointDatabaseDao() {
    // The lock is taken only while the DAO is still null; the inner recheck stops two threads from
    // each building one.
    if (_pointDatabaseDao != null) {
      return _pointDatabaseDao;
    } else {
      synchronized(this) {
        if(_pointDatabaseDao == null) {
          _pointDatabaseDao = new PointDatabaseDao_Impl(this);
        }
        return _pointDatabaseDao;
      }
    }
  }
}
