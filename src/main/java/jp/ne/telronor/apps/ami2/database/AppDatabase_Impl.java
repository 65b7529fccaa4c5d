/*
 * Room database for three tables, menu, app_info and subtitle, at schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the tables on a new file and drops
 * them on destructive migration. The delegate also compares the file's tables with the expected
 * columns and indices when RoomOpenHelper asks, then hands the open database to the invalidation
 * tracker. clearAllTables empties all three tables in one transaction, and getAppDatabaseDao
 * lazily builds a single AppDatabaseDao_Impl per database instance. The identity hash written into
 * room_master_table must match one passed to RoomOpenHelper, or opening fails.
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
public final class AppDatabase_Impl extends AppDatabase {
  // volatile, so the unsynchronized first check in getAppDatabaseDao sees a fully built DAO
  // published by another thread.
  private volatile AppDatabaseDao _appDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version. The two strings after the delegate are the identity
    // hashes RoomOpenHelper accepts from room_master_table, and a stored hash matching neither
    // makes it throw.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // NOT NULL here must match notNull true in onValidateSchema. _id is the only primary key,
        // and value1 to value5, exclusive_use_appid, created and modified accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menu` (`_id` INTEGER NOT NULL, `menu_id` TEXT NOT NULL, `menu_title` TEXT NOT NULL, `menu_lead` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `layout_category_id` INTEGER NOT NULL, `input_layout_type` INTEGER NOT NULL, `pay_price` INTEGER NOT NULL, `exclusive_use_appid` TEXT, `badge_flg` INTEGER NOT NULL, `value1` TEXT, `value2` TEXT, `value3` TEXT, `value4` TEXT, `value5` TEXT, `created` TEXT, `modified` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (`_id` INTEGER NOT NULL, `menu_last_update` TEXT NOT NULL, `created` TEXT, `modified` TEXT, PRIMARY KEY(`_id`))");
        // sub_no, layout_type and preview_layout_type are required integers. menu_id has no
        // foreign key to menu, so a row can name a menu id with no matching menu row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subtitle` (`_id` INTEGER NOT NULL, `menu_id` TEXT NOT NULL, `sub_no` INTEGER NOT NULL, `subtitle` TEXT NOT NULL, `layout_type` INTEGER NOT NULL, `preview_layout_type` INTEGER NOT NULL, `created` TEXT, `modified` TEXT, PRIMARY KEY(`_id`))");
        // Validation expects exactly this non-unique index on the single column menu_id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_subtitle_menu_id` ON `subtitle` (`menu_id`)");
        // Holds the row with the identity hash; INSERT OR REPLACE keeps it a single row even if
        // the table already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '812a6d72ffbceed535a530777dcfb3e3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration: the three tables are dropped without copying their data,
        // then each registered callback is told.
        _db.execSQL("DROP TABLE IF EXISTS `menu`");
        _db.execSQL("DROP TABLE IF EXISTS `app_info`");
        _db.execSQL("DROP TABLE IF EXISTS `subtitle`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables on a brand-new file, so callbacks find
        // the tables already in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker set up on it before any
        // registered callback runs, so callbacks find both ready.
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
        // Removes Room's FTS content-sync triggers before a migration; none of these three tables
        // is FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is described by name, type, notNull, primary-key position (1 for _id, 0 for
        // the others) and no default. The map size 17 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsMenu = new HashMap<String, TableInfo.Column>(17);
        _columnsMenu.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("menu_id", new TableInfo.Column("menu_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("menu_title", new TableInfo.Column("menu_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("menu_lead", new TableInfo.Column("menu_lead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("layout_category_id", new TableInfo.Column("layout_category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("input_layout_type", new TableInfo.Column("input_layout_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("pay_price", new TableInfo.Column("pay_price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here mirrors the nullable exclusive_use_appid in createAllTables; changing one
        // without the other makes validation fail.
        _columnsMenu.put("exclusive_use_appid", new TableInfo.Column("exclusive_use_appid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("badge_flg", new TableInfo.Column("badge_flg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("value1", new TableInfo.Column("value1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("value2", new TableInfo.Column("value2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("value3", new TableInfo.Column("value3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("value4", new TableInfo.Column("value4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("value5", new TableInfo.Column("value5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenu.put("modified", new TableInfo.Column("modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenu = new TableInfo("menu", _columnsMenu, _foreignKeysMenu, _indicesMenu);
        // TableInfo.read takes the real layout from the open file, and equals compares columns,
        // foreign keys and indices.
        final TableInfo _existingMenu = TableInfo.read(_db, "menu");
        // The first mismatching table returns at once with an Expected/Found message, so later
        // tables are not checked; RoomOpenHelper then throws instead of opening.
        if (! _infoMenu.equals(_existingMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "menu(jp.ne.telronor.apps.ami2.database.entity.Menu).\n"
                  + " Expected:\n" + _infoMenu + "\n"
                  + " Found:\n" + _existingMenu);
        }
        final HashMap<String, TableInfo.Column> _columnsAppInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsAppInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfo.put("menu_last_update", new TableInfo.Column("menu_last_update", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfo.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppInfo.put("modified", new TableInfo.Column("modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppInfo = new TableInfo("app_info", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
        final TableInfo _existingAppInfo = TableInfo.read(_db, "app_info");
        if (! _infoAppInfo.equals(_existingAppInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "app_info(jp.ne.telronor.apps.ami2.database.entity.AppInfo).\n"
                  + " Expected:\n" + _infoAppInfo + "\n"
                  + " Found:\n" + _existingAppInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsSubtitle = new HashMap<String, TableInfo.Column>(8);
        _columnsSubtitle.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("menu_id", new TableInfo.Column("menu_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("sub_no", new TableInfo.Column("sub_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("layout_type", new TableInfo.Column("layout_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("preview_layout_type", new TableInfo.Column("preview_layout_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("modified", new TableInfo.Column("modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubtitle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubtitle = new HashSet<TableInfo.Index>(1);
        // subtitle is the only table here expected to carry an index. Its name, unique flag false
        // and column list must all match what createAllTables made.
        _indicesSubtitle.add(new TableInfo.Index("index_subtitle_menu_id", false, Arrays.asList("menu_id")));
        final TableInfo _infoSubtitle = new TableInfo("subtitle", _columnsSubtitle, _foreignKeysSubtitle, _indicesSubtitle);
        final TableInfo _existingSubtitle = TableInfo.read(_db, "subtitle");
        if (! _infoSubtitle.equals(_existingSubtitle)) {
          return new RoomOpenHelper.ValidationResult(false, "subtitle(jp.ne.telronor.apps.ami2.database.entity.Subtitle).\n"
                  + " Expected:\n" + _infoSubtitle + "\n"
                  + " Found:\n" + _existingSubtitle);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "812a6d72ffbceed535a530777dcfb3e3", "f3a1a0d6f63a0e5d8a2218185d28f797");
    // configuration.name becomes the file name; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper type comes from the configured factory, not from this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These three names are the tables whose changes observers can follow; there are no shadow
    // tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "menu","app_info","subtitle");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs commit together or not at all; their order does not matter because no
      // foreign keys link the tables.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `menu`");
      _db.execSQL("DELETE FROM `app_info`");
      _db.execSQL("DELETE FROM `subtitle`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a DELETE threw. The transaction ends (rolled back when not marked
      // successful), the WAL is checkpointed, and VACUUM runs only outside any enclosing
      // transaction, where SQLite allows it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppDatabaseDao getAppDatabaseDao() {
    // Double-checked lazy creation: the fast path skips locking once the DAO exists, and the
    // second check under the lock keeps two threads from building two instances.
    if (_appDatabaseDao != null) {
      return _appDatabaseDao;
    } else {
      synchronized(this) {
        if(_appDatabaseDao == null) {
          _appDatabaseDao = new AppDatabaseDao_Impl(this);
        }
        return _appDatabaseDao;
      }
    }
  }
}
