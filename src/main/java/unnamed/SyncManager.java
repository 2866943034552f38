/*
 * Synchronizes a locally stored encrypted container with its remote copy: both sides are loaded,
 * decrypted, merged, re-encrypted under one key set, saved remotely and then locally, and the file
 * ids that must move go to the file sync controller. createSyncTask runs the background path,
 * which needs local keys, uses no master password and checks for disposal between steps;
 * runSyncInit is the setup path that may take a password. Vault items such as discount cards merge
 * through NodeMerger and file elements through ElementSetMerger, with trash and order records
 * rebuilt separately, and callback-filled id lists become a FileSyncPlan.
 */
package unnamed;

import org.threeten.bp.LocalDateTime;
import android.util.Log;

import com.google.gson.Gson;
import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.data.model.sync.MasterPasswordNotSetException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import org.threeten.bp.Duration;

public class SyncManager implements SyncService {

    private final ContainerRepository2 localStore;
    private final RemoteDataSourceFactory remoteSource;
    private final KeyStore2 keyStore;
    private final ElementItemConverter elementConverter;
    private final ItemSerializer elementDecoder;
    private final FileMetaMapper elementMerger;
    private final ItemMapper collectionMerger;
    /**
     * Receives all file queue requests this class makes: uploads, downloads, releases, retains,
     * stopAll and startSync.
     */
    private final FileSyncController<String> syncListener;
    /**
     * Only listFileNames is used. Its result is the set of local file ids that the merge decisions
     * test against.
     */
    private final FileDataSource2 idRegistry;

    /**
     * All four converters share the same Gson and CryptoEngine. The file meta mapper is handed the
     * item serializer created on the line before it.
     */
    public SyncManager(ContainerRepository2 localStore,
                       RemoteDataSourceFactory remoteSource,
                       KeyStore2 keyStore,
                       FileSyncController<String> syncListener,
                       FileDataSource2 idRegistry,
                       Gson gson,
                       CryptoEngine cryptoEngine) {
        this.localStore = localStore;
        this.remoteSource = remoteSource;
        this.keyStore = keyStore;
        this.syncListener = syncListener;
        this.idRegistry = idRegistry;
        this.elementConverter = new ElementItemConverter(gson, cryptoEngine);
        this.elementDecoder = new ItemSerializer(gson, cryptoEngine);
        this.collectionMerger = new ItemMapper(gson, cryptoEngine);
        this.elementMerger = new FileMetaMapper(gson, cryptoEngine, elementDecoder);
    }

    /**
     * Decrypts each ELEMENT-type file item with the given key and returns the ids of those that
     * decode to a PhotoElement; other item types and other element kinds are skipped. The returned
     * list is mutable, since callers append discount card image ids to it.
     */
    @Deprecated
    private List<String> getElementNames(List<FileContainerItem> elements,
                                         SecureKeys cryptoKey) {
        List<String> result = new ArrayList<>();
        for (FileContainerItem fileItem : elements) {
            if (fileItem.getType() == FileContainerItem.ItemType.ELEMENT) {
                Object value = elementDecoder.decryptItem(fileItem, cryptoKey);
                if (value instanceof PhotoElement) {
                    result.add(fileItem.getId());
                }
            }
        }
        return result;
    }

    /**
     * Only applies when both sides are discount cards; any other pair gives false. It returns true
     * when either the local back image or the local front image has an earlier modification time
     * than the remote one, and a missing local time counts as earlier. Example: local front null,
     * remote front 5 gives true.
     */
    private boolean hasTimestampConflict(VaultItem local, VaultItem remote) {
        if (!(local instanceof DiscountCard) || !(remote instanceof DiscountCard)) {
            return false;
        }
        final DiscountCard localCard = (DiscountCard) local;
        final DiscountCard remoteCard = (DiscountCard) remote;
        return isSmallerTimestamp(localCard.getBackImageLastModifiedTime(), remoteCard.getBackImageLastModifiedTime())
                || isSmallerTimestamp(localCard.getFrontImageLastModifiedTime(), remoteCard.getFrontImageLastModifiedTime());
    }

    /**
     * Records image id changes for one vault item, then stores the remote value, re-encrypted,
     * under its id. As called from mergeNodeMaps, the chosen key is always the merge output key.
     * With saveLocal true, the local key is the output key; with false, the remoteCryptoKey
     * parameter receives the output key.
     */
    private void putMergedSetField(Set<String> candidateFileIds, List<String> listCamera, List<String> listDiscoveryFile, boolean saveLocal,
                                   SecureKeys localCryptoKey, SecureKeys remoteCryptoKey, Map<String, ContainerItem> result, String id,
                                   VaultItem localValue, VaultItem remoteValue) {
        // Delete or match obsolete images.
        collectConflictIds(localValue, remoteValue, candidateFileIds, listCamera, listDiscoveryFile);
        ContainerItem containerItem = saveLocal
                ? elementConverter.toItem(remoteValue, localCryptoKey)
                : elementConverter.toItem(remoteValue, remoteCryptoKey);
        result.put(id, containerItem);
    }

    /**
     * Does the same work as putMergedSetField, with the id collections passed in a different
     * order. The call site hands the output key in as localCryptoKey, so saveLocal true picks it
     * directly. saveLocal false picks the remote key, which is the output key whenever preferLocal
     * is false.
     */
    private void putMergedListField(Set<String> candidateFileIds, List<String> remoteFileIds, List<String> listCamera, boolean saveLocal,
                                    SecureKeys localCryptoKey, SecureKeys remoteCryptoKey, Map<String, ContainerItem> result, String id,
                                    VaultItem localValue, VaultItem remoteValue) {
        // Delete or match obsolete images.
        collectConflictIds(localValue, remoteValue, candidateFileIds, remoteFileIds, listCamera);
        ContainerItem containerItem = saveLocal
                ? elementConverter.toItem(remoteValue, localCryptoKey)
                : elementConverter.toItem(remoteValue, remoteCryptoKey);
        result.put(id, containerItem);
    }

    /**
     * Re-encrypts a decoded local file element and stores it under id, replacing any entry already
     * there. As called from mergeElements, both branches yield the output key, because saveLocal
     * true means the local key is the output key.
     */
    private void putDecodedLocalValue(boolean saveLocal, SecureKeys localCryptoKey, SecureKeys remoteCryptoKey,
                                      Map<String, FileContainerItem> elementResult, String id, ContentElement decryptedLocalValue) {
        FileContainerItem fileItem = saveLocal
                ? elementDecoder.encryptElement(decryptedLocalValue, localCryptoKey)
                : elementDecoder.encryptElement(decryptedLocalValue, remoteCryptoKey);
        elementResult.put(id, fileItem);
    }

    /**
     * Mirrors putDecodedLocalValue for remote elements. The call site passes the output key as
     * localCryptoKey, and remoteCryptoKey is the output key whenever saveLocal is false.
     */
    private void putDecodedRemoteValue(boolean saveLocal, SecureKeys localCryptoKey, SecureKeys remoteCryptoKey,
                                       Map<String, FileContainerItem> elementResult, String id, ContentElement decryptedRemoteValue) {
        FileContainerItem fileItem = saveLocal
                ? elementDecoder.encryptElement(decryptedRemoteValue, localCryptoKey)
                : elementDecoder.encryptElement(decryptedRemoteValue, remoteCryptoKey);
        elementResult.put(id, fileItem);
    }

    /**
     * Background sync body. Each isDisposed check returns without calling onComplete, so a
     * disposed run stops at the next step boundary, while a step already started runs to its end.
     * An exception thrown here reaches the subscriber as an error through Completable.create.
     */
    private void runSync(CompletableEmitter emitter) throws Exception {
        final RemoteContainerDataSource remoteSourceImpl = remoteSource.getContainerDataSource();
        final Container localContainer = loadLocalContainer();
        // Without a local container there are no keys to decrypt the remote copy, and this path
        // has no password to fall back on.
        if (localContainer == null) {
            throw new CryptoException("Can't sync in background without local keys");
        }
        if (emitter.isDisposed()) {
            return;
        }
        // With a null password, loadContainer tries the stored public keys first and the local
        // keys second. A null result means no remote container exists yet.
        final Container remoteContainer = loadContainer(remoteSourceImpl, null, localContainer.getKeys());
        if (emitter.isDisposed()) {
            return;
        }
        Container mergedContainer;
        FileSyncPlan mergeResult = null;
        // No remote copy means there is nothing to merge. The local container is uploaded as it
        // is, and every photo element id plus every discount card image id is queued for upload.
        if (remoteContainer == null) {
            SecureKeys cryptoKey = localContainer.getKeys().getSecure();
            List<String> ids = getElementNames(localContainer.getFileItems(), cryptoKey);
            List<String> discountIds = collectNewIds(localContainer.getItems(), cryptoKey);
            ids.addAll(discountIds);
            syncListener.enqueueUpload(ids);
            mergedContainer = localContainer;
        } else {
            // In the background path, local data is preferred, so the merged container carries the
            // local keys and is encrypted with the local secure key.
            mergeResult = mergeContainers(localContainer, remoteContainer, true);
            mergedContainer = mergeResult.getContainer();
        }
        if (emitter.isDisposed()) {
            return;
        }
        // Queue updates follow only a real merge, because the upload-only branch above already
        // queued its ids.
        if (mergeResult != null) {
            updateIdLists(mergeResult, mergedContainer.getKeys().getSecure());
        }
        // The remote copy is written before the local one. If the remote save throws, the local
        // store keeps its pre-merge state and markSynced is never reached.
        remoteSourceImpl.saveContainer(mergedContainer);
        if (emitter.isDisposed()) {
            return;
        }
        saveMergedContainer(mergedContainer);
        keyStore.markSynced();
        syncListener.startSync();
        emitter.onComplete();
        Log.e("TAG", "runSync finished");
    }

    /**
     * Returns null when no container info is stored. A step that throws (locked or unreadable
     * keys, the store) fails the sync, so it is never taken for a missing local container.
     */
    private Container loadLocalContainer() {
        try {
            // Keys are read before the info check, so a failing key read throws even when no
            // container is stored.
            final ContainerKeys localKeys = keyStore.getContainerKeys();
            final ContainerInfo localContainerInfo = localStore.getContainer();
            if (localContainerInfo == null) {
                return null;
            }

            final List<ContainerItem> localContainerItems = localStore.getAllItems();
            final List<FileContainerItem> localFiles = localStore.getAllFiles();
            return new Container(localKeys, localContainerInfo, localContainerItems, localFiles);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Resolves the remote container using one of three key sources. Without a master password,
     * local keys are required up front. The stored public keys are tried first; a CryptoException
     * from them falls back to the local keys, and a missing public key goes straight to the local
     * keys. With a password, the remote source works from it directly. In each branch a
     * FileNotFoundException means there is no remote container and returns null, while other
     * exceptions propagate.
     */
    private Container loadContainer(RemoteContainerDataSource remoteSourceImpl,
                                    String masterPassword,
                                    ContainerKeys localContainerKeys) throws IOException {
        Container result = null;
        Log.e("TAG", "load container data sourceimpl");
        // Try to access container without master password if requested.
        if (StringUtil.isEmpty(masterPassword)) {
            // Request to access container with master password can't be done without keys.
            if (localContainerKeys == null) {
                throw new CryptoException("Can't load remote container without password or local keys");
            }
            // Use 'public key' for decryption to access container.
            boolean isLoaded = false;
            final ContainerKeys publicKey = keyStore.getPublicKeys();
            if (publicKey != null) {
                try {
                    result = remoteSourceImpl.loadContainer(publicKey);
                    isLoaded = true;
                } catch (FileNotFoundException e) {
                    // A missing remote file ends the lookup at once, without trying the local
                    // keys.
                    return null;
                } catch (CryptoException e) {
                    // Fall back to the local keys below.
                }
            }
            // Use 'local keys' for decryption to access container.
            if (!isLoaded) {
                try {
                    result = remoteSourceImpl.loadContainer(localContainerKeys);
                } catch (FileNotFoundException e) {
                    return null;
                }
            }
        }
        // Request to access container after user set/entered master password.
        else {
            try {
                result = remoteSourceImpl.loadContainerWithKey(masterPassword);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return result;
    }

    /**
     * Keeps only ELEMENT-type file items, keyed by id. A null list gives an empty map, and when
     * ids repeat the later item wins.
     */
    private Map<String, FileContainerItem> indexElementsByName(List<FileContainerItem> cameraContainerItems) {
        final Map<String, FileContainerItem> uniqueCameraElementNames = new HashMap<>();
        if (cameraContainerItems != null) {
            for (FileContainerItem cameraContainerItem : cameraContainerItems) {
                if (cameraContainerItem.getType() == FileContainerItem.ItemType.ELEMENT) {
                    uniqueCameraElementNames.put(cameraContainerItem.getId(), cameraContainerItem);
                }
            }
        }
        return uniqueCameraElementNames;
    }

    /**
     * Returns the ids of the files listed in the trash record; a null record gives an empty set.
     */
    private Set<String> collectFileTrashIds(FileMeta.Trash fileTrashRecord) {
        final Set<String> trashedFileIds = new HashSet<>();
        if (fileTrashRecord != null) {
            for (Element element : fileTrashRecord.getRemovedFiles()) {
                trashedFileIds.add(element.getId());
            }
        }
        return trashedFileIds;
    }

    /**
     * Returns the ids of the notes listed in the trash record; a null record gives an empty set.
     */
    private Set<String> collectNoteTrashIds(ElementBase.TrashConfig elementTrashRecord) {
        final Set<String> trashedNoteIds = new HashSet<>();
        if (elementTrashRecord != null) {
            for (Element element : elementTrashRecord.getElements()) {
                trashedNoteIds.add(element.getId());
            }
        }
        return trashedNoteIds;
    }

    /**
     * Keeps only ELEMENT-type container items, keyed by id. A null list gives an empty map, and
     * when ids repeat the later item wins.
     */
    private Map<String, ContainerItem> indexNodesByName(List<ContainerItem> containerItems) {
        final Map<String, ContainerItem> nameToCamelNodes = new HashMap<>();
        if (containerItems != null) {
            for (ContainerItem containerItem : containerItems) {
                if (containerItem.getType() == ContainerItem.ItemType.ELEMENT) {
                    nameToCamelNodes.put(containerItem.getId(), containerItem);
                }
            }
        }
        return nameToCamelNodes;
    }

    /**
     * Decrypts both sides' ELEMENT items into vault items and hands them, with both trash id sets
     * and the conflict predicate, to NodeMerger. Each value written by the three-argument
     * callbacks lands, re-encrypted, in the returned map. The four id lists are filled as a side
     * effect of the callbacks, which is how image files tied to discount cards reach the
     * FileSyncPlan.
     */
    private Map<String, ContainerItem> mergeNodeMaps(Map<String, ContainerItem> localNodeMap,
                                                     Map<String, ContainerItem> remoteNodeMap,
                                                     Set<String> localTrashedNoteIds,
                                                     Set<String> remoteTrashedNoteIds,
                                                     Set<String> remoteReferencedFileIds,
                                                     Set<String> localFileIds,
                                                     boolean preferLocal,
                                                     SecureKeys localCryptoKey,
                                                     SecureKeys remoteCryptoKey,
                                                     SecureKeys outputCryptoKey,
                                                     List<String> localFileIdsToDelete,
                                                     List<String> localFileIdsToDownload,
                                                     List<String> remoteFileIdsToDelete,
                                                     List<String> remoteFileIdsToUpload) {
        // Each side is decrypted with its own key, because the two containers may carry different
        // key sets.
        final Map<String, VaultItem> localElements = CollectionUtils.mapValues(localNodeMap, it -> decodeLocalNode(localCryptoKey, it));
        final Map<String, VaultItem> remoteElements = CollectionUtils.mapValues(remoteNodeMap, it -> decodeRemoteNode(remoteCryptoKey, it));

        Map<String, ContainerItem> result = new HashMap<>();

        // Both three-argument callbacks store the remote value, but they touch different id lists.
        // The first sends changed local image ids to localFileIdsToDownload, and remote image ids
        // missing from the remote listing to remoteFileIdsToDelete. The second sends local image
        // ids the remote card dropped to localFileIdsToDelete, and remote image ids missing
        // locally to remoteFileIdsToUpload. The two-argument callbacks add a card's image ids
        // found in the given file set to localFileIdsToDelete and localFileIdsToDownload
        // respectively.
        NodeMerger.merge(
                localElements,
                remoteElements,
                localTrashedNoteIds,
                remoteTrashedNoteIds,
                (local, remote) -> isConflicting(local, remote),
                (id, local, remote) -> putMergedSetField(remoteReferencedFileIds, remoteFileIdsToDelete, localFileIdsToDownload, preferLocal, localCryptoKey, outputCryptoKey, result, id, local, remote),
                (id, local) -> addLocalIds(localFileIds, localFileIdsToDelete, id, local),
                (id, local, remote) -> putMergedListField(localFileIds, remoteFileIdsToUpload, localFileIdsToDelete, preferLocal, outputCryptoKey, remoteCryptoKey, result, id, local, remote),
                (id, remote) -> addRemoteIds(remoteReferencedFileIds, localFileIdsToDownload, id, remote)
        );

        return result;
    }

    /**
     * Builds the merged container and the file work plan in a fixed sequence: vault items, then
     * note trash, then note order, then file elements, then file trash and file order. The note
     * order needs the merged trash, so it must come after it. Trash records and the file order are
     * rebuilt with new ids and added to the item maps. preferLocal picks both the output key and
     * the key set stored in the result. The four id lists created here are filled by the callbacks
     * and passed unchanged into the plan.
     */
    private FileSyncPlan mergeContainers(Container localContainer,
                                         Container remoteContainer,
                                         boolean preferLocal) {
        Log.e("TAG", "merging");
        // Output key for everything written back. Example: preferLocal true gives the local secure
        // key, so the merged container is readable with the local key set.
        final SecureKeys cryptoKey = (preferLocal ? localContainer.getKeys() : remoteContainer.getKeys()).getSecure();

        // Listings of the file ids actually present remotely and locally. The merge callbacks test
        // card image ids against these listings.
        Set<String> remoteFileIds = remoteSource.getContainerDataSource().listFiles();
        Set<String> localFileIds = idRegistry.listFileNames();
        // Find local and remote trash records.
        final ElementBase.TrashConfig localTrash = (ElementBase.TrashConfig) ElementFinder.find(localContainer.getItems(), ElementBase.ElementKind.TRASH, collectionMerger, localContainer.getKeys().getSecure());
        final ElementBase.TrashConfig remoteTrash = (ElementBase.TrashConfig) ElementFinder.find(remoteContainer.getItems(), ElementBase.ElementKind.TRASH, collectionMerger, remoteContainer.getKeys().getSecure());
        // Aggregate local and remote elements so we are operating a single entities collection
        final List<String> localFileIdsToDelete = new ArrayList<>();
        final List<String> localFileIdsToDownload = new ArrayList<>();
        final List<String> remoteFileIdsToDelete = new ArrayList<>();
        final List<String> remoteFileIdsToUpload = new ArrayList<>();
        final Map<String, ContainerItem> syncedRegularElementStorageItems = mergeNodeMaps(
                indexNodesByName(localContainer.getItems()),
                indexNodesByName(remoteContainer.getItems()),
                collectNoteTrashIds(localTrash),
                collectNoteTrashIds(remoteTrash),
                remoteFileIds,
                localFileIds,
                preferLocal,
                localContainer.getKeys().getSecure(),
                remoteContainer.getKeys().getSecure(),
                cryptoKey,
                localFileIdsToDelete,
                localFileIdsToDownload,
                remoteFileIdsToDelete,
                remoteFileIdsToUpload
        );
        final Map<String, Element> syncedTrashedNoteIdToNames = new HashMap<>();
        // Built before the note order, whose trashed entries are removed using this record's
        // element ids.
        final ElementBase.TrashConfig syncedTrash = mergeTrashNotes(localTrash, remoteTrash);
        final ContainerItem syncedTrashElementStorageItem = collectionMerger.encryptItem(syncedTrash, cryptoKey);
        for (Element element : syncedTrash.getElements()) {
            syncedTrashedNoteIdToNames.put(element.getId(), element);
        }
        // A null encryption result leaves the trash record out of the merged items.
        if (syncedTrashElementStorageItem != null) {
            syncedRegularElementStorageItems.put(syncedTrash.getId(), syncedTrashElementStorageItem);
        }
        // The merged trash map is passed here so that trashed notes are dropped from the ordering.
        final ElementBase elementOrdering = mergeNoteOrder(localContainer, remoteContainer, syncedTrashedNoteIdToNames);
        final ContainerItem syncOrderStorageItem = collectionMerger.encryptItem(elementOrdering, cryptoKey);
        if (syncOrderStorageItem != null) {
            syncedRegularElementStorageItems.put(elementOrdering.getId(), syncOrderStorageItem);
        }

        // Do the same with camera elements data.
        final FileMeta.Trash localFileTrash = (FileMeta.Trash) MetaLookup.find(localContainer.getFileItems(), FileMeta.Kind.TRASH, elementMerger, localContainer.getKeys().getSecure());
        final FileMeta.Trash remoteFileTrash = (FileMeta.Trash) MetaLookup.find(remoteContainer.getFileItems(), FileMeta.Kind.TRASH, elementMerger, remoteContainer.getKeys().getSecure());
        final Map<String, FileContainerItem> cameraElementResult = indexElementsByName(remoteContainer.getFileItems());
        ElementMergeResult fileMergeResult = mergeElements(
                indexElementsByName(localContainer.getFileItems()),
                cameraElementResult,
                collectFileTrashIds(localFileTrash),
                collectFileTrashIds(remoteFileTrash),
                localFileIds,
                remoteFileIds,
                preferLocal,
                localContainer.getKeys().getSecure(),
                remoteContainer.getKeys().getSecure(),
                cryptoKey
        );
        // Both file meta records are encoded with the output key and stored under their new ids in
        // the same map that holds the merged file elements.
        final FileMeta.Trash syncedFileTrash = mergeTrashFiles(localFileTrash, remoteFileTrash);
        final FileContainerItem syncedFileTrashStorageItem = elementMerger.encodeMeta(syncedFileTrash, cryptoKey);
        fileMergeResult.getItems().put(syncedFileTrashStorageItem.getId(), syncedFileTrashStorageItem);

        final FileMeta.Order localFileOrder = (FileMeta.Order) MetaLookup.find(localContainer.getFileItems(), FileMeta.Kind.ORDER, elementMerger, localContainer.getKeys().getSecure());
        final FileMeta.Order remoteFileOrder = (FileMeta.Order) MetaLookup.find(remoteContainer.getFileItems(), FileMeta.Kind.ORDER, elementMerger, remoteContainer.getKeys().getSecure());
        final FileMeta.Order syncedFileOrder = mergeOrderRecords(localFileOrder, remoteFileOrder);
        final FileContainerItem syncedFileOrderItem = elementMerger.encodeMeta(syncedFileOrder, cryptoKey);
        fileMergeResult.getItems().put(syncedFileOrderItem.getId(), syncedFileOrderItem);

        // The merged info keeps the local version and creation time whatever preferLocal is. Only
        // the update time is new, set to the current UTC time.
        ContainerInfo containerInfo = new ContainerInfo(
                localContainer.getInfo().getVersion(),
                localContainer.getInfo().getCreationTime(),
                LocalDateTime.now(TimeConstants.UTC)
        );
        // Map values are copied into fresh lists, so the container does not share storage with the
        // merge maps.
        final Container container = new Container(
                preferLocal ? localContainer.getKeys() : remoteContainer.getKeys(),
                containerInfo,
                new ArrayList<>(syncedRegularElementStorageItems.values()),
                new ArrayList<>(fileMergeResult.getItems().values())
        );
        Log.e("TAG", "merging finished-");
        return new FileSyncPlan(
                container,
                fileMergeResult.getPendingUploadElements(),
                fileMergeResult.getRemoteCleanupElements(),
                fileMergeResult.getPendingRemoteCleanupElements(),
                fileMergeResult.getLocalCleanupElements(),
                localFileIdsToDelete,
                localFileIdsToDownload,
                remoteFileIdsToDelete,
                remoteFileIdsToUpload
        );
    }

    /**
     * Aligns remote DOCUMENTS, PASSPORTS and PHOTOS folders with the local folder of the same type
     * by mutating the decoded remote elements in place. Example: local PASSPORTS folder L1, remote
     * PASSPORTS folder R7 holding photo P; the remote folder's id becomes L1 and P's parent
     * becomes L1. Map keys are not touched, so that folder stays filed under R7. If several local
     * folders share a type, the one the loop sees last wins, and types with no local folder are
     * left alone.
     */
    private void applyDocumentTypeLinks(Map<String, ContentElement> localContentElements, Map<String, ContentElement> remoteContentElements) {
        final Map<FolderType, String> localDocumentTypeToId = new HashMap<>();
        for (ContentElement localContentElement : localContentElements.values()) {
            if (localContentElement instanceof FolderElement) {
                FolderElement folderElement = (FolderElement) localContentElement;
                FolderType documentType = folderElement.getFolderType();
                if (documentType.isOneOf(FolderType.DOCUMENTS, FolderType.PASSPORTS, FolderType.PHOTOS)) {
                    localDocumentTypeToId.put(documentType, folderElement.getId());
                }
            }
        }

        // Built in its own pass before any id changes, so photo parents are resolved against the
        // original remote folder ids, in whatever order the values are visited.
        final Map<String, FolderType> remoteIdToDocumentType = new HashMap<>();
        for (ContentElement remoteContentElement : remoteContentElements.values()) {
            if (remoteContentElement instanceof FolderElement) {
                FolderElement folderElement = (FolderElement) remoteContentElement;
                FolderType folderType = folderElement.getFolderType();
                if (folderType.isOneOf(FolderType.DOCUMENTS, FolderType.PASSPORTS, FolderType.PHOTOS)) {
                    remoteIdToDocumentType.put(folderElement.getId(), folderType);
                }
            }
        }

        for (ContentElement remoteContentElement : remoteContentElements.values()) {
            if (remoteContentElement instanceof FolderElement) {
                FolderElement folderElement = (FolderElement) remoteContentElement;
                FolderType folderType = remoteIdToDocumentType.get(folderElement.getId());
                if (folderType != null) {
                    String mappedId = localDocumentTypeToId.get(folderType);
                    if (mappedId != null) {
                        ((FolderElement) remoteContentElement).setId(mappedId);
                    }
                }
            }

            // Only photos whose parent is one of those typed remote folders are re-parented; other
            // photos keep their parent id.
            if (remoteContentElement instanceof PhotoElement) {
                PhotoElement photoElement = (PhotoElement) remoteContentElement;
                FolderType folderType = remoteIdToDocumentType.get(photoElement.getParentId());
                if (folderType != null) {
                    String mappedId = localDocumentTypeToId.get(folderType);
                    if (mappedId != null) {
                        ((PhotoElement) remoteContentElement).setParentId(mappedId);
                    }
                }
            }
        }
    }

    /**
     * Decrypts both file element maps and aligns typed folders. It then passes them, with trash
     * sets, file registries and the earlier-element predicate, to ElementSetMerger, whose
     * callbacks fill four photo lists and the merged map. Both value callbacks re-encrypt with the
     * output key, so the whole merged map uses one key.
     */
    private ElementMergeResult mergeElements(Map<String, FileContainerItem> localFileContainerItems,
                                             Map<String, FileContainerItem> remoteFileContainerItems,
                                             Set<String> localFileTombset,
                                             Set<String> remoteFileTombset,
                                             Set<String> localFileRegistry,
                                             Set<String> remoteFileRegistry,
                                             boolean useLocalVersion,
                                             SecureKeys localFileSecretKey,
                                             SecureKeys remoteFileSecretKey,
                                             SecureKeys outputFileSecretKey) {
        final Map<String, FileContainerItem> mergedFileContainerItems = new HashMap<>();
        final Map<String, ContentElement> decodedLocalFileContainerItems = CollectionUtils.mapValues(localFileContainerItems, item -> decodeLocalElement(localFileSecretKey, item));
        final Map<String, ContentElement> decodedRemoteFileContainerItems = CollectionUtils.mapValues(remoteFileContainerItems, item -> decodeRemoteElement(remoteFileSecretKey, item));
        // Runs before merging, on the same decoded objects the merger will receive.
        applyDocumentTypeLinks(decodedLocalFileContainerItems, decodedRemoteFileContainerItems);

        final List<PhotoElement> pendingUploadElements = new ArrayList<>();
        final List<PhotoElement> pendingRemoteCleanupElements = new ArrayList<>();
        final List<PhotoElement> localCleanupElements = new ArrayList<>();
        final List<PhotoElement> remoteCleanupElements = new ArrayList<>();
        ElementSetMerger.merge(
                decodedLocalFileContainerItems,
                decodedRemoteFileContainerItems,
                localFileTombset,
                remoteFileTombset,
                localFileRegistry,
                remoteFileRegistry,
                (localElement, remoteElement) -> isEarlierElement(localElement, remoteElement),
                unsyncedLocalElement -> collectDirtyElements(pendingUploadElements, unsyncedLocalElement),
                locallyMissingElement -> collectSharedElements(pendingRemoteCleanupElements, locallyMissingElement),
                redundantRemoteElement -> collectRemovedElements(localCleanupElements, redundantRemoteElement),
                obsoleteRemoteElement -> collectRemovedElements(remoteCleanupElements, obsoleteRemoteElement),
                (id, localValue) -> putDecodedLocalValue(useLocalVersion, localFileSecretKey, outputFileSecretKey, mergedFileContainerItems, id, localValue),
                (id, remoteValue) -> putDecodedRemoteValue(useLocalVersion, outputFileSecretKey, remoteFileSecretKey, mergedFileContainerItems, id, remoteValue)
        );
        return new ElementMergeResult(mergedFileContainerItems, pendingUploadElements, pendingRemoteCleanupElements, localCleanupElements, remoteCleanupElements);
    }

    /**
     * Null counts as earliest: both null gives false, local null gives true, and remote null gives
     * false. Example: 10:00 against 11:00 gives true, while equal times give false.
     */
    private boolean isEarlierThan(LocalDateTime local, LocalDateTime remote) {
        if (local == null && remote == null) {
            return false;

        }
        if (local == null) {
            return true;
        }
        if (remote == null) {
            return false;
        }

        return local.isBefore(remote);
    }

    /**
     * Uses the same null rules as isEarlierThan, applied to Long values. Example: 5 against 7
     * gives true, and 7 against 7 gives false.
     */
    private boolean isSmallerTimestamp(Long local, Long remote) {
        if (local == null && remote == null) {
            return false;
        }
        if (local == null) {
            return true;
        }
        if (remote == null) {
            return false;
        }
        return local < remote;
    }

    /**
     * Takes the sort mode from the side with the later update time and wraps it in a brand-new
     * record. Example: local updated at 10:00 and remote at 09:00 gives the local mode. Equal
     * times give the remote mode because isAfter is strict. With neither record present,
     * CREATION_TIME_DESC is used.
     */
    private FileMeta.Order mergeOrderRecords(FileMeta.Order local, FileMeta.Order remote) {
        SortMode selectedMode = SortMode.CREATION_TIME_DESC;

        if (local == null && remote != null) {
            selectedMode = remote.getOrder();
        } else if (remote == null && local != null) {
            selectedMode = local.getOrder();
        } else if (local != null) {
            selectedMode = local.getUpdateTime().isAfter(remote.getUpdateTime())
                    ? local.getOrder()
                    : remote.getOrder();
        }

        // One instant serves as both timestamps, and a random UUID gives the record a fresh id on
        // every sync.
        final LocalDateTime timestamp = LocalDateTime.now(TimeConstants.UTC);
        return new FileMeta.Order(
                UUID.randomUUID().toString(),
                timestamp,
                timestamp,
                selectedMode
        );
    }

    /**
     * Merges the two note orderings, then removes the ids of notes now in the merged trash, so a
     * trashed note keeps no slot in the order. A null id list is treated as empty, and the ids are
     * copied before they are edited.
     */
    private ElementBase.OrderConfig mergeNoteOrder(Container localContainer,
                                                   Container remoteContainer,
                                                   Map<String, Element> syncedNoteIdToNames) {
        final ElementBase.OrderConfig localElementOrdering = (ElementBase.OrderConfig) ElementFinder.find(localContainer.getItems(), ElementBase.ElementKind.ORDER, collectionMerger, localContainer.getKeys().getSecure());
        final ElementBase.OrderConfig remoteElementOrdering = (ElementBase.OrderConfig) ElementFinder.find(remoteContainer.getItems(), ElementBase.ElementKind.ORDER, collectionMerger, remoteContainer.getKeys().getSecure());
        final ElementBase.OrderConfig mergedElementOrdering = OrderRecordMerger.merge((ElementBase.OrderConfig) remoteElementOrdering, localElementOrdering);
        List<String> ids;
        if (mergedElementOrdering.getIds() == null) {
            ids = new ArrayList<>();
        } else {
            ids = new ArrayList<>(mergedElementOrdering.getIds());
        }
        // Remove every trashed note found in the ordering list.
        for (int i = 0; i < ids.size(); i++) {
            final String id = ids.get(i);
            if (syncedNoteIdToNames.containsKey(id)) {
                ids.remove(i);
                // Stepping back after a removal keeps the next id from being skipped. Example:
                // with [a, b, c] and b trashed, i is 1 when b is removed, drops to 0, then rises
                // to 1, where c now sits.
                i--;
            }
        }
        mergedElementOrdering.setIds(ids);
        return mergedElementOrdering;
    }

    /**
     * Unions both file trash lists; duplicates collapse only where Element equality says two
     * entries are equal. It drops entries at least 90 days old and returns a new record with a
     * fresh id and both times set to now. With both inputs null, the result is an empty trash
     * record.
     */
    private FileMeta.Trash mergeTrashFiles(FileMeta.Trash local, FileMeta.Trash remote) {
        final Set<Element> trashedElements = new HashSet<>();
        if (local != null) {
            trashedElements.addAll(local.getRemovedFiles());
        }
        if (remote != null) {
            trashedElements.addAll(remote.getRemovedFiles());
        }

        // Remove old files which are older than 90 days
        final LocalDateTime currentTime = LocalDateTime.now(TimeConstants.UTC);
        CollectionUtils.removeIf(trashedElements, element -> isStaleTrashFile(currentTime, element));

        return new FileMeta.Trash(
                UUID.randomUUID().toString(),
                currentTime,
                currentTime,
                trashedElements
        );
    }

    /**
     * Applies the same union-and-expire rule to note trash, then copies the surviving entries into
     * a new set for the record.
     */
    private ElementBase.TrashConfig mergeTrashNotes(ElementBase.TrashConfig local, ElementBase.TrashConfig remote) {
        final Set<Element> trashedElements = new HashSet<>();

        addTrashIds(trashedElements, local);
        addTrashIds(trashedElements, remote);

        // Remove old elements which are older than 90 days
        final LocalDateTime currentTime = LocalDateTime.now(TimeConstants.UTC);
        CollectionUtils.removeIf(trashedElements, element -> isStaleTrashNote(currentTime, element));

        return new ElementBase.TrashConfig(
                UUID.randomUUID().toString(),
                currentTime,
                currentTime,
                new HashSet<>(trashedElements)
        );
    }

    /**
     * 7,776,000,000 ms is 90 × 86,400,000 ms, i.e. 90 days. An entry exactly that old is dropped,
     * while one dated after now gives a negative duration and stays.
     */
    private static boolean isStaleTrashNote(LocalDateTime currentTime, Element element) {
        return Duration.between(element.getTime(), currentTime).toMillis()
                >= 7776000000L;
    }

    /**
     * Uses the same 90-day cutoff as isStaleTrashNote, applied to file trash entries.
     */
    private static boolean isStaleTrashFile(LocalDateTime currentTime, Element element) {
        return Duration.between(element.getTime(), currentTime).toMillis()
                >= 7776000000L;
    }

    /**
     * Acts only when remote is a discount card, and local, when not null, must be one too or the
     * cast throws ClassCastException. localBackImageId holds the local front id and is compared
     * with the remote front id. localFrontImageId holds the local back id and is compared with the
     * remote back id. With a null local, remote ids are only checked for presence in
     * remoteFileIds.
     */
    private void collectConflictIds(VaultItem local, VaultItem remote, Set<String> remoteFileIds, List<String> appliedFileIdsToDelete, List<String> appliedFileIdsToUpload) {
        if (remote instanceof DiscountCard) {
            final DiscountCard remoteCard = (DiscountCard) remote;
            String localFrontImageId = null;
            String localBackImageId = null;
            if (local != null) {
                final DiscountCard localCard = (DiscountCard) local;
                localBackImageId = localCard.getFrontImageId();
                localFrontImageId = localCard.getBackImageId();
            }
            collectRemovedIds(localBackImageId, remoteCard.getFrontImageId(), remoteFileIds, appliedFileIdsToDelete, appliedFileIdsToUpload);
            collectRemovedIds(localFrontImageId, remoteCard.getBackImageId(), remoteFileIds, appliedFileIdsToDelete, appliedFileIdsToUpload);
        }
    }

    /**
     * Adds the card's front and back image ids that appear in fileIds to the list; a non-card item
     * adds nothing.
     */
    private void addLocalIds(Set<String> fileIds, List<String> appliedFileIdsToUpload, String discountId, VaultItem discount) {
        collectLocalIds(discount, fileIds, appliedFileIdsToUpload);
    }

    /**
     * Has the same body as addLocalIds.
     */
    private void addRemoteIds(Set<String> fileIds, List<String> appliedFileIdsToUpload, String discountId, VaultItem discount) {
        collectLocalIds(discount, fileIds, appliedFileIdsToUpload);
    }

    private ContentElement decodeLocalElement(SecureKeys cryptoKey, FileContainerItem it) {
        return elementDecoder.decryptItem(it, cryptoKey);
    }

    private ContentElement decodeRemoteElement(SecureKeys cryptoKey, FileContainerItem it) {
        return elementDecoder.decryptItem(it, cryptoKey);
    }

    /**
     * Predicate handed to ElementSetMerger: true when the local element was modified earlier than
     * the remote one, with a missing time counting as earliest.
     */
    private Boolean isEarlierElement(ContentElement localElement, ContentElement remoteElement) {
        return isEarlierThan(localElement.lastModified(), remoteElement.lastModified());
    }

    /**
     * This and the next two methods add the element only when it is a PhotoElement; folders and
     * other elements are ignored.
     */
    private void collectDirtyElements(List<PhotoElement> unsyncedLocalElements, ContentElement unsyncedLocalElement) {
        collectLinkedElements(unsyncedLocalElement, unsyncedLocalElements);
    }

    private void collectSharedElements(List<PhotoElement> sharedElements, ContentElement locallyMissingElement) {
        collectLinkedElements(locallyMissingElement, sharedElements);
    }

    private void collectRemovedElements(List<PhotoElement> minus, ContentElement redundantRemoteElement) {
        collectLinkedElements(redundantRemoteElement, minus);
    }

    /**
     * Setup sync, which ends in one of three outcomes after loading both sides: upload the local
     * container, adopt the remote one, or merge. isFirstTime skips the remote load, so it always
     * leads to the upload branch or to an exception. Without a password and without local keys,
     * loadContainer throws before any branch runs. Each outcome that returns normally ends with
     * markSynced and startSync.
     */
    @Override
    public void runSyncInit(String password, boolean isFirstTime) throws Exception {
        final RemoteContainerDataSource remoteSourceImpl = remoteSource.getContainerDataSource();
        final Container localContainer = loadLocalContainer();
        final Container remoteContainer;
        if (!isFirstTime) {
            remoteContainer = loadContainer(remoteSourceImpl, password, localContainer != null ? localContainer.getKeys() : null);
        } else {
            remoteContainer = null;
        }
        // Remote container not found. Without a local container or a master password this is an error case.
        // Upload local container to remote storage when possible.
        if (remoteContainer == null) {
            // Uploading requires a local container whose public keys are not flagged
            // isPasswordGenerated. Otherwise MasterPasswordNotSetException is thrown before
            // anything is written.
            if (localContainer == null || localContainer.getKeys().getPublic().isPasswordGenerated()) {
                throw new MasterPasswordNotSetException();
            }
            // After the upload, stopAll is called, then every photo element id and every discount
            // card image id is queued for upload.
            remoteSourceImpl.saveContainer(localContainer);
            syncListener.stopAll();
            SecureKeys cryptoKey = localContainer.getKeys().getSecure();
            List<String> ids = getElementNames(localContainer.getFileItems(), cryptoKey);
            List<String> discountIds = collectNewIds(localContainer.getItems(), cryptoKey);
            ids.addAll(discountIds);
            syncListener.enqueueUpload(ids);
        }
        // Save found container as local one when there was no local container before.
        else if (localContainer == null) {
            // With no local data, the remote container and its keys become the local ones. No file
            // queues are touched here, although startSync still runs below.
            saveMergedContainer(remoteContainer);
        }
        // Found both a remote and a local container.
        else {
            Container mergedContainer;
            // Merge local and remote containers, use local keys when no password was given.
            final FileSyncPlan mergeResult = mergeContainers(localContainer, remoteContainer, password == null);
            Log.e("TAG", "merging finished runInitializationSync");
            mergedContainer = mergeResult.getContainer();
            // Push merged container to remote storage.
            remoteSourceImpl.saveContainer(mergedContainer);
            Log.e("TAG", "remoteDataSource.saveContainer(mergedContainer);");
            // Keys are no longer default when a password was given.
            if (password != null) {
                // The flag is cleared after the remote save and before saveMergedContainer writes
                // the keys locally.
                mergedContainer.getKeys().getPublic().setPasswordGenerated(false);
            }
            saveMergedContainer(mergedContainer);
            // Update file queues.
            syncListener.stopAll();
            updateIdLists(mergeResult, mergedContainer.getKeys().getSecure());
        }
        keyStore.markSynced();
        // Start file sync.
        syncListener.startSync();
        Log.e("TAG", "runSyncInit finished ");
    }

    private void collectLinkedElements(ContentElement source, List<PhotoElement> result) {
        if (source instanceof PhotoElement) {
            result.add((PhotoElement) source);
        }
    }

    private VaultItem decodeLocalNode(SecureKeys cryptoKey, ContainerItem it) {
        return elementConverter.fromItem(it, cryptoKey);
    }

    private VaultItem decodeRemoteNode(SecureKeys cryptoKey, ContainerItem it) {
        return elementConverter.fromItem(it, cryptoKey);
    }

    /**
     * Conflict predicate for NodeMerger: true when the local update time is earlier (null counting
     * as earliest) or, for a pair of discount cards, when either local image time is earlier.
     */
    private Boolean isConflicting(VaultItem local, VaultItem remote) {
        return isEarlierThan(local.getUpdateTime(), remote.getUpdateTime())
                || hasTimestampConflict(local, remote);
    }

    /**
     * Only image ids present in fileIds are added, front before back. A null id, or one absent
     * from the set, is skipped.
     */
    private void collectLocalIds(VaultItem discount, Set<String> fileIds, List<String> discountIds) {
        if (discount instanceof DiscountCard) {
            final DiscountCard discountCard = (DiscountCard) discount;
            final String frontImageId = discountCard.getFrontImageId();
            if (frontImageId != null && fileIds.contains(frontImageId)) {
                discountIds.add(frontImageId);
            }
            final String backImageId = discountCard.getBackImageId();
            if (backImageId != null && fileIds.contains(backImageId)) {
                discountIds.add(backImageId);
            }
        }
    }

    /**
     * Worked cases: local a, remote b, fileIds {} puts a into discountFileIds and b into
     * discountIds. Local a, remote a, fileIds {a} adds nothing. Local null, remote b, fileIds {b}
     * also adds nothing.
     */
    private void collectRemovedIds(String localImageId, String remoteImageId, Set<String> fileIds, List<String> discountIds, List<String> discountFileIds) {
        if (localImageId != null && !localImageId.equals(remoteImageId)) {
            discountFileIds.add(localImageId);
        }
        if (remoteImageId != null && !fileIds.contains(remoteImageId)) {
            discountIds.add(remoteImageId);
        }
    }

    /**
     * Keys are saved before the container data, so if the second write throws, the key store
     * already holds the merged keys.
     */
    private void saveMergedContainer(Container mergedContainer) {
        keyStore.saveKeys(mergedContainer.getKeys());
        localStore.saveContainer(mergedContainer.getInfo(), mergedContainer.getItems(), mergedContainer.getFileItems());
    }

    private void addTrashIds(Set<Element> trashedElements, ElementBase.TrashConfig record) {
        if (record != null) {
            trashedElements.addAll(record.getElements());
        }
    }

    /**
     * Turns the plan into four controller requests. Each list holds photo element ids followed by
     * the matching discount id list: the remote-files-to-delete pair goes to releaseFiles, the
     * local-files-to-delete pair to retainFiles, the remote-file-to-download pair to
     * enqueueDownload, and the local-files-to-upload pair to enqueueUpload.
     */
    private void updateIdLists(FileSyncPlan mergeResult, SecureKeys cryptoKey) {
        final List<String> localFiles = toIdList(mergeResult.getRemoteFilesToDelete());
        localFiles.addAll(mergeResult.getDiscountRemoteFilesToDelete());
        syncListener.releaseFiles(localFiles);

        final List<String> downloadTasks = toIdList(mergeResult.getLocalFilesToDelete());
        downloadTasks.addAll(mergeResult.getDiscountLocalFilesToDelete());
        syncListener.retainFiles(downloadTasks);

        final List<String> uploadTasks = toIdList(mergeResult.getRemoteFileToDownload());
        uploadTasks.addAll(mergeResult.getDiscountRemoteFileToDownload());
        syncListener.enqueueDownload(uploadTasks);

        final List<String> cleanupTasks = toIdList(mergeResult.getLocalFilesToUpload());
        cleanupTasks.addAll(mergeResult.getDiscountLocalFilesToUpload());
        syncListener.enqueueUpload(cleanupTasks);
    }

    /**
     * Decrypts each ELEMENT item and gathers the front and back image ids of every discount card,
     * without checking whether those files exist; callers queue the ids for upload.
     */
    private List<String> collectNewIds(List<ContainerItem> items, SecureKeys cryptoKey) {
        final List<String> newIds = new ArrayList<>();
        for (ContainerItem containerItem : items) {
            if (containerItem.getType() != ContainerItem.ItemType.ELEMENT) {
                continue;
            }
            VaultItem vaultItem = elementConverter.fromItem(containerItem, cryptoKey);
            if (!(vaultItem instanceof DiscountCard)) {
                continue;
            }
            DiscountCard discount = (DiscountCard) vaultItem;
            String frontImageId = discount.getFrontImageId();
            if (frontImageId != null) {
                newIds.add(frontImageId);
            }
            String backImageId = discount.getBackImageId();
            if (backImageId != null) {
                newIds.add(backImageId);
            }
        }
        return newIds;
    }

    /**
     * Maps photos to ids in order. An empty input gives an empty list, which is mutable because
     * callers append to it.
     */
    private List<String> toIdList(List<PhotoElement> localContainer) {
        final List<String> result = new ArrayList<>();
        for (PhotoElement photoElement : localContainer) {
            result.add(photoElement.getId());
        }
        return result;
    }

    /**
     * Nothing runs until subscription, and each subscription starts a new pass through runSync.
     */
    @Override
    public Completable createSyncTask() {
        return Completable.create(this::runSync);
    }
}
