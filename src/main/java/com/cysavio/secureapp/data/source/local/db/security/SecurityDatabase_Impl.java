/*
 * Implements a Room database for the single table burglar_records at schema version 1.
 * getSecurityDao creates one BurglarRecordDao on first use. createOpenHelper hands Room a
 * delegate: it creates the table and identity row on a fresh database, drops the table on
 * destructive migration, checks the live schema on open, and forwards create, open and
 * destructive-migration events to registered callbacks. The invalidation tracker watches the same
 * table, so its name must stay the same in both places. clearAllTables deletes every row, then
 * compacts the file.
 */
package com.cysavio.secureapp.data.source.local.db.security;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BurglarRecordDao;
import unnamed.ItemStore;

public final class SecurityDatabase_Impl extends SecurityDatabase {
  /**
   * Volatile so a DAO assigned inside the synchronized block is visible to threads that read it on
   * the unlocked fast path.
   */
  private volatile ItemStore burglarDao;

  @Override
  public ItemStore getSecurityDao() {
    // Double-checked locking: the first read skips the lock once the DAO exists. The check is
    // repeated under the lock, so concurrent first calls still build only one instance.
    if (burglarDao != null) {
      return burglarDao;
    } else {
      synchronized(this) {
        if(burglarDao == null) {
          burglarDao = new BurglarRecordDao(this);
        }
        return burglarDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only burglar_records is observed; the empty maps mean no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "burglar_records");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 and the first hash passed after it pair with the hash row written
    // below; Room compares the stored hash on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _connection) {
        // Column names, types and NOT NULL flags must match onValidateSchema exactly, or every
        // open fails validation.
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `burglar_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `createTime` INTEGER NOT NULL)");
        _connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, however often this runs.
        _connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b92e4c780838cf235e9eeef2b146ad1c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _connection) {
        _connection.execSQL("DROP TABLE IF EXISTS `burglar_records`");
        // mCallbacks is null when no callbacks were registered, so each loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_connection);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _connection) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_connection);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _connection) {
        // The connection is stored and the tracker set up before user callbacks run, so callbacks
        // see an initialised database.
        mDatabase = _connection;
        internalInitInvalidationTracker(_connection);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_connection);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _connection) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _connection) {
        // Clears any FTS sync triggers left after a migration; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_connection);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _connection) {
        final HashMap<String, TableInfo.Column> _columnsBurglarRecords = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, type, notNull, primary-key position and default value. Only id has
        // position 1; the other columns use 0.
        _columnsBurglarRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBurglarRecords.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        _columnsBurglarRecords.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBurglarRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBurglarRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBurglarRecords = new TableInfo("burglar_records", _columnsBurglarRecords, _foreignKeysBurglarRecords, _indicesBurglarRecords);
        // A missing column, a changed type or changed nullability in the table read from disk
        // makes the comparison fail.
        final TableInfo _existingBurglarRecords = TableInfo.read(_connection, "burglar_records");
        if (! _infoBurglarRecords.equals(_existingBurglarRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "burglar_records(com.cysavio.secureapp.data.source.local.db.security.entity.BurglarRecordEntity).\n"
                  + " Expected:\n" + _infoBurglarRecords + "\n"
                  + " Found:\n" + _existingBurglarRecords);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b92e4c780838cf235e9eeef2b146ad1c", "8ea9ee46853bf7879658eb0209019466");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `burglar_records`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the delete succeeded; without setTransactionSuccessful the delete is
      // rolled back.
      super.endTransaction();
      // The full WAL checkpoint moves logged pages into the main file before VACUUM; the cursor is
      // closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction or on a read-only database, so it is skipped while
      // an outer transaction is still open.
      if (!_db.isReadOnly() && !_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converters that BurglarRecordDao reports under the ItemStore DAO type.
    _typeConvertersMap.put(ItemStore.class, BurglarRecordDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoAutoMigrationSpecs) {
    // No auto-migrations are defined, so an empty list is returned.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoAutoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoAutoMigrationSpecsSet;
  }
}
