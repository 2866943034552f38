/*
 * Room database implementation for four tables, items, info, files and file_tasks, at schema
 * version 3. Each of the four DAO getters builds one DAO instance bound to this database on first
 * use and keeps it in a volatile field. createOpenHelper supplies a RoomOpenHelper delegate whose
 * methods Room calls while a connection is first opened, to create, drop, announce and validate
 * the tables. The table names and columns in createAllTables, onValidateSchema, clearAllTables and
 * createInvalidationTracker therefore have to stay in step. clearAllTables empties the four data
 * tables in one transaction and then compacts the file.
 */
package com.cysavio.secureapp.data.source.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;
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

import unnamed.FileDaoImpl;
import unnamed.ItemDao;
import unnamed.ItemDao2;
import unnamed.ItemDao_Impl;
import unnamed.KeyValueStore;
import unnamed.KeyValueStore_Impl;
import unnamed.TasksDao;
import unnamed.TasksDao_Impl;

public final class ContainerDatabase_Impl extends ContainerDatabase {
    /**
     * Holds the instance returned by getSecondDao; it is volatile so a thread that reads it as
     * non-null outside the lock also sees the fully built object.
     */
    private volatile ItemDao2 taskDao;

    private volatile ItemDao infoDao;

    private volatile TasksDao fileDao;

    private volatile KeyValueStore containerItemDao;

    /**
     * Returns one KeyValueStore_Impl per database object using double-checked locking. The
     * unlocked read serves the common case without synchronizing, and the second null test inside
     * the lock stops two racing threads from each building an instance.
     */
    @Override
    public KeyValueStore getFirstDao() {
        if (this.containerItemDao != null) {
            return this.containerItemDao;
        } else {
            synchronized(this) {
                if(this.containerItemDao == null) {
                    this.containerItemDao = new KeyValueStore_Impl(this);
                }
                return this.containerItemDao;
            }
        }
    }

    /**
     * Same double-checked pattern as getFirstDao, caching an ItemDao_Impl in taskDao.
     */
    @Override
    public ItemDao2 getSecondDao() {
        if (this.taskDao != null) {
            return this.taskDao;
        } else {
            synchronized(this) {
                if(this.taskDao == null) {
                    this.taskDao = new ItemDao_Impl(this);
                }
                return this.taskDao;
            }
        }
    }

    /**
     * Same pattern, caching a FileDaoImpl in infoDao.
     */
    @Override
    public ItemDao getThirdDao() {
        if (this.infoDao != null) {
            return this.infoDao;
        } else {
            synchronized(this) {
                if(this.infoDao == null) {
                    this.infoDao = new FileDaoImpl(this);
                }
                return this.infoDao;
            }
        }
    }

    /**
     * Same pattern, caching a TasksDao_Impl in fileDao.
     */
    @Override
    public TasksDao getFourthDao() {
        if (this.fileDao != null) {
            return this.fileDao;
        } else {
            synchronized(this) {
                if(this.fileDao == null) {
                    this.fileDao = new TasksDao_Impl(this);
                }
                return this.fileDao;
            }
        }
    }

    /**
     * Deletes every row from the four data tables but keeps their schema and room_master_table,
     * then checkpoints and vacuums so the freed space is released from the database file.
     */
    @Override
    public void clearAllTables() {
        // Fails fast on the main thread, before any work starts, unless main-thread queries were
        // allowed when the database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four DELETEs share one transaction: if any of them throws,
            // setTransactionSuccessful is never reached and endTransaction rolls all of them back,
            // so no table is left cleared while the others still hold rows.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `items`");
            _db.execSQL("DELETE FROM `info`");
            _db.execSQL("DELETE FROM `files`");
            _db.execSQL("DELETE FROM `file_tasks`");
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure alike, so the transaction is closed before the
            // checkpoint and VACUUM below.
            super.endTransaction();
            // Copies write-ahead log content back into the main file; the cursor is closed at once
            // because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM rewrites the database file, which a read-only connection cannot do, and cannot
            // run inside an open transaction, so it is skipped in both cases.
            if (!_db.isReadOnly() && !_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Lists the four tables whose changes Room reports to observers, and the names must match the
     * SQL below. The two empty maps mean there are no FTS shadow tables and no views.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "items","info","files","file_tasks");
    }

    /**
     * Builds the SQLite helper Room uses; the delegate methods run later, when a connection is
     * first opened, not during this call.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 3 is the schema version. A stored database at another version goes
        // through migration, and a new one gets createAllTables followed by onCreate.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes these statements harmless on a file that already has the
                // tables. In items, key, data and update_time may be NULL, which the validation
                // below mirrors with notNull false.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `creation_time` TEXT NOT NULL, `update_time` TEXT, `weight` INTEGER NOT NULL, `key` TEXT, `data` TEXT, `signature` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `info` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // Unlike items, files declares key and data NOT NULL and adds parent_id and the
                // INTEGER column isFavorite.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`id` TEXT NOT NULL, `parent_id` TEXT, `type` TEXT NOT NULL, `creation_time` TEXT NOT NULL, `update_time` TEXT, `weight` INTEGER NOT NULL, `key` TEXT NOT NULL, `data` TEXT NOT NULL, `signature` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `file_tasks` (`id` TEXT NOT NULL, `taskType` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // id is already the primary key, but the unique index is still created because
                // onValidateSchema expects it by this name.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_tasks_id` ON `file_tasks` (`id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room compares on open with the first hash
                // string passed to RoomOpenHelper below, so the two literals must stay identical.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ddb250e23944e90a2598ac8efd8ae3b')");
            }

            // Used when Room discards the database instead of migrating it. All four tables are
            // dropped, then each registered callback is told through onDestructiveMigration, in
            // list order.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `items`");
                _db.execSQL("DROP TABLE IF EXISTS `info`");
                _db.execSQL("DROP TABLE IF EXISTS `files`");
                _db.execSQL("DROP TABLE IF EXISTS `file_tasks`");
                if (ContainerDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ContainerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ContainerDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new database and passes it to each registered
            // callback.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (ContainerDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ContainerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ContainerDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open. It stores the connection in mDatabase and attaches the
            // invalidation tracker to it first, so both are ready before any callback's onOpen
            // receives the database.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                ContainerDatabase_Impl.this.mDatabase = _db;
                ContainerDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ContainerDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ContainerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ContainerDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            // Removes leftover FTS sync triggers once migrations have run; the pre-migrate hook
            // does nothing.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Reads each table's real layout with TableInfo.read and compares it with the expected
            // one built here, in the order items, info, files, file_tasks. It returns at the first
            // mismatch with a message naming the table, its entity class and both layouts.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsItems = new HashMap<String, TableInfo.Column>(8);
                // The first five Column arguments are name, type, notNull, primary key position
                // and default value. Here id is TEXT, NOT NULL and first in the key, while
                // position 0 on the other columns puts them outside the key.
                _columnsItems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsItems.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsItems.put("creation_time", new TableInfo.Column("creation_time", "TEXT", true, 0, null, 1));
                _columnsItems.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
                _columnsItems.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
                _columnsItems.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsItems.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                _columnsItems.put("signature", new TableInfo.Column("signature", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoItems = new TableInfo("items", _columnsItems, _foreignKeysItems, _indicesItems);
                final TableInfo _existingItems = TableInfo.read(_db, "items");
                // TableInfo equality covers columns, foreign keys and indices, so changing any of
                // them in the CREATE statement without updating this block makes validation fail.
                if (!_infoItems.equals(_existingItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "items(com.cysavio.secureapp.data.source.local.db.entity.ContainerItemEntity).\n"
                            + " Expected:\n" + _infoItems + "\n"
                            + " Found:\n" + _existingItems);
                }
                final HashMap<String, TableInfo.Column> _columnsInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsInfo.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsInfo.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInfo = new TableInfo("info", _columnsInfo, _foreignKeysInfo, _indicesInfo);
                final TableInfo _existingInfo = TableInfo.read(_db, "info");
                if (!_infoInfo.equals(_existingInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "info(com.cysavio.secureapp.data.source.local.db.entity.ContainerInfoEntity).\n"
                            + " Expected:\n" + _infoInfo + "\n"
                            + " Found:\n" + _existingInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(10);
                _columnsFiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsFiles.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0, null, 1));
                _columnsFiles.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsFiles.put("creation_time", new TableInfo.Column("creation_time", "TEXT", true, 0, null, 1));
                _columnsFiles.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
                _columnsFiles.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
                _columnsFiles.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsFiles.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
                _columnsFiles.put("signature", new TableInfo.Column("signature", "TEXT", true, 0, null, 1));
                _columnsFiles.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
                final TableInfo _existingFiles = TableInfo.read(_db, "files");
                if (!_infoFiles.equals(_existingFiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "files(com.cysavio.secureapp.data.source.local.db.entity.FileContainerItemEntity).\n"
                            + " Expected:\n" + _infoFiles + "\n"
                            + " Found:\n" + _existingFiles);
                }
                final HashMap<String, TableInfo.Column> _columnsFileTasks = new HashMap<String, TableInfo.Column>(2);
                _columnsFileTasks.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsFileTasks.put("taskType", new TableInfo.Column("taskType", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileTasks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileTasks = new HashSet<TableInfo.Index>(1);
                // Must match the CREATE UNIQUE INDEX above: the same name, unique, and a single id
                // column.
                _indicesFileTasks.add(new TableInfo.Index("index_file_tasks_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
                final TableInfo _infoFileTasks = new TableInfo("file_tasks", _columnsFileTasks, _foreignKeysFileTasks, _indicesFileTasks);
                final TableInfo _existingFileTasks = TableInfo.read(_db, "file_tasks");
                if (!_infoFileTasks.equals(_existingFileTasks)) {
                    return new RoomOpenHelper.ValidationResult(false, "file_tasks(com.cysavio.secureapp.data.source.local.db.entity.TaskEntity).\n"
                            + " Expected:\n" + _infoFileTasks + "\n"
                            + " Found:\n" + _existingFileTasks);
                }
                // Reached only when all four tables matched, and Room then opens the database
                // normally.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8ddb250e23944e90a2598ac8efd8ae3b", "e3e48344139fc8b58d1debd5a0f25225");
        // Passes context, file name and the callback above to the factory set in the
        // configuration, which creates the actual helper; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs, so Room can check
     * that those converters were supplied when the database was built.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ItemDao2.class, ItemDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ItemDao.class, FileDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TasksDao.class, TasksDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(KeyValueStore.class, KeyValueStore_Impl.getRequiredConverters());
        return (Map<Class<?>, List<Class<?>>>)_typeConvertersMap;
    }


    /**
     * No automatic migrations are defined, so this list is empty and the set of required specs
     * below is empty too.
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
