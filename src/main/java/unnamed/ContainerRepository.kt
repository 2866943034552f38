/*
 * Stores a container in one database that has three DAOs: a key/value store that holds the
 * container's info as JSON, a table of container items and a table of file items. Items are
 * converted through SecureItemMapper and files through ItemModelMapper, in both directions. Most
 * writes run in a database transaction and end with touchContainerInfo, so the info's updateTime
 * moves only when the data change is committed. saveContainer, saveAllItems and
 * flushPendingChanges replace whole tables rather than merging.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase
import com.cysavio.secureapp.data.util.DateTimeConverter
import com.cysavio.secureapp.domain.models.exceptions.ElementNotFoundException
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.threeten.bp.LocalDateTime
import unnamed.ContainerRepository2.ContainerOperation

class ContainerRepository(appContext: Context,
                          private val mapper: SecureItemMapper
) : ContainerRepository2 {

    private val database: ContainerDatabase = ContainerDatabase.getDatabase(appContext)

    private val infoStore: KeyValueStore = database.getFirstDao()

    private val containerItemsDao: ItemDao2 = database.getSecondDao()

    private val filesDao: ItemDao = database.getThirdDao()

    /**
     * Used only to turn ContainerInfo to and from JSON; the adapter handles its LocalDateTime
     * fields.
     */
    private val gson: Gson = GsonBuilder().registerTypeAdapter(
            LocalDateTime::class.java,
            DateTimeConverter()
        ).setLenient()
            .create()

    override fun clear() {
        database.clearAllTables()
    }

    override fun countItems(type: ContainerItem.ItemType): Int {
        return containerItemsDao.countByType(type)
    }

    override fun findItem(id: String): Observable<FileContainerItem> {
        return filesDao.observeById(id)
            .firstOfNonEmpty()
            .map { ItemModelMapper.mapToRecord(it) }
    }

    override fun getItemsByType(type: ContainerItem.ItemType): List<ContainerItem> {
        return containerItemsDao.getByType(type).map { mapper.mapToDto(it) }
    }

    override fun getFilesByType(type: FileContainerItem.ItemType): List<FileContainerItem> {
        return filesDao.getByType(type).map { ItemModelMapper.mapToRecord(it) }
    }

    override fun loadFile(id: String): Maybe<FileContainerItem> {
        return filesDao.findById(id).map { ItemModelMapper.mapToRecord(it) }
    }

    /**
     * The insert and the timestamp update share one transaction, so a failure in either leaves
     * neither applied.
     */
    override fun saveItem(containerItem: ContainerItem) {
        val itemEntity = mapper.mapToEntity(containerItem)
        database.runInTransaction {
            containerItemsDao.insertAll(listOf(itemEntity))
            touchContainerInfo()
        }
    }

    override fun saveItems(containerItems: List<ContainerItem>) {
        val itemEntities = containerItems.map { mapper.mapToEntity(it) }
        // An empty list opens no transaction, so updateTime stays as it was.
        if (itemEntities.isNotEmpty()) {
            database.runInTransaction {
                containerItemsDao.insertAll(itemEntities)
                touchContainerInfo()
            }
        }
    }

    override fun observeFilesByType(type: FileContainerItem.ItemType): Observable<List<FileContainerItem>> {
        return filesDao.observeByType(type).map { it.map { ItemModelMapper.mapToRecord(it) } }
    }

    override fun observeFiles(): Flowable<List<FileContainerItem>> {
        return filesDao.observeAll().map { list -> list.map { ItemModelMapper.mapToRecord(it) } }
    }

    override fun observeItems(): Flowable<List<ContainerItem>> {
        return containerItemsDao.observeAll().map { list -> list.map { mapper.mapToDto(it) } }
    }

    override fun saveFiles(items: List<FileContainerItem>) {
        database.runInTransaction {
            if (filesDao.countAll() > 2) return@runInTransaction

            filesDao.insertAll(items.map { ItemModelMapper.mapToItem(it) })
            touchContainerInfo()
        }
    }

    /**
     * Writes the given info as it is, with no touchContainerInfo, so the caller's updateTime is
     * kept. Both tables are cleared and then refilled, which drops any row missing from the new
     * lists.
     */
    override fun saveContainer(containerInfo: ContainerInfo,
                               containerItems: List<ContainerItem>,
                               fileContainerItems: List<FileContainerItem>
    ) {
        val itemEntities = containerItems.map { mapper.mapToEntity(it) }
        database.runInTransaction {
            saveContainerInfo(containerInfo)
            containerItemsDao.clearAll()
            containerItemsDao.insertAll(itemEntities)

            val itemEntities2 = fileContainerItems.map { ItemModelMapper.mapToItem(it) }
            filesDao.clearAll()
            filesDao.insertAll(itemEntities2)
        }
    }

    /**
     * Resets the info to a fresh ContainerInfo and empties the items table. The files table is
     * left untouched.
     */
    override fun flushPendingChanges() {
        database.runInTransaction {
            // The literal "info" is the same key as GENERAL_INFO_KEY.
            infoStore.remove("info")
            containerItemsDao.clearAll()
            val info = ContainerInfo()
            saveContainerInfo(info)
        }
    }

    /**
     * Runs the operations in list order inside one explicit transaction and returns true when all
     * of them commit. If any step throws, setTransactionSuccessful is skipped, endTransaction in
     * finally rolls everything back and the result is false. For example, an insert followed by a
     * failing delete leaves the table as it was before the call.
     */
    override fun applyOperations(operations: List<ContainerOperation>): Boolean {
        database.beginTransaction()
        return try {
            operations.forEach { operation ->
                when (operation) {
                    is ContainerOperation.ItemsOperation -> {
                        val entities = operation.items.map { mapper.mapToEntity(it) }
                        containerItemsDao.insertAll(entities)
                    }

                    is ContainerOperation.DeleteOperation -> {
                        when (val ids = operation.ids) {
                            // A DeleteOperation with null ids means delete every item, not delete
                            // none.
                            null -> containerItemsDao.clearAll()
                            else -> containerItemsDao.deleteByIds(ids)
                        }
                    }
                }
            }
            touchContainerInfo()
            database.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Runs without a transaction and leaves updateTime unchanged, unlike updateFile.
     */
    override fun storeFile(item: FileContainerItem) {
        filesDao.insert(ItemModelMapper.mapToItem(item))
    }

    override fun removeFile(id: String) {
        filesDao.delete(id)
    }

    override fun getAllFiles(): List<FileContainerItem> {
        return filesDao.getAll().map { ItemModelMapper.mapToRecord(it) }
    }

    override fun observeItem(containerItemId: String): Flowable<ContainerItem> {
        return containerItemsDao.observeById(containerItemId)
            .map { items ->
                if (items.isEmpty()) {
                    // An exception thrown inside map ends the Flowable with an error rather than
                    // emitting.
                    throw ElementNotFoundException("ContainerItem with id \"$containerItemId\" not found")
                }
                mapper.mapToDto(items[0])
            }
    }

    override fun observeChildFiles(parentId: String?): Observable<List<FileContainerItem>> {
        return filesDao.observeChildren(parentId)
            .map { it.map { ItemModelMapper.mapToRecord(it) } }
            .doOnNext { it.forEach { it.childCount = filesDao.countChildren(it.id) } }
    }

    override fun updateFile(item: FileContainerItem) {
        database.runInTransaction {
            filesDao.insert(ItemModelMapper.mapToItem(item))
            touchContainerInfo()
        }
    }

    override fun saveAllItems(containerItems: List<ContainerItem>,
                              fileContainerItems: List<FileContainerItem>
    ): Boolean {
        // An exception from either table escapes runInTransaction, which rolls back both
        // replacements, and is then turned into a false result.
        return try {
            database.runInTransaction {
                containerItemsDao.clearAll()
                val entities = containerItems.map { mapper.mapToEntity(it) }
                containerItemsDao.insertAll(entities)

                filesDao.clearAll()
                val fileItems = fileContainerItems.map { ItemModelMapper.mapToItem(it) }
                filesDao.insertAll(fileItems)

                touchContainerInfo()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun getAllItems(): List<ContainerItem> {
        return containerItemsDao.getAll().map { mapper.mapToDto(it) }
    }

    /**
     * Returns null when no info row exists. If the stored JSON cannot be parsed, the row is
     * deleted, so the next touchContainerInfo starts from a new ContainerInfo instead of failing
     * again.
     */
    override fun getContainer(): ContainerInfo? {
        return try {
            infoStore.findByKey(GENERAL_INFO_KEY)?.let { gson.fromJson(it.value, ContainerInfo::class.java) }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            infoStore.remove(GENERAL_INFO_KEY)
            null
        }
    }

    /**
     * Passing null deletes the stored info instead of writing a JSON null.
     */
    private fun saveContainerInfo(containerInfo: ContainerInfo?) {
        if (containerInfo != null) {
            val value = gson.toJson(containerInfo)
            infoStore.insert(KeyValuePair(GENERAL_INFO_KEY, value))
        } else {
            infoStore.remove(GENERAL_INFO_KEY)
        }
    }

    /**
     * Reads, changes and writes back the info. Callers run it inside their own transaction, so the
     * new time is saved only if their change commits.
     */
    private fun touchContainerInfo() {
        val containerInfo = getContainer() ?: ContainerInfo()
        containerInfo.updateTime = LocalDateTime.now(TimeConstants.DEFAULT)
        saveContainerInfo(containerInfo)
    }

    companion object {
        /**
         * Single key under which the serialized ContainerInfo is kept in infoStore.
         */
        private const val GENERAL_INFO_KEY = "info"
    }
}
