package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class BurglarRecordDao implements ItemStore {
    private final RoomDatabase database;
    private final InsertAdapter<BurglarRecord2> insertAdapter;
    private final SharedStatement deleteByIdAdapter;
    private final SharedStatement deleteAllAdapter;
    private final DateConverter dateConverter = new DateConverter();

    public BurglarRecordDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter<BurglarRecord2>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO " +
                        "`burglar_records` (`id`,`fileName`,`createTime`) " +
                        "VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(DbStatement statement, BurglarRecord2 item) {
                statement.bindLong(1, item.getId());

                if (item.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.getFileName());
                }

                statement.bindLong(3, dateConverter.toMillis(item.getCreateTime()));
            }
        };

        this.deleteByIdAdapter = new SharedStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM burglar_records WHERE id = ?";
            }
        };

        this.deleteAllAdapter = new SharedStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM burglar_records";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Single2<List<BurglarRecord>> observeItems() {
        final SqlQuery query =
                SqlQuery.acquire("SELECT * FROM burglar_records ORDER BY createTime DESC", 0);

        return RxQueries.createSingle(database, false, new String[]{"burglar_records"}, new Callable<List<BurglarRecord>>() {
            @Override
            public List<BurglarRecord> call() throws Exception {
                Cursor cursor =
                        DbUtils.query(database, query, false, null);

                try {
                    int idColumn = CursorUtils.getColumnIndexOrThrow(cursor, "id");
                    int fileNameColumn = CursorUtils.getColumnIndexOrThrow(cursor, "fileName");
                    int createTimeColumn = CursorUtils.getColumnIndexOrThrow(cursor, "createTime");

                    final List<BurglarRecord> records = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        final long id = cursor.getLong(idColumn);

                        String fileName = null;
                        if (!cursor.isNull(fileNameColumn)) {
                            fileName = cursor.getString(fileNameColumn);
                        }

                        Date _tmpColumn = dateConverter.toDate(cursor.getLong(createTimeColumn));

                        records.add(new BurglarRecord(id, fileName, _tmpColumn));
                    }

                    return records;
                } finally {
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
        database.assertNotSuspendingTransaction();
        final DbStatement statement = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAdapter.release(statement);
        }
    }

    @Override
    public void insertItem(BurglarRecord2 burglarRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(burglarRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteItem(long id) {
        database.assertNotSuspendingTransaction();
        final DbStatement statement = deleteByIdAdapter.acquire();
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
