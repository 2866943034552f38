package unnamed

/**
 * Drive-style storage for photos, folders and discount card images.
 */
interface CloudStorageRepository {

    fun getRootFolder(): vw

    fun uploadPhoto(photoElement: PhotoElement): vw

    fun getStorageQuota(): k63<Int>

    fun addFilesToFolder(
        folderId: String,
        fileIds: Collection<String>
    ): vw

    /**
     * The new name comes first and the file id second.
     */
    fun renameFile(
        name: String,
        id: String
    ): vw

    fun saveDiscountCard(
        card: DiscountCard,
        discountImageType: CardSide
    ): k63<DiscountCard>


    fun getPhotoFile(id: String): v52<PhotoElement>


    /**
     * Takes two progress subjects, one for each file and one for the total, and emits the
     * resulting ids.
     */
    fun uploadPhotos(
        photoElements: Collection<ContentElement>,
        progressSubject: ProgressSubject<FileRef>,
        totalProgressInfo: ProgressSubject<FileRef>
    ): k63<List<String>>

    fun createFolder(
        name: String,
        parentId: String,
        color: String
    ): k63<FolderElement>

    fun uploadDiscountCard(
        path: String,
        discountCard: DiscountCard,
        discountImageType: CardSide,
        fileProgressInfo: ProgressSubject<FileRef>
    ): k63<DiscountCard>

    fun getDriveFile(id: String): v52<DriveFile>

    fun searchElements(
        parentId: String,
        searchQuery: String
    ): w41<List<ContentElement>>
}
