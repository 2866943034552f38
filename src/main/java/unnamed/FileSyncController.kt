package unnamed

/**
 * The full constructor allows injecting the queues; the short one builds them so each queue's
 * rollback removes the file from its upload or download list.
 */
class FileSyncController<T>(
    private val tasksRepository: FileSelectionStore<T>,
    private val remoteFilesRepository: FileRepository<T>,
    private val localFilesRepository: FileProcessor<T>,
    private val loaderLaunchController: ValueSource2,
    private val scheduler: kx2,
    private val fileUploader: TaskQueue<T>,
    private val fileDownloader: TaskQueue<T>
) {

    private val syncStateSubject = he.A0(SyncState.IDLE)

    constructor(
        tasksRepository: FileSelectionStore<T>,
        remoteFilesRepository: FileRepository<T>,
        localFilesRepository: FileProcessor<T>,
        loaderLaunchController: ValueSource2,
        scheduler: kx2
    ) : this(
        tasksRepository = tasksRepository,
        remoteFilesRepository = remoteFilesRepository,
        localFilesRepository = localFilesRepository,
        loaderLaunchController = loaderLaunchController,
        scheduler = scheduler,
        fileUploader = TaskQueue(
            taskLauncher = remoteFilesRepository::uploadFile,
            taskRollback = tasksRepository::removeFileFromUploadList,
            scheduler = scheduler
        ),
        fileDownloader = TaskQueue(
            taskLauncher = remoteFilesRepository::downloadFile,
            taskRollback = tasksRepository::removeFileFromDownloadList,
            scheduler = scheduler
        )
    )

    private var loaderDisposable: zi0? = null

    private var syncDisposable: zi0? = null

    private var retryCount = 0

    private fun createLaunchAllowedObservable(): bx1<Any> {
        // Emits Signal only when the launch controller is ready; otherwise it completes without a
        // value, leaving nothing for the following steps to act on.
        return bx1.b<Any> { emitter ->
            if (loaderLaunchController.isReady()) {
                emitter.onSuccess(Signal)
            } else {
                emitter.onComplete()
            }
        }
    }

    private fun createRepoIdleObservable(): bx1<Any> {
        // The inverse gate: completes without a value while selection mode is on, and emits Signal
        // otherwise.
        return bx1.b<Any> { emitter ->
            if (tasksRepository.isSelectionMode()) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(Signal)
            }
        }
    }

    private fun deleteLocalFiles(files: List<T>): vw {
        return localFilesRepository.process(files)
            .j { tasksRepository.downloadFiles(files) }
            .t()
    }

    private fun deleteRemoteFiles(files: List<T>): vw {
        return remoteFilesRepository.saveFiles(files)
            .j { tasksRepository.unselectFiles(files) }
            .t()
    }

    private fun mapTaskState(fileTaskTypeAr: OptionalValue<FileItem>, file: T): v52<FileTaskState> {
        return when (fileTaskTypeAr.value()) {
            FileItem.UPLOAD -> {
                remoteFilesRepository.getFileState(file)
                    .f0(::LoadingState)
                    .k0(EmptyState)
            }

            FileItem.DOWNLOAD -> {
                remoteFilesRepository.observeFile(file)
                    .f0(::DownloadingState)
                    .k0(IdleState)
            }

            else -> v52.a0 { IdleState2 }
        }
    }

    private fun updateSyncState(list: List<T>, state: SyncState) {
        // Empty steps leave the published state unchanged, so it only moves to phases that have
        // files.
        if (list.isNotEmpty()) syncStateSubject.d(state)
    }

    private fun observeLaunchStatus() {
        loaderDisposable = loaderLaunchController.observeValue()
            .m0 { _ -> cancelSync() }
    }

    private fun runSyncPipeline(): vw {
        // Phases run in this fixed order: remote delete, upload, local delete, download.
        return createLaunchAllowedObservable()
            .e { _ -> k63.o { tasksRepository.getUploadingFiles() } }
            .c { list -> updateSyncState(list, SyncState.REMOTE_DELETE) }
            .d { list -> deleteRemoteFiles(list) }
            .c(k63.o { tasksRepository.getFiles() })
            .i { list -> updateSyncState(list, SyncState.UPLOAD) }
            .m { files -> fileUploader.startTasks(files) }
            .c(k63.o { tasksRepository.getDownloadingFiles() })
            .i { list -> updateSyncState(list, SyncState.LOCAL_DELETE) }
            .m { list -> deleteLocalFiles(list) }
            .c(k63.o { tasksRepository.getSelectedFiles() })
            .i { list -> updateSyncState(list, SyncState.DOWNLOAD) }
            .m { files -> fileDownloader.startTasks(files) }
            .v { tasksRepository.isSelectionMode() || ++retryCount >= 3}
    }

    private fun disposeLoaderSubscription() {
        loaderDisposable?.g()
    }

    private fun isSyncActive(): Boolean {
        // False when no sync was ever started, because a null disposable gives null, not false.
        return syncDisposable?.c() == false
    }

    fun stopAll() {
        cancelSync()
        tasksRepository.clearSelection()
    }

    fun clearAllTasksAsync() {
        cancelSync()
        // Same as stopAll, except the selection is cleared on the scheduler instead of the calling
        // thread.
        vw.o { tasksRepository.clearSelection() }
            .B(scheduler)
            .x()
    }

    fun cancelDownload(file: T) {
        cancelDownloadTask(file)
        tasksRepository.removeFileFromDownloadList(file)
    }

    fun cancelUpload(file: T) {
        cancelUploadTask(file)
        tasksRepository.removeFileFromUploadList(file)
    }

    fun observeDownloadRunning(): v52<ProgressState> {
        return fileDownloader.getStateObservable()
            .L { _ -> isSyncActive() }
    }

    fun observeFileTaskState(file: T): v52<FileTaskState> {
        return tasksRepository.observeFileInfo(file)
            .A()
            .r0 { taskState -> mapTaskState(taskState, file) }
            .k0(IdleState2)
    }

    fun observeUploadRunning(): v52<ProgressState> {
        return fileUploader.getStateObservable()
            .L { _ -> isSyncActive() }
    }

    @Synchronized
    fun startSync() {
        if (isSyncActive()) return
        retryCount = 0
        syncDisposable = createRepoIdleObservable()
            .d { _ -> runSyncPipeline() }
            .t()
            .n { _ -> observeLaunchStatus() }
            .i {
                // Stops watching launch status and reports IDLE.
                disposeLoaderSubscription()
                syncStateSubject.d(SyncState.IDLE)
            }
            .B(scheduler)
            .x()
    }

    fun enqueueDownload(files: List<T>) {
        tasksRepository.deleteFiles(files)
        // Files join the queue only while a download is running.
        if (fileDownloader.isInProgress()) {
            fileDownloader.enqueueFiles(files)
        }
    }

    fun enqueueUpload(files: List<T>) {
        tasksRepository.restoreFiles(files)
        if (fileUploader.isInProgress()) {
            fileUploader.enqueueFiles(files)
        }
    }

    fun getRemoteFileState(file: T): v52<ByteRange> {
        return remoteFilesRepository.observeFile(file)
    }

    fun observeRemoteList(): v52<RemoteStorageErrorType> {
        return remoteFilesRepository.observeStorageInfo()
    }

    fun observeSyncState(): v52<SyncState> {
        return syncStateSubject.A()
    }

    fun observeRemoteFileUpload(file: T): v52<ByteRange> {
        return remoteFilesRepository.getFileState(file)
    }

    fun retainFiles(files: List<T>) {
        tasksRepository.removeFiles(files)
    }

    fun releaseFiles(files: List<T>) {
        tasksRepository.uploadFiles(files)
    }

    fun cancelSync() {
        syncDisposable?.g()
    }

    fun cancelDownloadTask(file: T) {
        fileDownloader.removeFile(file)
    }

    fun cancelUploadTask(file: T) {
        fileUploader.removeFile(file)
    }
}
