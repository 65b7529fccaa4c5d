/*
 * Opens and checks the SQLite file holding the `payment` table and exposes a single
 * PaymentDatabaseDao_Impl for it. The RoomOpenHelper delegate creates the table on first use,
 * drops it on destructive migration, compares the on-disk schema with the expected eleven columns
 * on open, and wires the invalidation tracker before user callbacks run. createInvalidationTracker
 * names only `payment`, clearAllTables empties it, and the DAO getter builds its instance once and
 * shares it across threads.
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
public final class PaymentDatabase_Impl extends PaymentDatabase {
  // Volatile so the lazily built DAO is visible fully constructed to threads reading it outside
  // the lock.
  private volatile PaymentDatabaseDao _paymentDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `_id` uses AUTOINCREMENT, so keys that SQLite assigns when the insert passes 0 are never
        // reused after deletes; every other column is NOT NULL, which onValidateSchema must
        // mirror.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payment` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mkbCode` TEXT NOT NULL, `status` TEXT NOT NULL, `code` TEXT NOT NULL, `payTime` TEXT NOT NULL, `menuId` TEXT NOT NULL, `menuTitle` TEXT NOT NULL, `payPrice` INTEGER NOT NULL, `resultData` TEXT NOT NULL, `modified` TEXT NOT NULL, `created` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here must equal the two strings passed to RoomOpenHelper after the
        // delegate, or later opens see a schema change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a84b73a0b932c9b745291d11f47bfa30')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called for destructive migration; callbacks hear onDestructiveMigration only after the
        // table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `payment`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs once after createAllTables on a new file, giving each registered callback the
        // freshly created database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts, since the tracker works through this
        // database.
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
        // Removes FTS sync triggers before migration steps run; onPostMigrate below adds nothing
        // afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 11 matches the number of columns in the `payment` table.
        final HashMap<String, TableInfo.Column> _columnsPayment = new HashMap<String, TableInfo.Column>(11);
        // Primary-key position 1 marks `_id` as the only key column; every other column gets 0.
        _columnsPayment.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("mkbCode", new TableInfo.Column("mkbCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payTime", new TableInfo.Column("payTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("menuId", new TableInfo.Column("menuId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("menuTitle", new TableInfo.Column("menuTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payPrice", new TableInfo.Column("payPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("resultData", new TableInfo.Column("resultData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("modified", new TableInfo.Column("modified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("created", new TableInfo.Column("created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayment = new TableInfo("payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
        final TableInfo _existingPayment = TableInfo.read(_db, "payment");
        // Any mismatch between the expected and the on-disk table returns an invalid result whose
        // message lists both descriptions.
        if (! _infoPayment.equals(_existingPayment)) {
          return new RoomOpenHelper.ValidationResult(false, "payment(jp.ne.telronor.apps.ami2.database.entity.Payment).\n"
                  + " Expected:\n" + _infoPayment + "\n"
                  + " Found:\n" + _existingPayment);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a84b73a0b932c9b745291d11f47bfa30", "a84b73a0b932c9b745291d11f47bfa30");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so only writes to `payment` notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "payment");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, before any database access.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `payment`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint runs after the transaction ends so the emptied pages leave the WAL;
      // VACUUM is skipped while an outer transaction stays open, since SQLite cannot vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PaymentDatabaseDao getPaymentDatabaseDao() {
    // Double-checked locking: the unlocked read serves the common case, and the locked recheck
    // keeps two racing threads from creating two DAOs.
    if (_paymentDatabaseDao != null) {
      return _paymentDatabaseDao;
    } else {
      synchronized(this) {
        if(_paymentDatabaseDao == null) {
          _paymentDatabaseDao = new PaymentDatabaseDao_Impl(this);
        }
        return _paymentDatabaseDao;
      }
    }
  }
}
