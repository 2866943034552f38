/*
 * Stores FileContainerItem2 rows in the SQLite table files through Room and reads them back. Each
 * write runs in its own transaction: inserts use one reusable INSERT OR REPLACE adapter, and
 * deletes use two shared statements that are acquired and released per call. Every row reader maps
 * columns the same way, turning the type column through EnumConverter, the two time columns
 * through DateConverter and the integer isFavorite into a boolean. Blocking readers query at once
 * and release their statement before returning. The Rx readers bind arguments at call time and run
 * the query on subscription, and the Observable and Flowable ones run it again whenever Room
 * reports a change to files.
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

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import org.threeten.bp.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FileDaoImpl implements ItemDao {
  /**
   * The Room database every method here works on; it runs the queries and also supplies the begin
   * and end transaction calls that bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Converts ItemType to and from the string kept in the type column; the same instance encodes
   * values in bind() and in the type filters, so a filter string is produced the same way insert
   * produced the stored one.
   */
  private final EnumConverter typeConverter = new EnumConverter();

  /**
   * Converts LocalDateTime to and from the strings in creation_time and update_time; when
   * fromTimestamp yields null, bind() writes SQL NULL, and a NULL column reaches toTimestamp as
   * null.
   */
  private final DateConverter dateConverter = new DateConverter();

  /**
   * Created once in the constructor and reused by both insert and insertAll; bind() fills its ten
   * placeholders from one entity per row.
   */
  private final EntityInsertionAdapter<FileContainerItem2> __insertionAdapterOfFileContainerItem;

  /**
   * Reusable DELETE-by-id statement; delete() acquires it, binds the id, runs it and hands it back
   * so later calls can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __deleteAdapter;

  /**
   * Reusable parameterless DELETE of every row, used only by clearAll().
   */
  private final SharedSQLiteStatement __deleteAllAdapter;

  /**
   * Builds the insertion adapter and both delete statements around the given database; their SQL
   * comes from createQuery when a statement is first acquired.
   */
  public FileDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileContainerItem = new EntityInsertionAdapter<FileContainerItem2>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the existing row is replaced instead of the insert failing. The
        // ten placeholders are filled by position in bind(), so the column list here and the
        // indexes 1 to 10 there must change together.
        return "INSERT OR REPLACE INTO `files` (`id`,`parent_id`,`type`,`creation_time`,`update_time`,`weight`,`key`,`data`,`signature`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FileContainerItem2 entity) {
        // Each nullable String is checked first because bindString does not take null; a null
        // field is written as SQL NULL instead.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getParentId());
        }
        // The enum is stored as whatever string typeConverter.fromType returns, and a null result
        // is stored as NULL.
        final String _tmp = typeConverter.fromType(entity.getType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // Both timestamps go through the same converter, so creation_time and update_time share
        // one string format.
        final String _tmp_1 = dateConverter.fromTimestamp(entity.getCreationTime());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        final String _tmp_2 = dateConverter.fromTimestamp(entity.getUpdateTime());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
        // weight is bound with no null branch; observeAll and observeChildren sort on this column
        // in descending order.
        statement.bindLong(6, entity.getWeight());
        if (entity.getKey() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getKey());
        }
        if (entity.getData() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getData());
        }
        if (entity.getSignature() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSignature());
        }
        // Stored as an integer, 1 for true and 0 for false; the readers turn any non-zero value
        // back into true.
        final int _tmp_3 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
      }
    };
    this.__deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM files WHERE id = ?";
      }
    };
    this.__deleteAllAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM files";
      }
    };
  }

  @Override
  public void insert(final FileContainerItem2 item) {
    // Throws if called from inside a suspending transaction. The row is committed only once
    // setTransactionSuccessful is reached; if the adapter throws, endTransaction in finally rolls
    // the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileContainerItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FileContainerItem2> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction, so one failing row rolls back the whole list; with three
      // items where the third fails, none of the three remain.
      __insertionAdapterOfFileContainerItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String itemId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and handed back in finally, so it is
    // released even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
    // A null itemId binds NULL, and id = NULL is never true in SQL, so delete(null) removes
    // nothing.
    if (itemId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, itemId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is dropped; deleting an id that
      // has no row is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapter.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // Unlike delete(), nothing is bound; the whole table is emptied inside one transaction and the
    // statement is handed back in finally.
    final SupportSQLiteStatement _stmt = __deleteAllAdapter.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllAdapter.release(_stmt);
    }
  }

  @Override
  public Maybe<FileContainerItem2> findById(final String itemId) {
    final String _sql = "SELECT * FROM files WHERE id = ? LIMIT 1";
    // The query is acquired and bound when findById is called, not when the Maybe is subscribed,
    // so the id is fixed at call time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    // Maybe.fromCallable treats a null return as completion without a value, so a missing row
    // gives an empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<FileContainerItem2>() {
      @Override
      public FileContainerItem2 call() throws Exception {
        // The query runs on whatever thread subscribes; nothing here moves it to another
        // scheduler.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, so the order in which SELECT *
          // returns columns does not matter; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final FileContainerItem2 _result;
          // LIMIT 1 gives at most one row, so only the first row is mapped; an empty cursor leaves
          // _result null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final FileContainerItem.ItemType _tmpType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            // A NULL type column reaches toType as null, and the item gets whatever toType returns
            // for that.
            _tmpType = typeConverter.toType(_tmp);
            final LocalDateTime _tmpCreationTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCreationTime);
            }
            // The two timestamps are decoded separately, so a row can have a NULL creation_time
            // while update_time is set, or the other way round.
            _tmpCreationTime = dateConverter.toTimestamp(_tmp_1);
            final LocalDateTime _tmpUpdateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = dateConverter.toTimestamp(_tmp_2);
            final long _tmpWeight;
            // weight is read as a primitive long with no NULL check, unlike the String columns
            // around it.
            _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavorite);
            // Any non-zero stored value reads as true, so 1 and 2 both mean favorite and only 0
            // means not.
            _tmpIsFavorite = _tmp_3 != 0;
            // Arguments follow the constructor's parameter order; this same ten-column mapping is
            // repeated in every row reader below, so a column change has to be made in each of
            // them.
            _result = new FileContainerItem2(_tmpId,_tmpParentId,_tmpType,_tmpCreationTime,_tmpUpdateTime,_tmpWeight,_tmpKey,_tmpData,_tmpSignature,_tmpIsFavorite);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally even if a conversion throws, while the query object
          // itself stays acquired for later subscriptions.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this callable is garbage-collected, because a Maybe can
        // be subscribed many times and each subscription reuses the same bound query.
        _statement.release();
      }
    });
  }

  /**
   * Emits a list holding at most one item, empty when no row has the id, and emits a fresh list
   * each time Room reports a write to files.
   */
  @Override
  public Observable<List<FileContainerItem2>> observeById(final String itemId) {
    final String _sql = "SELECT * FROM files WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    // The false argument means the query does not run inside a transaction; the table array names
    // files as the table whose changes trigger a re-query.
    return RxRoom.createObservable(__db, false, new String[] {"files"}, new Callable<List<FileContainerItem2>>() {
      @Override
      public List<FileContainerItem2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          // The list is presized to the cursor's row count, so adding rows never grows the backing
          // array.
          final List<FileContainerItem2> _result = new ArrayList<FileContainerItem2>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits every row including the
          // first; an empty cursor yields an empty list.
          while (_cursor.moveToNext()) {
            final FileContainerItem2 _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final FileContainerItem.ItemType _tmpType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = typeConverter.toType(_tmp);
            final LocalDateTime _tmpCreationTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCreationTime);
            }
            _tmpCreationTime = dateConverter.toTimestamp(_tmp_1);
            final LocalDateTime _tmpUpdateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = dateConverter.toTimestamp(_tmp_2);
            final long _tmpWeight;
            _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_3 != 0;
            _item = new FileContainerItem2(_tmpId,_tmpParentId,_tmpType,_tmpCreationTime,_tmpUpdateTime,_tmpWeight,_tmpKey,_tmpData,_tmpSignature,_tmpIsFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on garbage collection for the same reason as in findById: every re-query after
        // a table change reuses this bound query.
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of every row with no ORDER BY, so rows come in whatever order SQLite returns
   * them; it runs on the caller's thread.
   */
  @Override
  public List<FileContainerItem2> getAll() {
    final String _sql = "SELECT * FROM files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when called inside a suspending transaction, before any query is run.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final List<FileContainerItem2> _result = new ArrayList<FileContainerItem2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileContainerItem2 _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final FileContainerItem.ItemType _tmpType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = typeConverter.toType(_tmp);
        final LocalDateTime _tmpCreationTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _tmpCreationTime = dateConverter.toTimestamp(_tmp_1);
        final LocalDateTime _tmpUpdateTime;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _tmpUpdateTime = dateConverter.toTimestamp(_tmp_2);
        final long _tmpWeight;
        _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_3 != 0;
        _item = new FileContainerItem2(_tmpId,_tmpParentId,_tmpType,_tmpCreationTime,_tmpUpdateTime,_tmpWeight,_tmpKey,_tmpData,_tmpSignature,_tmpIsFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Rx readers, the query is released as soon as the cursor is closed, since
      // nothing reuses it after this call returns.
      _statement.release();
    }
  }

  /**
   * Rows come sorted by weight from highest to lowest; weights 5, 10 and 1 arrive as 10, 5, 1, and
   * rows with equal weight have no defined order among them.
   */
  @Override
  public Flowable<List<FileContainerItem2>> observeAll() {
    final String _sql = "SELECT * FROM files ORDER BY weight DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A Flowable rather than an Observable; it re-runs the query and emits a whole new sorted list
    // after each change to files.
    return RxRoom.createFlowable(__db, false, new String[] {"files"}, new Callable<List<FileContainerItem2>>() {
      @Override
      public List<FileContainerItem2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          // Each emission builds a new list, so a subscriber may keep an earlier list while a
          // later one arrives.
          final List<FileContainerItem2> _result = new ArrayList<FileContainerItem2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileContainerItem2 _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final FileContainerItem.ItemType _tmpType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = typeConverter.toType(_tmp);
            final LocalDateTime _tmpCreationTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCreationTime);
            }
            _tmpCreationTime = dateConverter.toTimestamp(_tmp_1);
            final LocalDateTime _tmpUpdateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = dateConverter.toTimestamp(_tmp_2);
            final long _tmpWeight;
            _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_3 != 0;
            _item = new FileContainerItem2(_tmpId,_tmpParentId,_tmpType,_tmpCreationTime,_tmpUpdateTime,_tmpWeight,_tmpKey,_tmpData,_tmpSignature,_tmpIsFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The type is encoded with the same typeConverter that bind() uses, so the filter compares
   * against the strings insert stored.
   */
  @Override
  public Observable<List<FileContainerItem2>> observeByType(final FileContainerItem.ItemType type) {
    final String _sql = "SELECT * FROM files WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = typeConverter.fromType(type);
    // If the converter returns null, NULL is bound and type = NULL matches no row, so the stream
    // emits only empty lists.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return RxRoom.createObservable(__db, false, new String[] {"files"}, new Callable<List<FileContainerItem2>>() {
      @Override
      public List<FileContainerItem2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          // Re-run on every change to files, including writes to rows of other types, each time
          // producing a fresh list.
          final List<FileContainerItem2> _result = new ArrayList<FileContainerItem2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileContainerItem2 _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final FileContainerItem.ItemType _tmpType;
            // The read-side temporaries are numbered from _tmp_1 because _tmp already holds the
            // bound type string outside this callable.
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = typeConverter.toType(_tmp_1);
            final LocalDateTime _tmpCreationTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCreationTime);
            }
            _tmpCreationTime = dateConverter.toTimestamp(_tmp_2);
            final LocalDateTime _tmpUpdateTime;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = dateConverter.toTimestamp(_tmp_3);
            final long _tmpWeight;
            _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            _item = new FileContainerItem2(_tmpId,_tmpParentId,_tmpType,_tmpCreationTime,_tmpUpdateTime,_tmpWeight,_tmpKey,_tmpData,_tmpSignature,_tmpIsFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of observeByType: the same query and binding, run once on the caller's
   * thread and released before returning.
   */
  @Override
  public List<FileContainerItem2> getByType(final FileContainerItem.ItemType type) {
    final String _sql = "SELECT * FROM files WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = typeConverter.fromType(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      // With three rows of which two have this type, getCount is 2 and the list is sized for
      // exactly those two items.
      final List<FileContainerItem2> _result = new ArrayList<FileContainerItem2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileContainerItem2 _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final FileContainerItem.ItemType _tmpType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = typeConverter.toType(_tmp_1);
        final LocalDateTime _tmpCreationTime;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _tmpCreationTime = dateConverter.toTimestamp(_tmp_2);
        final LocalDateTime _tmpUpdateTime;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _tmpUpdateTime = dateConverter.toTimestamp(_tmp_3);
        final long _tmpWeight;
        _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_4 != 0;
        _item = new FileContainerItem2(_tmpId,_tmpParentId,_tmpType,_tmpCreationTime,_tmpUpdateTime,_tmpWeight,_tmpKey,_tmpData,_tmpSignature,_tmpIsFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<FileContainerItem2>> observeChildren(final String parentId) {
    // Two placeholders, both bound to parentId. parent_id = ? matches a non-null id, while the
    // clause parent_id is null and ? is null lets a null parentId select rows whose parent_id is
    // NULL, which plain equality never matches.
    final String _sql = "\n"
            + "        SELECT * FROM files \n"
            + "        WHERE (parent_id = ? or (parent_id is null and ? is null)) \n"
            + "        ORDER BY weight DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    // The second placeholder must get the same value as the first; for parentId "a" both are "a",
    // and for null both are NULL, so the first clause fails and the second selects the rows with
    // no parent.
    _argIndex = 2;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    // Children come sorted by weight descending and are re-emitted whenever files changes,
    // including changes to rows under other parents.
    return RxRoom.createObservable(__db, false, new String[] {"files"}, new Callable<List<FileContainerItem2>>() {
      @Override
      public List<FileContainerItem2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final List<FileContainerItem2> _result = new ArrayList<FileContainerItem2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileContainerItem2 _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final FileContainerItem.ItemType _tmpType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = typeConverter.toType(_tmp);
            final LocalDateTime _tmpCreationTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCreationTime);
            }
            _tmpCreationTime = dateConverter.toTimestamp(_tmp_1);
            final LocalDateTime _tmpUpdateTime;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = dateConverter.toTimestamp(_tmp_2);
            final long _tmpWeight;
            _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_3 != 0;
            _item = new FileContainerItem2(_tmpId,_tmpParentId,_tmpType,_tmpCreationTime,_tmpUpdateTime,_tmpWeight,_tmpKey,_tmpData,_tmpSignature,_tmpIsFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * count() with no argument counts every row, including rows whose other columns are NULL.
   */
  @Override
  public int countAll() {
    final String _sql = "SELECT count() FROM files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate with no GROUP BY yields one row, so the 0 branch only runs if the cursor
      // comes back empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses plain parent_id = ?, unlike observeChildren, so countChildren(null) returns 0 even when
   * rows with a NULL parent_id exist.
   */
  @Override
  public int countChildren(final String parentId) {
    final String _sql = "SELECT count() FROM files WHERE parent_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    // Throws inside a suspending transaction, after the parentId is bound but before the query
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // getInt(0) reads the single count column by position, since the query gives it no name to
        // look up.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: both converters used here are created in this class's own field
   * initializers, so none has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
