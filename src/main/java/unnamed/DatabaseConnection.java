/*
 * Declares a Closeable database handle offering SQL execution, transactions through begin,
 * setTransactionSuccessful and end, compiled statements, cursor queries with optional
 * cancellation, and access to the path, open state and attached databases.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface DatabaseConnection extends Closeable {
  void execSQL(String sql) throws SQLException;

  boolean isReadOnly();

  boolean isInTransaction();

  boolean isOpen();

  String getPath();

  void setTransactionSuccessful();

  void beginTransaction();

  void endTransaction();

  ae3 compileStatement(String sql);

  Cursor queryWith(zd3 query);

  Cursor query(zd3 query, CancellationSignal cancellationSignal);

  Cursor rawQuery(String sql);

  List<Pair<String, String>> getAttachedDatabases();

  void dispose();
}
