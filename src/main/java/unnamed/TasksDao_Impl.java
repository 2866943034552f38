/*
 * Runs the file_tasks queries behind TasksDao on a Room database. Writes each run inside a
 * transaction, and reads run on the calling thread. The one-task and all-task deletes reuse shared
 * statements built once in the constructor, acquired and released around each call; the list
 * delete compiles a fresh statement sized to its ids. Task types are stored by enum name and read
 * back with valueOf. getFileStateObservable wraps its query in an RxRoom observable that reruns
 * whenever file_tasks changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the file_tasks table, in the form Room generates.
 */
public final class TasksDao_Impl implements TasksDao {
  /**
   * Every query, statement and transaction below goes through this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TaskIdentifier> __insertionAdapterOfTaskIdentifier;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTask;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TasksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskIdentifier = new EntityInsertionAdapter<TaskIdentifier>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: on a key conflict the old row is replaced instead of the insert failing, so
        // re-queuing a file id overwrites its task type.
        return "INSERT OR REPLACE INTO `file_tasks` (`id`,`taskType`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskIdentifier value) {
        stmt.bindString(1, value.getId());
        // The enum is stored by name(), so renaming a FileType constant leaves old rows that
        // valueOf in getFileStateObservable can no longer read; valueOf throws
        // IllegalArgumentException on an unknown name.
        stmt.bindString(2, value.getTaskType().name());
      }
    };
    this.__preparedStmtOfDeleteTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM file_tasks WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM file_tasks";
      }
    };
  }

  @Override
  public List<String> getFilesByType(final FileType type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM file_tasks WHERE taskType = ?", 1);
    // Bound by name() to match how bind stores the type.
    _statement.bindString(1, type.name());
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the cursor's row count; no matching rows gives an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      // The query comes from RoomSQLiteQuery's shared pool, so it must be released here and never
      // used after.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM file_tasks", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row; the 0 only covers a cursor that has none.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertTasks(final List<TaskIdentifier> tasks) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: either every task is written or, on an exception, none
    // are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaskIdentifier.insert(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTasks(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM file_tasks WHERE id IN (");
    // One placeholder per id, so three ids give "IN (?,?,?)"; a list longer than SQLite's limit on
    // bound parameters fails to compile.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    // SQLite binding indexes start at 1.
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
  public void deleteTask(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is handed out again after release; releasing it in finally keeps it
    // reusable even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTask.acquire();
    _stmt.bindString(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTask.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Observable<FileType[]> getFileStateObservable(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT taskType FROM file_tasks WHERE id = ?", 1);
    _statement.bindString(1, id);
    // RxRoom runs the callable on subscribe and again each time file_tasks is invalidated; false
    // means the query is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[] {"file_tasks"}, new Callable<FileType[]>() {
      @Override
      public FileType[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // One slot per row found; an id with no task gives an empty array.
          final FileType[] _result = new FileType[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            _result[_index++] = FileType.valueOf(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is rerun on every table change, so it cannot be released after one call; it is
      // returned to the pool only when the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters: the only non-string column is stored as the enum's name.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
