/*
 * Drives repeated sync passes over the files a FileSelectionStore tracks, handing them to a
 * FileRepository, a FileProcessor and two TaskQueues, and publishes the current phase through a
 * BehaviorSubject. startSync subscribes once on the given scheduler, and a sync starts only when
 * selection mode is off. While it is subscribed, any value from the launch controller cancels it.
 * The enqueue, cancel and observe methods work on the store and queues directly, whether or not a
 * sync is running.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class FileSyncController<T>(
    private val tasksRepository: FileSelectionStore<T>,
    private val remoteFilesRepository: FileRepository<T>,
    private val localFilesRepository: FileProcessor<T>,
    private val loaderLaunchController: ValueSource2,
    private val scheduler: Scheduler,
    private val fileUploader: TaskQueue<T>,
    private val fileDownloader: TaskQueue<T>
) {

    /**
     * Starts at IDLE and gives each new observer the latest phase at once; a phase is published
     * only when its list has files.
     */
    private val syncStateSubject = BehaviorSubject.createDefault(SyncState.IDLE)

    /**
     * Builds both queues on the shared scheduler: the uploader launches with deleteFileById and
     * rolls back with removeFileFromUploadList, the downloader launches with removeFile and rolls
     * back with removeFileFromDownloadList.
     */
    constructor(
        tasksRepository: FileSelectionStore<T>,
        remoteFilesRepository: FileRepository<T>,
        localFilesRepository: FileProcessor<T>,
        loaderLaunchController: ValueSource2,
        scheduler: Scheduler
    ) : this(
        tasksRepository = tasksRepository,
        remoteFilesRepository = remoteFilesRepository,
        localFilesRepository = localFilesRepository,
        loaderLaunchController = loaderLaunchController,
        scheduler = scheduler,
        fileUploader = TaskQueue(
            taskLauncher = remoteFilesRepository::deleteFileById,
            taskRollback = tasksRepository::removeFileFromUploadList,
            scheduler = scheduler
        ),
        fileDownloader = TaskQueue(
            taskLauncher = remoteFilesRepository::removeFile,
            taskRollback = tasksRepository::removeFileFromDownloadList,
            scheduler = scheduler
        )
    )

    private var loaderDisposable: Disposable? = null

    private var syncDisposable: Disposable? = null

    /**
     * Counts passes of the current sync; startSync resets it and repeatUntil stops once it reaches
     * 3.
     */
    private var retryCount = 0

    private fun createLaunchAllowedObservable(): Maybe<Any> {
        // Emits Unit only when the launch controller is ready; otherwise it completes without a
        // value, leaving nothing for the following steps to act on.
        return Maybe.create<Any> { emitter ->
            if (loaderLaunchController.isReady()) {
                emitter.onSuccess(Unit)
            } else {
                emitter.onComplete()
            }
        }
    }

    private fun createRepoIdleObservable(): Maybe<Any> {
        // The inverse gate: completes without a value while selection mode is on, and emits Unit
        // otherwise.
        return Maybe.create<Any> { emitter ->
            if (tasksRepository.isSelectionMode()) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(Unit)
            }
        }
    }

    /**
     * The store's downloadFiles runs only after process completes; an error skips it and becomes
     * completion, so the next phase still runs. deleteRemoteFiles has the same shape with
     * saveFiles and unselectFiles.
     */
    private fun deleteLocalFiles(files: List<T>): Completable {
        return localFilesRepository.process(files)
            .doOnComplete { tasksRepository.downloadFiles(files) }
            .onErrorComplete()
    }

    private fun deleteRemoteFiles(files: List<T>): Completable {
        return remoteFilesRepository.saveFiles(files)
            .doOnComplete { tasksRepository.unselectFiles(files) }
            .onErrorComplete()
    }

    /**
     * Picks the progress stream from the task type: uploads map getFileState values to
     * LoadingState after an initial EmptyState, downloads map observeFile values to
     * ProcessingState after an initial IdleState, and any other type emits IdleState2 once.
     */
    private fun mapTaskState(fileTaskTypeAr: OptionalValue<FileType>, file: T): Observable<ProgressState> {
        return when (fileTaskTypeAr.value) {
            FileType.UPLOAD -> {
                remoteFilesRepository.getFileState(file)
                    .map<ProgressState>(::LoadingState)
                    .startWith(EmptyState)
            }

            FileType.DOWNLOAD -> {
                remoteFilesRepository.observeFile(file)
                    .map<ProgressState>(::ProcessingState)
                    .startWith(IdleState)
            }

            else -> Observable.fromCallable<ProgressState> { IdleState2 }
        }
    }

    private fun updateSyncState(list: List<T>, state: SyncState) {
        // With an empty list the last published state stays; for example, no uploading files
        // leaves REMOTE_DELETE, or IDLE if that list was empty too, in place through the upload
        // phase.
        if (list.isNotEmpty()) syncStateSubject.onNext(state)
    }

    private fun observeLaunchStatus() {
        loaderDisposable = loaderLaunchController.observeValue()
            .subscribe { _ -> cancelSync() }
    }

    /**
     * Only the remote-delete phase depends on the launch gate: when the gate is empty that step
     * completes at once and andThen still runs upload, local delete and download. repeatUntil
     * resubscribes the whole chain, re-reading readiness and every list, until selection mode is
     * on or retryCount reaches 3, so one sync runs at most three passes.
     */
    private fun runSyncPipeline(): Completable {
        // Phases run in this fixed order: remote delete, upload, local delete, download. Each
        // reads the files of its own task type.
        return createLaunchAllowedObservable()
            .flatMapSingleElement { _ -> Single.fromCallable { tasksRepository.getSelectedFiles() } }
            .doOnSuccess { list -> updateSyncState(list, SyncState.REMOTE_DELETE) }
            .flatMapCompletable { list -> deleteRemoteFiles(list) }
            .andThen(Single.fromCallable { tasksRepository.getUploadingFiles() })
            .doOnSuccess { list -> updateSyncState(list, SyncState.UPLOAD) }
            .flatMapCompletable { files -> fileUploader.startTasks(files) }
            .andThen(Single.fromCallable { tasksRepository.getFiles() })
            .doOnSuccess { list -> updateSyncState(list, SyncState.LOCAL_DELETE) }
            .flatMapCompletable { list -> deleteLocalFiles(list) }
            .andThen(Single.fromCallable { tasksRepository.getDownloadingFiles() })
            .doOnSuccess { list -> updateSyncState(list, SyncState.DOWNLOAD) }
            .flatMapCompletable { files -> fileDownloader.startTasks(files) }
            .repeatUntil { tasksRepository.isSelectionMode() || ++retryCount >= 3}
    }

    private fun disposeLoaderSubscription() {
        loaderDisposable?.dispose()
    }

    private fun isSyncActive(): Boolean {
        // False when no sync was ever started; the Rx disposable also reports disposed once the
        // sync finishes or is cancelled, so startSync can begin a new one.
        return syncDisposable?.isDisposed == false
    }

    fun stopAll() {
        cancelSync()
        tasksRepository.clearSelection()
    }

    /**
     * Unlike stopAll, clears the selection on the scheduler rather than the calling thread, and
     * returns before that is done.
     */
    fun clearAllTasksAsync() {
        cancelSync()
        Completable.fromAction { tasksRepository.clearSelection() }
            .subscribeOn(scheduler)
            .subscribe()
    }

    fun cancelDownload(file: T) {
        cancelDownloadTask(file)
        tasksRepository.removeFileFromDownloadList(file)
    }

    fun cancelUpload(file: T) {
        cancelUploadTask(file)
        tasksRepository.removeFileFromUploadList(file)
    }

    fun observeDownloadRunning(): Observable<ProgressState> {
        return fileDownloader.getStateObservable()
            .filter { _ -> isSyncActive() }
    }

    fun observeFileTaskState(file: T): Observable<ProgressState> {
        // switchMap drops the previous stream whenever the stored task type changes, and
        // distinctUntilChanged keeps a repeated type from restarting it.
        return tasksRepository.observeFileInfo(file)
            .distinctUntilChanged()
            .switchMap { taskState -> mapTaskState(taskState, file) }
            .startWith(IdleState2)
    }

    fun observeUploadRunning(): Observable<ProgressState> {
        return fileUploader.getStateObservable()
            .filter { _ -> isSyncActive() }
    }

    /**
     * Synchronized together with the isSyncActive check, so two callers cannot both subscribe; a
     * call while a sync runs does nothing.
     */
    @Synchronized
    fun startSync() {
        if (isSyncActive()) return
        retryCount = 0
        syncDisposable = createRepoIdleObservable()
            .flatMapCompletable { _ -> runSyncPipeline() }
            .onErrorComplete()
            .doOnSubscribe { _ -> observeLaunchStatus() }
            .doFinally {
                disposeLoaderSubscription()
                syncStateSubject.onNext(SyncState.IDLE)
            }
            .subscribeOn(scheduler)
            .subscribe()
    }

    fun enqueueDownload(files: List<T>) {
        // The store is updated in every case; the queue also gets the files only while it reports
        // being in progress. enqueueUpload does the same with restoreFiles and the uploader.
        tasksRepository.deleteFiles(files)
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

    fun getRemoteFileState(file: T?): Observable<ByteRange> {
        return remoteFilesRepository.observeFile(file)
    }

    fun observeRemoteList(): Observable<RemoteStorageErrorType> {
        return remoteFilesRepository.observeStorageInfo()
    }

    fun observeSyncState(): Observable<SyncState> {
        return syncStateSubject.distinctUntilChanged()
    }

    fun observeRemoteFileUpload(file: T?): Observable<ByteRange> {
        return remoteFilesRepository.getFileState(file)
    }

    fun retainFiles(files: List<T>) {
        tasksRepository.removeFiles(files)
    }

    fun releaseFiles(files: List<T>) {
        tasksRepository.uploadFiles(files)
    }

    fun cancelSync() {
        syncDisposable?.dispose()
    }

    fun cancelDownloadTask(file: T) {
        fileDownloader.removeFile(file)
    }

    fun cancelUploadTask(file: T) {
        fileUploader.removeFile(file)
    }
}
