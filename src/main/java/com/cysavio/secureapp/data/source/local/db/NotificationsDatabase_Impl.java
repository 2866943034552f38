/*
 * Room database implementation holding one table, notifications, keyed by its type column, at
 * schema version 3. getNotificationDao builds a single FieldRepository_Impl bound to this database
 * on first use. createOpenHelper supplies a RoomOpenHelper delegate that Room calls when a
 * connection opens: it creates or drops the table, informs registered callbacks and checks the
 * stored table against the expected column layout. clearAllTables empties the table and then
 * compacts the file.
 */
package com.cysavio.secureapp.data.source.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import java.util.Arrays;
import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.FieldRepository;
import unnamed.FieldRepository_Impl;

public final class NotificationsDatabase_Impl extends NotificationsDatabase {
    /**
     * Cached DAO for getNotificationDao; volatile so a non-null read outside the lock also sees
     * the finished object.
     */
    private volatile FieldRepository notificationDao;

    /**
     * Double-checked locking: the unlocked read handles the usual case, and the second null test
     * under the lock keeps two racing threads from building separate instances.
     */
    @Override
    public FieldRepository getNotificationDao() {
        if (this.notificationDao != null) {
            return this.notificationDao;
        } else {
            synchronized(this) {
                if(this.notificationDao == null) {
                    this.notificationDao = new FieldRepository_Impl(this);
                }
                return this.notificationDao;
            }
        }
    }

    /**
     * Removes every notification row but keeps the table and room_master_table, then flushes the
     * log and compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Fails fast on the main thread unless main-thread queries were allowed when the database
        // was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notifications`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Copies write-ahead log content into the main file; only the side effect matters, so
            // the cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // A read-only connection cannot rewrite the file, so VACUUM is skipped for it. It is
            // also skipped while an outer transaction is open, since VACUUM cannot run inside one.
            if (!_db.isReadOnly() && !_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observers are told of changes to notifications only; the name must match the table
        // created below.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notifications");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // type is the primary key, so each type has at most one row. All seven columns are
                // NOT NULL, matching notNull true for every column in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`type` TEXT NOT NULL, `visible` INTEGER NOT NULL, `counter` INTEGER NOT NULL, `openAppCounter` INTEGER NOT NULL, `notNowCounter` INTEGER NOT NULL, `openByUser` INTEGER NOT NULL, `time` TEXT NOT NULL, PRIMARY KEY(`type`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash that Room checks on open against the first hash
                // string passed to RoomOpenHelper below, so both literals must stay identical.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d9b08314cbb7915794db0012c101a14')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `notifications`");
                // When mCallbacks is null the loop is skipped. Its size is read once, so entries added
                // meanwhile are not called.
                if (NotificationsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = NotificationsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        NotificationsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new database and hands it to each registered
            // callback.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (NotificationsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = NotificationsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        NotificationsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                NotificationsDatabase_Impl.this.mDatabase = _db;
                // mDatabase and the invalidation tracker are set up on this connection before any
                // callback's onOpen sees it.
                NotificationsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (NotificationsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = NotificationsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        NotificationsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Drops FTS sync triggers before migrations run; onPostMigrate does nothing.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Builds the expected layout of notifications and compares it with the stored one. A
            // mismatch in any column, foreign key or index returns false with the entity class and
            // both layouts in the message.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(7);
                _columnsNotifications.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, 1));
                _columnsNotifications.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, 1));
                _columnsNotifications.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                _columnsNotifications.put("openAppCounter", new TableInfo.Column("openAppCounter", "INTEGER", true, 0, null, 1));
                _columnsNotifications.put("notNowCounter", new TableInfo.Column("notNowCounter", "INTEGER", true, 0, null, 1));
                _columnsNotifications.put("openByUser", new TableInfo.Column("openByUser", "INTEGER", true, 0, null, 1));
                _columnsNotifications.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
                final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
                if (!_infoNotifications.equals(_existingNotifications)) {
                    return new RoomOpenHelper.ValidationResult(false, "notifications(com.cysavio.secureapp.data.source.local.db.entity.NotificationEntity).\n"
                            + " Expected:\n" + _infoNotifications + "\n"
                            + " Found:\n" + _existingNotifications);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7d9b08314cbb7915794db0012c101a14", "a48a1e39469f92a23fa4cc13acf018fc");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory set in the configuration creates the actual helper from the context, file
        // name and callback above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the converter classes FieldRepository_Impl needs, so Room can check they were supplied
     * when the database was built.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FieldRepository.class, FieldRepository_Impl.getRequiredConverters());
        return (Map<Class<?>, List<Class<?>>>)_typeConvertersMap;
    }


    /**
     * No automatic migrations exist, so this list and the spec set below are both empty.
     */
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }
}
