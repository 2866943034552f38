package unnamed

import com.cysavio.secureapp.domain.models.exceptions.FileNameNotValidException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class FileElementsInteractor(private val offerNotificationInteractor: PromptPresenter,
                             private val elementsRepository: CloudStorageRepository,
                             private val resourcesRepository: ResourcesRepository,
                             private val syncInteractor: SubscriptionViewModel) {
    /**
     * Deletes photo element
     * @param photoElement element to delete
     * @return completable to track if operation completed or failed
     */
    fun deleteElement(photoElement: PhotoElement): Completable {
        // Steps chained after the delete, in order: start sync, then the prompts a data change
        // counts toward (as DiscountCardsInteractor does after a save).
        return elementsRepository.uploadPhoto(photoElement)
                .doOnComplete { syncInteractor.restartIfSubscribed() }
                .doOnComplete { offerNotificationInteractor.promptRateNow() }
                .doOnComplete { offerNotificationInteractor.recordTrialAttempt() }
    }

    /**
     * Moves files to specified folderID
     * @param folderId destination id
     * @param fileIds files to move from current collections
     * @return completable to track if operation completed or failed
     */
    fun moveFiles(folderId: String, fileIds: Collection<String>): Completable {
        // Sync with the subscription check is chained after the move.
        return elementsRepository.addFilesToFolder(folderId, fileIds).doOnComplete { syncInteractor.restartIfSubscribed() }
    }

    /**
     * Creates a file location with given name
     *
     * @param name name of the file
     * @param folderId ID of the parent folder, may be null
     * @return completable to track if operation completed or failed
     */
    fun createFile(name: String, folderId: String?): Completable {
        // This goes through createFolder, using a random color from resourcesRepository; sync is
        // chained after it.
        return resourcesRepository.getRandomColor()
            .flatMap { insertFileElement(name, folderId, it) }
            .ignoreElement()
            .doOnComplete { syncInteractor.restartIfSubscribed() }
    }

    private fun insertFileElement(name: String, folderId: String?, color: String): Single<FolderElement> {
        // Only leading whitespace is removed: "  a b " becomes "a b ", keeping the trailing space.
        val resolvedName = name.trimStart()
        return elementsRepository.createFolder(resolvedName, folderId, color)
    }

    /**
     * Renames a file with provided ID to given name
     * @param name new file name, must not contain '/'
     * @param id file ID
     * @return completable to track operation result
     */
    fun renameFile(name: String, id: String): Completable {
        // checkFileName rejects any name containing '/' with FileNameNotValidException.
        return validateFileName(name)
            .flatMapCompletable { renameFileElement(name, id, it) }
            .doOnComplete { syncInteractor.restartIfSubscribed() }
    }

    private fun renameFileElement(name: String, id: String, key: String): Completable {
        // The same leading-only trim as on create, so renamed and new names are stored alike.
        val resolvedName = name.trimStart()
        return elementsRepository.renameFile(resolvedName, id)
    }

    /**
     * @see .getElementsInFolder
     */
    fun searchElements(searchQuery: String?): Flowable<List<ContentElement>> {
        // The folder id is empty rather than null, so filterElements keeps photos only, even for
        // an empty query.
        return getElementsInFolder("", searchQuery)
    }

    /**
     * @see .getElementsInFolder
     */
    fun getRootElements(): Flowable<List<ContentElement>> {
        // Null folder and null query form the root view, which keeps folders only.
        return getElementsInFolder(null, null)
    }

    /**
     * Returns elements from current folder that match the filter
     * @param folderId id of the folder to search elements in
     * @param searchQuery search query to filter folder elements by name
     * @return filtered elements
     */
    fun getElementsInFolder(folderId: String?, searchQuery: String?): Flowable<List<ContentElement>> {
        return elementsRepository.searchElements(folderId, searchQuery)
                .map { filterFetchedElements(folderId, searchQuery, it) }
    }

    private fun filterFetchedElements(folderId: String?, searchQuery: String?, photos: List<ContentElement>): List<ContentElement> {
        return filterElements(photos, folderId, searchQuery)
    }

    /**
     * Keeps only folders for the root view without a search query, only photos otherwise
     * @param fileElementList source inputList
     * @param folderId source folder id, null for the root view
     * @param searchQuery search query, checked for emptiness in the root view
     * @return filtered inputList of file elements
     */
    private fun filterElements(fileElementList: List<ContentElement>, folderId: String?, searchQuery: String?): List<ContentElement> {
        // Input order is preserved in the result.
        val filteredMap = ArrayList<ContentElement>()
        fileElementList.forEach {
            // Root view means a null folder id and an empty query. Any query or folder switches to
            // photos only; for example, a null folder with query "cat" returns photos. All other
            // element types are always dropped.
            if (folderId == null && StringUtil.isEmpty(searchQuery)) {
                if (it is FolderElement) {
                    filteredMap.add(it)
                }
            } else if (it is PhotoElement) {
                filteredMap.add(it)
            }
        }
        return filteredMap
    }

    private fun validateFileName(name: String): Single<String> {
        return Single.fromCallable { checkFileName(name) }
    }

    private fun checkFileName(name: String): String {
        if (name.contains('/')) {
            throw FileNameNotValidException()
        }
        return name
    }

    fun getPhotoById(id: String): Observable<PhotoElement> {
        return elementsRepository.getPhotoFile(id)
    }

    fun getFolder(id: String): Observable<DriveFile> {
        return elementsRepository.getDriveFile(id)
    }

    /**
     * Downloads data of the given photo element
     * @param photoElement photo to download
     * @param progressSubject subject that gives download progress for the photo
     */
    fun downloadPhoto(photoElement: PhotoElement, progressSubject: PublishSubject<ByteRange>? = null): Single<List<String>> {
        // Wraps the single photo in a list; without a progressSubject nobody hears the progress.
        return elementsRepository.uploadPhotos(listOf(photoElement), progressSubject ?: PublishSubject.create(),
                PublishSubject.create())
    }
}
