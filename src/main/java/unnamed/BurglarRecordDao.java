/*
 * Stores and reads back records of an id, a file name and a creation time in the burglar_records
 * table through Room. The constructor builds one insertion adapter and two reusable delete
 * statements. Each write method first checks that it is not inside a suspending transaction, then
 * runs a single statement inside a transaction and releases what it acquired. Reads go through
 * observeItems, whose query Room reruns whenever a write touches the table, so subscribers get a
 * fresh list after insertItem, deleteItem or clearItems.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public final class BurglarRecordDao implements ItemStore {
    private final RoomDatabase database;
    /**
     * Compiles the insert statement once and binds each record's fields into it on every insert
     * call.
     */
    private final EntityInsertionAdapter<BurglarRecord> insertAdapter;
    private final SharedSQLiteStatement deleteByIdAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;

    public BurglarRecordDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<BurglarRecord>(database) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a duplicate id fail the statement and throw from insert.
                // nullif turns an id of 0 into NULL, so a record that was never saved does not
                // claim key 0, and SQLite can pick the key for an integer primary key column.
                return "INSERT OR ABORT INTO " +
                        "`burglar_records` (`id`,`fileName`,`createTime`) " +
                        "VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BurglarRecord item) {
                statement.bindLong(1, item.getId());

                // A null file name is bound as SQL NULL, and observeItems maps NULL back to null,
                // so the value survives a round trip.
                if (item.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.getFileName());
                }

                // The creation time is stored as epoch milliseconds, so getCreateTime must not
                // return null here; observeItems rebuilds the Date from the same number.
                statement.bindLong(3, item.getCreateTime().getTime());
            }
        };

        // Each SharedSQLiteStatement compiles its SQL once and hands out the same statement, so
        // every acquire must be paired with release, as deleteItem and clearItems do in their
        // finally blocks.
        this.deleteByIdAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM burglar_records WHERE id = ?";
            }
        };

        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM burglar_records";
            }
        };
    }

    /**
     * Empty because the Date column is converted by hand in bind and in observeItems, not through
     * a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Observable<List<BurglarRecord>> observeItems() {
        // The query takes no arguments and is acquired once per observeItems call; the callable's
        // finalize returns it to Room's pool when the callable is collected.
        final RoomSQLiteQuery query =
                RoomSQLiteQuery.acquire("SELECT * FROM burglar_records ORDER BY createTime DESC", 0);

        // Emits the list on subscribe and again each time Room invalidates burglar_records; the
        // newest records come first because of ORDER BY createTime DESC.
        return RxRoom.createObservable(database, false, new String[]{"burglar_records"}, new Callable<List<BurglarRecord>>() {
            @Override
            public List<BurglarRecord> call() throws Exception {
                Cursor cursor =
                        DBUtil.query(database, query, false, null);

                try {
                    // Columns are looked up by name, so a renamed column throws here instead of
                    // reading the wrong data.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int createTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");

                    // Sized from the row count; an empty table yields an empty list, not null.
                    final List<BurglarRecord> records = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        final long id = cursor.getLong(idColumn);

                        String fileName = null;
                        if (!cursor.isNull(fileNameColumn)) {
                            fileName = cursor.getString(fileNameColumn);
                        }

                        Date _tmpColumn = new Date(cursor.getLong(createTimeColumn));

                        records.add(new BurglarRecord(id, fileName, _tmpColumn));
                    }

                    return records;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a row read
                    // throws.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void clearItems() {
        // Throws if called from inside a suspending transaction started through Room's coroutine
        // API, where this blocking transaction is not allowed.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement goes back to the shared slot only after the transaction has ended,
            // whether it committed or rolled back.
            deleteAllAdapter.release(statement);
        }
    }

    @Override
    public void insertItem(BurglarRecord burglarRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(burglarRecord);
            // If insert throws, this line is skipped and the endTransaction in finally rolls the
            // insert back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteItem(long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteByIdAdapter.acquire();
        // The id is bound before the transaction opens; an id that matches no row deletes nothing
        // and raises no error.
        statement.bindLong(1, id);

        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdAdapter.release(statement);
        }
    }
}
