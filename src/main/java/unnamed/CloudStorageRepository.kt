/*
 * Declares the cloud storage operations as Rx types: Completable for actions with no result,
 * Single for one value, and Observable or Flowable for streams. Uploads that report progress take
 * PublishSubject<ByteRange> parameters, which the caller creates and subscribes to before
 * subscribing to the upload.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

interface CloudStorageRepository {

    fun getRootFolder(): Completable

    fun uploadPhoto(photoElement: PhotoElement): Completable

    fun getStorageQuota(): Single<Int>

    fun addFilesToFolder(
        folderId: String,
        fileIds: Collection<String>
    ): Completable

    fun renameFile(
        name: String,
        id: String
    ): Completable

    fun saveDiscountCard(
        card: DiscountCard,
        discountImageType: CardSide
    ): Single<DiscountCard>


    fun getPhotoFile(id: String): Observable<PhotoElement>


    /**
     * Takes two progress subjects, one named for per-file progress and one for total progress, and
     * completes with a list of strings.
     */
    fun uploadPhotos(
        photoElements: Collection<ContentElement>,
        progressSubject: PublishSubject<ByteRange>,
        totalProgressInfo: PublishSubject<ByteRange>
    ): Single<List<String>>

    fun createFolder(
        name: String,
        parentId: String?,
        color: String
    ): Single<FolderElement>

    fun uploadDiscountCard(
        path: String,
        discountCard: DiscountCard,
        discountImageType: CardSide,
        fileProgressInfo: PublishSubject<ByteRange>
    ): Single<DiscountCard>

    fun getDriveFile(id: String): Observable<DriveFile>

    fun searchElements(
        parentId: String?,
        searchQuery: String?
    ): Flowable<List<ContentElement>>
}
