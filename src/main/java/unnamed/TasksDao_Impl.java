package unnamed;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class TasksDao_Impl implements TasksDao {
  private final RoomDatabase __db;

  public TasksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
