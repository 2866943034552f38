/*
 * Stores and reads PromptState rows in the notifications table. Each write runs in its own
 * transaction, and getByType reads one row on the calling thread. getAll returns a Flowable that
 * re-runs its query whenever Room reports the table changed. Reads build rows through
 * __readPromptState, and both directions convert the type through __typeConverter, so stored and
 * parsed enum text match.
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

import org.threeten.bp.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Room DAO over the notifications table, written by hand in the form Room 2.3.0 generates (no
 * annotation processor runs here). The enum column holds the constant's name (through TypeConverter)
 * and the time column LocalDateTime's ISO text.
 */
public final class FieldRepository_Impl implements FieldRepository {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PromptState> __insertionAdapterOfPromptState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  private final TypeConverter __typeConverter = new TypeConverter();

  public FieldRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Created once and reused by every insert; the adapter prepares its statement from
    // createQuery.
    this.__insertionAdapterOfPromptState = new EntityInsertionAdapter<PromptState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose key already exists overwrite that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `notifications` (`type`,`visible`,`counter`,`openAppCounter`,`notNowCounter`,`openByUser`,`time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromptState value) {
        // Bind indexes 1 to 7 follow the column list in createQuery, so a new column needs its
        // bind at the same position. visible is stored as 1 or 0.
        stmt.bindString(1, __Type2_enumToString(value.getType()));
        stmt.bindLong(2, value.getVisible() ? 1 : 0);
        stmt.bindLong(3, value.getCounter());
        stmt.bindLong(4, value.getOpenAppCounter());
        stmt.bindLong(5, value.getNotNowCounter());
        stmt.bindLong(6, value.getOpenByUser());
        // toString gives LocalDateTime's ISO-8601 text, which LocalDateTime.parse in
        // __readPromptState reads back.
        stmt.bindString(7, value.getTime().toString());
      }
    };
    // A compiled DELETE shared between calls; each acquire must be paired with a release, as
    // deleteByType does.
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM notifications WHERE type = ?";
      }
    };
  }

  @Override
  public void insert(final PromptState field) {
    // Throws if called inside a Room coroutine transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromptState.insert(field);
      // Without this mark endTransaction rolls back, so an exception from insert leaves the table
      // unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByType(final NotificationState.Type2 type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    _stmt.bindString(1, __Type2_enumToString(type));
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after the transaction ends, so the shared statement can be acquired
      // again even when the delete throws.
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public Flowable<List<PromptState>> getAll() {
    final String _sql = "SELECT * FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table named here is watched for invalidation, so any write to notifications makes
    // subscribers get a freshly queried list. The false argument runs the query without a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"notifications"}, new Callable<List<PromptState>>() {
      @Override
      public List<PromptState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count; an empty table gives an empty list, not null.
          final List<PromptState> _result = new ArrayList<PromptState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__readPromptState(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The callable runs once per emission, so the bound statement is kept until the callable
        // itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public PromptState getByType(final NotificationState.Type2 type) {
    final String _sql = "SELECT * FROM notifications WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, __Type2_enumToString(type));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives null; if several rows share a type, only the first is read.
      return _cursor.moveToFirst() ? __readPromptState(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists no converter for the database to supply; the TypeConverter used here is created in this
   * class's own field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private PromptState __readPromptState(final Cursor _cursor) {
    // Columns are found by name, so their order in the table does not matter. A missing column
    // makes getColumnIndexOrThrow throw IllegalArgumentException.
    return new PromptState(
        __Type2_stringToEnum(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type"))),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "visible")) != 0,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "counter")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "openAppCounter")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "notNowCounter")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "openByUser")),
        LocalDateTime.parse(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "time"))));
  }

  private String __Type2_enumToString(final NotificationState.Type2 _value) {
    return __typeConverter.typeToName(_value);
  }

  private NotificationState.Type2 __Type2_stringToEnum(final String _value) {
    return __typeConverter.parseType(_value);
  }
}
