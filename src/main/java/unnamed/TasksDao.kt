package unnamed

import io.reactivex.Observable

/**
 * DAO of the container's `file_tasks` table: pending file transfers of the sync, one task per
 * file id (a newer task replaces the older one).
 */
interface TasksDao {
    fun getFilesByType(type: FileType): List<String>

    fun getCount(): Int

    fun insertTasks(tasks: List<TaskIdentifier>)

    fun deleteTasks(ids: List<String>)

    fun deleteTask(id: String)

    fun deleteAll()

    fun getFileStateObservable(id: String): Observable<Array<FileType>>
}
