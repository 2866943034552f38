package unnamed

/**
 * DAO of the container's `file_tasks` table (pending file transfers of the sync). Nothing in the
 * build calls it yet; its queries come with the sync's task queue.
 */
interface TasksDao
