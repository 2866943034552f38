/*
 * Implements the items-table DAO on a Room database. The constructor prepares one insertion
 * adapter and one shared DELETE statement; every other query is built per call. Reads go through
 * __read, which maps each cursor row to a ContainerItemRecord using the type and date converters.
 * One-shot queries wrap __read in __query, which releases the statement afterwards. Observed
 * queries wrap it in __observe, which RxRoom re-runs whenever the items table changes. Writes run
 * inside a transaction that is marked successful only when the statement completes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the items table, in the form Room generates.
 */
public final class ItemDao_Impl implements ItemDao2 {
  private final RoomDatabase __db;

  /**
   * The converters turn the item type and timestamps into the strings stored in the columns and
   * back again. Reads and writes use the same pair so that values round-trip.
   */
  private final EnumConverter typeConverter = new EnumConverter();

  private final DateConverter dateConverter = new DateConverter();

  private final EntityInsertionAdapter<ContainerItemRecord> __insertionAdapterOfContainerItemRecord;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContainerItemRecord = new EntityInsertionAdapter<ContainerItemRecord>(__db) {
      @Override
      public String createQuery() {
        // When a row conflicts with a stored one, OR REPLACE overwrites the stored row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `items` (`id`,`type`,`creation_time`,`update_time`,`weight`,`key`,`data`,`signature`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContainerItemRecord value) {
        // Placeholders are 1-based and follow the column list above: id is 1 and signature is 8.
        // id, type, creation_time and signature are bound without null checks. update_time, key
        // and data may be null and are then bound as SQL NULL.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, typeConverter.fromItemType(value.getType()));
        stmt.bindString(3, dateConverter.fromTimestamp(value.getCreationTime()));
        final String _tmp = dateConverter.fromTimestamp(value.getUpdateTime());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getWeight());
        if (value.getKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKey());
        }
        if (value.getData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getData());
        }
        stmt.bindString(8, value.getSignature());
      }
    };
    // This statement is compiled once and reused: acquire and release in clearAll hand the same
    // statement out again.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM items";
      }
    };
  }

  @Override
  public void insertAll(final List<ContainerItemRecord> items) {
    // All rows go in as one transaction. If any insert throws, endTransaction without
    // setTransactionSuccessful rolls back the whole list.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContainerItemRecord.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally after the transaction ends, so it returns for reuse
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // One placeholder is added per id. For ids [a, b], the SQL becomes DELETE FROM items WHERE id
    // IN (?,?), with a bound to 1 and b to 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM items WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    // This statement is compiled for this call only and is not returned to a pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : ids) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContainerItemRecord> getAll() {
    return __query(RoomSQLiteQuery.acquire("SELECT * FROM items", 0));
  }

  @Override
  public List<ContainerItemRecord> getByType(final ContainerItem.ItemType type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM items WHERE type = ?", 1);
    _statement.bindString(1, typeConverter.fromItemType(type));
    return __query(_statement);
  }

  @Override
  public int countByType(final ContainerItem.ItemType type) {
    // count(*) yields a single row; the moveToFirst check still falls back to 0 if the cursor is
    // empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM items WHERE type = ?", 1);
    _statement.bindString(1, typeConverter.fromItemType(type));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // The statement goes back to the pool after the cursor is closed, also when reading throws.
      _statement.release();
    }
  }

  @Override
  public Flowable<List<ContainerItemRecord>> observeAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM items", 0);
    return __observe(_statement);
  }

  @Override
  public Flowable<List<ContainerItemRecord>> observeById(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM items WHERE id = ?", 1);
    _statement.bindString(1, id);
    return __observe(_statement);
  }

  /**
   * RxRoom runs the callable on subscription and again each time the items table is invalidated,
   * so the statement is needed for the stream's whole life. It is released only when the callable
   * is finalized.
   */
  private Flowable<List<ContainerItemRecord>> __observe(final RoomSQLiteQuery _statement) {
    return RxRoom.createFlowable(__db, false, new String[] {"items"}, new Callable<List<ContainerItemRecord>>() {
      @Override
      public List<ContainerItemRecord> call() throws Exception {
        return __read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * For one-shot reads, the statement goes back to the pool in finally, right after the rows are
   * read.
   */
  private List<ContainerItemRecord> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    try {
      return __read(_statement);
    } finally {
      _statement.release();
    }
  }

  /**
   * Column indexes are looked up by name once per query, so the mapping does not depend on the
   * column order of SELECT *. Nullable columns are checked with isNull before they are read.
   */
  private List<ContainerItemRecord> __read(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      // The list is sized to the row count, so it does not grow while rows are added.
      final List<ContainerItemRecord> _result = new ArrayList<ContainerItemRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ContainerItemRecord(
            _cursor.getString(_cursorIndexOfId),
            typeConverter.toItemType(_cursor.getString(_cursorIndexOfType)),
            dateConverter.toTimestamp(_cursor.getString(_cursorIndexOfCreationTime)),
            dateConverter.toTimestamp(_cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime)),
            _cursor.getLong(_cursorIndexOfWeight),
            _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey),
            _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData),
            _cursor.getString(_cursorIndexOfSignature)));
      }
      return _result;
    } finally {
      // Only the cursor is closed here; the statement is left to the caller, because __observe
      // still needs it for later runs.
      _cursor.close();
    }
  }

  /**
   * The list is empty because both converters are created as fields of this class, so none has to
   * be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
