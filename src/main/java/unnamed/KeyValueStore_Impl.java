/*
 * Runs the info table's three statements through Room: an insert-or-replace through an insertion
 * adapter, a delete through one shared prepared statement, and a single-row lookup. Each write
 * runs in its own transaction and can nest inside an outer one, such as LocalKeyStore's
 * runInTransaction. assertNotSuspendingTransaction guards every call.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class KeyValueStore_Impl implements KeyValueStore {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KeyValuePair> __insertionAdapterOfKeyValuePair;

  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public KeyValueStore_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyValuePair = new EntityInsertionAdapter<KeyValuePair>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a second insert of a key overwrites its row instead of failing, which
        // is how LocalKeyStore rewrites its keys and flags.
        return "INSERT OR REPLACE INTO `info` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValuePair value) {
        stmt.bindString(1, value.getKey());
        // A null value is stored as SQL NULL, and findByKey maps it back to null.
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM info WHERE `key` = ?";
      }
    };
  }

  @Override
  public void insert(final KeyValuePair entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyValuePair.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(final String key) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement; releasing it in finally returns it even when the
    // delete throws, so the next remove can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    _stmt.bindString(1, key);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public KeyValuePair findByKey(final String key) {
    final String _sql = "SELECT * FROM info WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final KeyValuePair _result;
      // No matching row gives null rather than an exception; LocalKeyStore's hasKeys and its `?:
      // throw` checks rely on this.
      if (_cursor.moveToFirst()) {
        final String _tmpValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
        _result = new KeyValuePair(_cursor.getString(_cursorIndexOfKey), _tmpValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are freed in finally, so a failed read does not leak them.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
