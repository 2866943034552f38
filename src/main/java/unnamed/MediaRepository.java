/*
 * Stores, reads and exports user media as encrypted records and files. Items are encrypted with
 * entityMapper and saved through database, and file contents pass through fileStorage and
 * CryptoUtils. Reads decrypt records with keys from contextProvider, drop any whose MAC doesn't
 * match its signature, sort them by the ORDER meta record and filter them by title. Removals
 * cancel transfers in selectionStore, delete the stored file and add the id to a single TRASH meta
 * record. Public operations return Rx types that run on the injected scheduler, except
 * getPhotoFile, observeOrder and searchElements, which run where they are subscribed.
 */
package unnamed;

import org.threeten.bp.LocalDateTime;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cysavio.secureapp.domain.models.exceptions.UnsupportedImageFormatException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.subjects.PublishSubject;

public class MediaRepository implements CloudStorageRepository {

    private final ContainerRepository2 database;
    /**
     * Source of the SecureKeys used for every encrypt, decrypt and MAC call; it also reports the
     * locked state that searchElements waits on.
     */
    private final KeyStore2 contextProvider;
    /**
     * Passed to the mappers and to CryptoUtils for key decoding and stream cryptography.
     */
    private final CryptoEngine keyStore;
    private final FileDataSource2 fileStorage;
    /**
     * Used only by openStream, to fetch a stored file that couldn't be opened.
     */
    private final FileDownloader fileCleaner;
    /**
     * Holds upload and download transfers keyed by file id; removals cancel both before deleting
     * the file, and clearAll stops all of them.
     */
    private final FileSyncController<String> selectionStore;
    /**
     * Supplies the folders that fetchItems encrypts and saves.
     */
    private final HasItems mediaSource;
    /**
     * Gives folder display names for name sorting, used in place of the folder's own title.
     */
    private final FolderNameResolver titleProvider;
    private final Scheduler scheduler;
    private final ItemSerializer entityMapper;
    private final FileMetaMapper metaMapper;
    private final MediaMetadataReader mediaMetadataReader;

    /**
     * The mappers built here share the same Gson and keyStore, and metaMapper reuses entityMapper
     * for item encoding.
     */
    public MediaRepository(Gson gson, ContainerRepository2 database, KeyStore2 contextProvider, CryptoEngine keyStore, FileDataSource2 fileStorage, FileDownloader fileCleaner, FileSyncController<String> selectionStore, HasItems mediaSource, FolderNameResolver titleProvider, Scheduler scheduler) {
        this.database = database;
        this.contextProvider = contextProvider;
        this.keyStore = keyStore;
        this.fileStorage = fileStorage;
        this.fileCleaner = fileCleaner;
        this.selectionStore = selectionStore;
        this.mediaSource = mediaSource;
        this.titleProvider = titleProvider;
        this.scheduler = scheduler;
        this.entityMapper = new ItemSerializer(gson, keyStore);
        this.metaMapper = new FileMetaMapper(gson, keyStore, entityMapper);
        this.mediaMetadataReader = new MediaMetadataReader(fileStorage);

        // Leftover temporary files are cleared in the background once per instance;
        // onErrorComplete drops any failure, so construction neither waits on nor fails from it.
        Completable.fromAction(fileStorage::clearTempFiles)
                .subscribeOn(scheduler)
                .onErrorComplete()
                .subscribe();
    }

    /**
     * Keeps a single TRASH meta record among the META files. If none is found, a new one is made
     * with a random id and equal create and update times; otherwise the ids are appended to its
     * removed set and its update time is bumped. The record is then re-encrypted and stored, so
     * callers add to the trash rather than replace it.
     */
    private void updateTrash(Set<String> trashIds, SecureKeys keys) {
        FileMeta.Trash trash = (FileMeta.Trash) MetaLookup.find(database.getFilesByType(FileContainerItem.ItemType.META),
                FileMeta.Kind.TRASH, metaMapper, keys);
        Set<Element> trashElements = trashIds.stream().map(MediaRepository::toElement).collect(Collectors.toSet());
        LocalDateTime currentTime = LocalDateTime.now(TimeConstants.ZONE);

        if (trash == null) {
            trash = new FileMeta.Trash(UUID.randomUUID().toString(),
                    currentTime, currentTime, trashElements);
        } else {
            trash.setUpdateTime(currentTime);
            trash.getRemovedFiles().addAll(trashElements);
        }

        FileContainerItem item = metaMapper.encodeMeta(trash, keys);

        database.storeFile(item);
    }

    private static Element toElement(String id) {
        return new Element(id, LocalDateTime.now(TimeConstants.ZONE));
    }

    /**
     * Sorts the given list in place with compareItems, then returns a copy, so later changes to
     * the result don't touch the caller's list.
     */
    private List<ContentElement> sortItems(List<ContentElement> items,
                                                SortOrder order) {
        Collections.sort(items, (v, v1) -> compareItems(order, v, v1));
        return new ArrayList<>(items);
    }

    private List<ContentElement> filterByTitle(List<ContentElement> items,
                                                    @Nullable String query) {
        // A null query means no filtering and the same list instance comes back; any other query,
        // even an empty one, goes through TextMatcher.
        if (query == null) {
            return items;
        }

        List<ContentElement> filteredItems = new ArrayList<>();
        for (ContentElement item : items) {
            if (TextMatcher.matches(item.getTitle(), query)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    /**
     * Puts folders ahead of photos and compares like with like under the chosen order; a folder
     * and a photo give -1 in that order and 1 when swapped. Any other pairing returns 1.
     */
    private int compareItems(SortOrder order,
                                  ContentElement i1,
                                  ContentElement i2) {
        if (i1 instanceof PhotoElement && i2 instanceof PhotoElement) {
            return compareDirs((PhotoElement) i1, (PhotoElement) i2, order);
        }

        if (i1 instanceof FolderElement && i2 instanceof FolderElement) {
            return compareAlbums((FolderElement) i1, (FolderElement) i2, order);
        }

        if (i1 instanceof FolderElement && i2 instanceof PhotoElement) {
            return -1;
        }

        return 1;
    }

    private int compareAlbums(FolderElement a1,
                                   FolderElement a2,
                                   SortOrder order) {
        // The result stays 0 for an order the switch doesn't list, leaving such pairs equal; the
        // descending cases swap the operands rather than negating.
        int result = 0;
        switch (order) {
            case CREATION_TIME_DESC:
                result = a2.getCreateTime().compareTo(a1.getCreateTime());
                break;
            case CREATION_TIME_ASC:
                result = a1.getCreateTime().compareTo(a2.getCreateTime());
                break;
            case NAME_A_Z:
                // Collator.getInstance compares with the rules of the default locale, so names
                // sort by language rules rather than by raw char codes.
                result = Collator.getInstance().compare(
                        titleProvider.resolveName(a1),
                        titleProvider.resolveName(a2));
                break;
            case NAME_Z_A:
                result = Collator.getInstance().compare(
                        titleProvider.resolveName(a2),
                        titleProvider.resolveName(a1));
                break;
        }

        return result;
    }

    private int compareDirs(PhotoElement d1,
                                 PhotoElement d2,
                                 SortOrder order) {
        // As in compareAlbums, an unlisted order leaves the result at 0, and descending orders
        // swap the operands; names here are the photos' own titles.
        int result = 0;
        switch (order) {
            case CREATION_TIME_DESC:
                result = d2.getCreateTime().compareTo(d1.getCreateTime());
                break;
            case CREATION_TIME_ASC:
                result = d1.getCreateTime().compareTo(d2.getCreateTime());
                break;
            case NAME_A_Z:
                result = Collator.getInstance().compare(d1.getTitle(), d2.getTitle());
                break;
            case NAME_Z_A:
                result = Collator.getInstance().compare(d2.getTitle(), d1.getTitle());
                break;
        }

        return result;
    }

    private FileContainerItem toAlbumEntity(SecureKeys keys, FolderElement album) {
        return entityMapper.encryptFolder(album, keys);
    }

    /**
     * Builds a preview string for the media type: videos from the file, images from the extension
     * argument (callers pass the source uri), text from both. Any image failure becomes
     * UnsupportedImageFormatException, a text read error yields null, and any other type throws.
     */
    private String extractMetadata(String extension, File file, MediaType2 mediaType) {
        String result;
        if (mediaType == MediaType2.VIDEO) {
            result = mediaMetadataReader.createVideoPreview(file);
        } else if (mediaType == MediaType2.IMAGE) {
            try {
                result = mediaMetadataReader.createImagePreview(extension);
            } catch (Exception e) {
                throw new UnsupportedImageFormatException();
            }
        } else if (mediaType == MediaType2.TEXT) {
            try {
                result = mediaMetadataReader.createTextPreview(extension, file);
            } catch (IOException e) {
                result = null;
            }
        } else {
            throw new IllegalStateException("unknown media type");
        }
        return result;
    }

    /**
     * Decodes only ELEMENT records. Each is decrypted, its MAC is recomputed with the MAC key and
     * compared to the stored signature, and a mismatch drops the item; three ELEMENT records with
     * one bad signature give two items. Decryption runs before the check, so a decryption failure
     * still propagates.
     */
    private List<ContentElement> toMediaItems(List<FileContainerItem> encryptedMediaItems) throws Exception {
        SecureKeys keys = contextProvider.getKeys();
        List<ContentElement> mediaItems = new ArrayList<>(encryptedMediaItems.size());
        for (FileContainerItem encryptedMediaItem : encryptedMediaItems) {
            if (encryptedMediaItem.getType() != FileContainerItem.ItemType.ELEMENT) {
                continue;
            }

            ContentElement mediaItem = entityMapper.decryptItem(encryptedMediaItem, keys);

            String mac = entityMapper.computeItemMac(encryptedMediaItem, keys.getMacKey(), keyStore);
            if (!Objects.equals(mac, encryptedMediaItem.getSignature())) {
                continue;
            }

            mediaItems.add(mediaItem);
        }
        return mediaItems;
    }

    /**
     * If opening fails, the file is downloaded to the same path and opened again; a second failure
     * propagates to the caller.
     */
    private InputStream openStream(String path) {
        InputStream inputStream;
        try {
            inputStream = fileStorage.openInputStream(path);
        } catch (Exception e) {
            this.fileCleaner.download(path);
            inputStream = fileStorage.openInputStream(path);
        }
        return inputStream;
    }

    private SingleSource<List<ContentElement>> fetchAlbumItems(String albumId, List<ContentElement> items) {
        return fetchItemsAsync(items, albumId);
    }

    private Single<List<ContentElement>> fetchItemsAsync(List<ContentElement> items,
                                                              String albumId) {
        return Single.create(emitter -> fetchItems(albumId, items, emitter));
    }

    /**
     * With no album id and no items, the folders from mediaSource are encrypted and saved to the
     * database; in every other case the items are emitted unchanged.
     */
    private void fetchItems(String albumId,
                            List<ContentElement> items,
                            SingleEmitter<List<ContentElement>> emitter) throws Exception {
        if (albumId == null && items.isEmpty()) {
            SecureKeys keys = contextProvider.getKeys();
            List<FileContainerItem> folderItems = mediaSource.getItems().stream()
                    .map((v) -> toAlbumEntity(keys, v)).collect(Collectors.toList());
            database.saveFiles(folderItems);
        } else {
            emitter.onSuccess(items);
        }
    }

    private Single<String> exportFileAsync(PhotoElement exportPhoto,
                                                PublishSubject<ByteRange> progressListener) {
        return Single.create((v) -> exportFile(exportPhoto, progressListener, v));
    }

    /**
     * The new folder gets a random UUID, identical create and modify times, CUSTOM type and an
     * empty child list; it is encrypted and written with updateFile before being returned.
     */
    private FolderElement createAlbum(String parentId, String title, String colorHex) throws Exception {
        LocalDateTime creationTime = LocalDateTime.now(TimeConstants.ZONE);
        FolderElement folder = new FolderElement(UUID.randomUUID().toString(),
                parentId,
                title,
                colorHex,
                null,
                null,
                creationTime,
                creationTime,
                TimeConversions.toMillis(creationTime),
                false,
                FolderType.CUSTOM, null,
                new ArrayList<>(),
                0);

        SecureKeys keys = contextProvider.getKeys();
        FileContainerItem item = entityMapper.encryptFolder(folder, keys);

        database.updateFile(item);
        return folder;
    }

    /**
     * Deletes everything in file storage, then stops every transfer.
     */
    private void clearAll() throws Exception {
        fileStorage.deleteAll();
        selectionStore.stopAll();
    }

    /**
     * Decrypts the stored scf file into a new export file named after the photo's title. The
     * encrypted file's length is the progress total, and events::isDisposed lets decryption stop
     * once the subscriber disposes. Both streams are closed on exit, and success emits the export
     * path.
     */
    private void exportFile(PhotoElement exportPhoto,
                            PublishSubject<ByteRange> progressListener,
                            SingleEmitter<String> events) throws Exception {
        String id = FileNameUtils.toScfName(exportPhoto.getId());
        File encryptedFile = fileStorage.getFile(id);

        InputStream inputStream = openStream(id);
        File decryptedFile = fileStorage.createExportFile(exportPhoto.getTitle());
        try (inputStream; OutputStream outputStream = new FileOutputStream(decryptedFile)) {
            CryptoUtils.decryptStream(inputStream,
                    exportPhoto.getKey(),
                    keyStore,
                    outputStream,
                    progressListener,
                    encryptedFile.length(),
                    events::isDisposed);

            events.onSuccess(decryptedFile.getPath());
        }
    }

    /**
     * Transfers for the id are cancelled before its file and record are removed, and the id is
     * then recorded in the trash meta.
     */
    private void deleteDir(PhotoElement removePhoto) throws Exception {
        String removeFileId = removePhoto.getId();
        selectionStore.cancelUpload(removeFileId);
        selectionStore.cancelDownload(removeFileId);

        String scf = FileNameUtils.toScfName(removeFileId);
        fileStorage.delete(scf);
        database.removeFile(removeFileId);

        SecureKeys keys = contextProvider.getKeys();
        updateTrash(Collections.singleton(removeFileId), keys);
    }

    /**
     * Removes one side's image. With no id on that side the card comes back untouched; otherwise
     * transfers are cancelled, the scf file deleted, the id trashed, and that side's id and
     * thumbnail cleared on the same card object, which is returned. No database record is removed
     * here.
     */
    private DiscountCard deleteImage(CardSide side,
                                     DiscountCard card) throws Exception {
        String id;
        if (side == CardSide.FRONT) {
            id = card.getFrontImageId();
        } else {
            id = card.getBackImageId();
        }

        if (id == null) {
            return card;
        }

        // clear selected file
        selectionStore.cancelUpload(id);
        selectionStore.cancelDownload(id);

        // clear file
        String scf = FileNameUtils.toScfName(id);
        fileStorage.delete(scf);

        // move to trash
        SecureKeys keys = contextProvider.getKeys();
        updateTrash(Collections.singleton(id), keys);

        if (side == CardSide.FRONT) {
            card.setFrontImageId(null);
            card.setFrontThumbnail(null);
        } else {
            card.setBackImageId(null);
            card.setBackThumbnail(null);
        }
        return card;
    }

    private CompletableSource moveItemsTo(String albumId,
                                          String fileId) throws Exception {

        // Keys are fetched when the returned source is subscribed, once per moved file.
        return Single.fromCallable(contextProvider::getKeys)
                .flatMapCompletable((v) -> moveToAsync(albumId, fileId, v));
    }

    private CompletableSource moveToAsync(String albumId,
                                          String fileId,
                                          SecureKeys keys) throws Exception {
        return moveTo(albumId, fileId, keys);
    }

    private Completable moveTo(String albumId, String fileId, SecureKeys keys) {
        return database.loadFile(fileId)
                .doOnSuccess((v) -> renameItem(keys, albumId, v))
                .ignoreElement();
    }

    /**
     * Re-parents a photo by decrypting it, setting the new parent and modify time, re-encrypting
     * with encryptFile and storing it.
     */
    private void renameItem(SecureKeys keys,
                            String albumId,
                            FileContainerItem file) throws Exception {

        PhotoElement photo = (PhotoElement) entityMapper.decryptItem(file, keys);
        photo.setParentId(albumId);
        photo.setModifyTime(LocalDateTime.now(TimeConstants.ZONE));

        FileContainerItem item = entityMapper.encryptFile(photo, keys);

        database.storeFile(item);
    }

    /**
     * Same decrypt, modify, encrypt cycle as renameItem, but it changes the title and fetches its
     * own keys.
     */
    private void renameDir(String name, FileContainerItem entity) throws Exception {
        SecureKeys keys = contextProvider.getKeys();
        PhotoElement photo = (PhotoElement) entityMapper.decryptItem(entity, keys);
        photo.setTitle(name);
        photo.setModifyTime(LocalDateTime.now(TimeConstants.ZONE));

        FileContainerItem item = entityMapper.encryptFile(photo, keys);

        database.storeFile(item);
    }

    private static boolean isDirItem(ContentElement i) throws Exception {
        return i instanceof PhotoElement;
    }

    /**
     * Raw types let this sit in the map chain of getStorageQuota; only PhotoElement entries are
     * kept.
     */
    private static List filterDirs(List items) throws Exception {
        return (List) ((List<ContentElement>) items).stream().filter(MediaRepository::isPhoto).collect(Collectors.toList());
    }

    private static Boolean isPhoto(ContentElement v) {
        return v instanceof PhotoElement;
    }

    private SingleSource<String> exportDirAsync(PublishSubject<ByteRange> progress,
                                                PhotoElement d) throws Exception {
        return exportFileAsync(d, progress);
    }

    /**
     * Emits how many exports have finished against the size of the whole collection, non-photo
     * items included; three items of which two are photos give 0/3 at the start, then 1/3 and 2/3.
     * The path is ignored.
     */
    private static void reportProgress(PublishSubject progressSubject,
                                       AtomicInteger count, Collection photos,
                                       String path) throws Exception {
        progressSubject.onNext(new ByteRange(count.incrementAndGet(), photos.size()));
    }

    private Single<DiscountCard> saveImageAsync(String uri,
                                                     DiscountCard card,
                                                     CardSide side,
                                                     PublishSubject<ByteRange> progressListener) {
        return Single.create((v) -> saveImage(progressListener, uri, card, side, v));
    }

    /**
     * Imports the uri into a local file, encrypts it into a new scf file under a random UUID with
     * the keys decoded from the card's imagesPublicKey, and builds a thumbnail. The card passed in
     * is updated for the given side and emitted. Progress starts at 0 of 100, and byte progress
     * from encryptStream follows.
     */
    private void saveImage(PublishSubject<ByteRange> progressListener,
                           String uri,
                           DiscountCard card,
                           CardSide side,
                           SingleEmitter<DiscountCard> events) throws Exception {
        progressListener.onNext(new ByteRange(0L, 100L));
        String fileName = fileStorage.getFileName(uri);

        File importedFile = fileStorage.importFile(uri, fileName, true);

        // save To file storage
        String photoUUID = UUID.randomUUID().toString();
        String filUUID = FileNameUtils.toScfName(photoUUID);
        File encryptedFile = fileStorage.createFile(filUUID);

        String imagesPublicKey = card.getImagesPublicKey();

        try (InputStream inputStream = new FileInputStream(importedFile);
             OutputStream os = new FileOutputStream(encryptedFile)) {
            ItemKeys keys = ItemKeys.decode(imagesPublicKey, keyStore);
            CryptoUtils.encryptStream(keys,
                    inputStream,
                    keyStore,
                    os,
                    progressListener,
                    importedFile.length(),
                    events::isDisposed);
        }

        // A thumbnail failure raises UnsupportedImageFormatException after the encrypted file has
        // already been written.
        String thumbnail = extractMetadata(uri, importedFile, MediaType2.IMAGE);
        switch (side) {
            case FRONT:
                card.setFrontImageId(photoUUID);
                card.setFrontThumbnail(thumbnail);
                break;
            case BACK:
                card.setBackImageId(photoUUID);
                card.setBackThumbnail(thumbnail);
                break;
        }

        events.onSuccess(card);
    }

    /**
     * Used to let only false values from observeLocked pass.
     */
    private static boolean negate(Boolean v) throws Exception {
        return !v;
    }

    /**
     * The Boolean from the lock stream only gates emission; its value is ignored.
     */
    private List filterMediaItems(List mediaItems,
                                                   Boolean v) throws Exception {
        return toMediaItems(mediaItems);
    }

    /**
     * fileId is not used; every emission of META files is mapped to the current order.
     */
    public Observable<SortOrder> observeOrder(@Nullable String fileId) {
        return database.observeFilesByType(FileContainerItem.ItemType.META)
                .map(this::loadOrder);
    }

    private SortOrder loadOrder(List<FileContainerItem> items) throws Exception {
        SecureKeys keys = contextProvider.getKeys();
        FileMeta.Order meta = (FileMeta.Order) MetaLookup.find(items, FileMeta.Kind.ORDER, metaMapper, keys);
        // With no ORDER meta record yet, the default order applies.
        if (meta == null) {
            return Fields.DEFAULT_SORT_ORDER;
        }

        return SortOrderMapper.toSortOrder(meta.getOrder());
    }

    @Override
    public Completable getRootFolder() {
        // Runs clearAll on the scheduler, wiping local file storage and stopping transfers.
        return Completable.fromAction(this::clearAll)
                .subscribeOn(scheduler);
    }

    @Override
    public Completable uploadPhoto(PhotoElement media) {
        // Runs deleteDir for the photo: its transfers are cancelled, its file and record deleted
        // and its id trashed.
        return Completable.fromAction(() -> deleteDir(media))
                .subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> getStorageQuota() {
        // Takes only the first emission of all files, decrypts the valid elements and counts the
        // photos; the result is 0 if the stream completes without emitting.
        return database.observeFiles()
                .map(this::toMediaItems)
                .map(MediaRepository::filterDirs)
                .map((List::size))
                .first(0)
                .subscribeOn(scheduler);
    }

    @Override
    public Completable addFilesToFolder(String parentId, Collection<String> filesId) {
        // Each id is moved on its own; flatMapCompletable may run the moves concurrently, and the
        // first error fails the whole operation.
        return Observable.fromIterable(filesId)
                .flatMapCompletable(path -> moveItemsTo(parentId, path))
                .subscribeOn(scheduler);
    }

    @Override
    public Completable renameFile(String title, String id) {
        // The loaded record is renamed as a side effect; callers only see completion.
        return database.loadFile(id)
                .doOnSuccess((v) -> renameDir(title, v))
                .ignoreElement()
                .subscribeOn(scheduler);
    }

    @Override
    public Single<DiscountCard> saveDiscountCard(DiscountCard card, CardSide side) {
        // Deletes the given side's image and returns the updated card.
        return Single.fromCallable(() -> deleteImage(side, card))
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<PhotoElement> getPhotoFile(String id) {
        return database.findItem(id)
                .map(this::getDir);
    }

    private PhotoElement getDir(FileContainerItem item) throws Exception {
        SecureKeys keys = contextProvider.getKeys();
        return (PhotoElement) entityMapper.decryptItem(item, keys);
    }

    @Override
    public Single<List<String>> uploadPhotos(Collection<? extends ContentElement> items,
                                                  PublishSubject<ByteRange> photoProgress,
                                                  PublishSubject<ByteRange> dataProgress) {
        // Exports photos one after another, since concatMapSingle keeps order, so the returned
        // paths follow the collection order; photoProgress gets byte progress per file and
        // dataProgress counts files.
        AtomicInteger progressCounter = new AtomicInteger(0);
        dataProgress.onNext(new ByteRange(progressCounter.get(), items.size()));
        return Observable.fromIterable(items)
                .filter((v) -> isDirItem(v))
                .ofType(PhotoElement.class)
                .concatMapSingle((p) -> exportDirAsync(photoProgress, p))
                .doOnNext((path) -> reportProgress(dataProgress, progressCounter, items, path))
                .<List<String>>collect(ArrayList::new, List::add)
                .subscribeOn(scheduler);
    }

    @Override
    public Single<FolderElement> createFolder(String title,
                                                   String parentId,
                                                   String colorHex) {
        // createAlbum takes parentId before title, the reverse of this method's parameters.
        return Single.fromCallable(() -> createAlbum(parentId, title, colorHex))
                .subscribeOn(scheduler);
    }

    @Override
    public Single<DiscountCard> uploadDiscountCard(String uri,
                                                        DiscountCard card,
                                                        CardSide side,
                                                        PublishSubject<ByteRange> progress) {
        return saveImageAsync(uri, card, side, progress)
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<DriveFile> getDriveFile(String id) {
        return database.findItem(id)
                .map(this::wrapDir)
                .subscribeOn(scheduler);
    }

    private DriveFile wrapDir(FileContainerItem item) throws Exception {
        SecureKeys keys = contextProvider.getKeys();
        PhotoElement photo = (PhotoElement) entityMapper.decryptItem(item, keys);
        return new DriveFile(photo);
    }

    @Override
    public Flowable<List<ContentElement>> searchElements(String albumId, @Nullable String query) {
        // Only false lock values pass, and distinctUntilChanged then lets just the first through,
        // so this emits once, when the store is first seen unlocked; items wait for it.
        Flowable<Boolean> config = contextProvider.observeLocked()
                .filter(MediaRepository::negate)
                .distinctUntilChanged();

        // With an empty query, as judged by StringUtil.isEmpty, only the children of albumId are
        // watched; with a query, all files are searched.
        boolean searchInAlbum = StringUtil.isEmpty(query);
        Flowable<List<FileContainerItem>> mediaSource;
        if (searchInAlbum) {
            mediaSource = database.observeChildFiles(albumId).toFlowable(BackpressureStrategy.LATEST);
        } else {
            mediaSource = database.observeFiles();
        }

        // combineLatest decodes the whole list again on every database emission after the unlock
        // signal.
        Flowable<List<ContentElement>> itemsStream = Flowable.combineLatest(
                mediaSource,
                config,
                this::filterMediaItems
        );
        Flowable<SortOrder> sortOrderStream = observeOrder(albumId).toFlowable(BackpressureStrategy.LATEST);
        // A new item list or a new sort order triggers a fresh sort; the result then passes
        // through fetchAlbumItems and title filtering.
        return Flowable.combineLatest(
                itemsStream,
                sortOrderStream,
                this::sortItems
        ).flatMapSingle((v) -> fetchAlbumItems(albumId, v))
                .map((v) -> filterByTitleAsync(query, v));
    }

    private List filterByTitleAsync(@Nullable String query,
                                                         List items) throws Exception {
        return filterByTitle(items, query);
    }
}
