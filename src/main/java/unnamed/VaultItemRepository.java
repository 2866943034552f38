/*
 * Stores vault elements as signed, encrypted ContainerItem records in database, with reads and
 * writes fetching SecureKeys from vault and clearing them once done. Reads recompute each record's
 * signature with the MAC key; records that fail are skipped and handed to saveContainer, which
 * deletes them, prunes them from a manual order list and adds them to the trash META record in one
 * batch. Saves encode the element, prepend new ids to the order META record and apply both
 * together. Password changes re-encrypt every record and file and commit new keys only after the
 * save succeeds, and sortItems orders results from the order record or its defaults.
 */
package unnamed;

import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.data.models.exceptions.InvalidPasswordException;
import com.cysavio.secureapp.data.models.exceptions.InvalidPinException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.threeten.bp.ZoneId;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.threeten.bp.LocalDateTime;

import unnamed.ElementBase.OrderConfig;
import unnamed.ElementBase.TrashConfig;

public class VaultItemRepository implements SecureElementRepository {

    private final ContainerRepository2 database;

    /**
     * Supplies the SecureKeys used by reads and writes and the lock state that gates
     * observeElements and observeElement.
     */
    private final KeyStore2 vault;

    private final CryptoEngine signer;

    private final Scheduler scheduler;

    /**
     * Holds the erase-data flag that setAutoLock writes and checkEraseState reads first.
     */
    private final ElementFlagsStorage autoLock;

    private final ElementItemConverter itemCodec;

    private final ItemSerializer folderCodec;

    private final ItemMapper containerCodec;

    public VaultItemRepository(ContainerRepository2 database, KeyStore2 vault, CryptoEngine signer,
                               Scheduler scheduler, ElementFlagsStorage autoLock, ElementItemConverter itemCodec,
                               ItemSerializer folderCodec, ItemMapper containerCodec) {
        this.database = database;
        this.vault = vault;
        this.signer = signer;
        this.scheduler = scheduler;
        this.autoLock = autoLock;
        this.itemCodec = itemCodec;
        this.folderCodec = folderCodec;
        this.containerCodec = containerCodec;
    }

    /**
     * Turns a removed id into a trash entry stamped with the current time in the
     * TimeConstants.DEFAULT zone.
     */
    private static Element wrapString(String s) {
        return new Element(s, LocalDateTime.now(TimeConstants.DEFAULT));
    }

    @Override
    public Completable getVault() {
        return Completable.fromAction(database::clear).subscribeOn(scheduler);
    }

    /**
     * Takes only the first list observeElements emits, so it waits for the first unlock, then
     * groups card field values by type.
     */
    @Override
    public Single<Map<FieldType, List<String>>> getValuesByType(VaultItem.ItemType itemType) {
        return observeElements(itemType).firstOrError().map(this::groupFieldsByType);
    }

    /**
     * After the filter only false (unlocked) values pass and distinctUntilChanged lets just the
     * first through, so nothing is emitted before the first unlock and later lock changes no
     * longer affect this stream; from then on each database emission re-runs loadItemsFor.
     */
    @Override
    public Flowable<ElementsList> observeElements(VaultItem.ItemType itemType) {
        return Flowable.combineLatest(
                database.observeItems(),
                vault.observeLocked().filter(locked -> isUnlocked(locked)).distinctUntilChanged(),
                (items, state) -> loadItemsFor(itemType, items, state)
        );
    }

    /**
     * Runs applyPasswordChange on the scheduler rather than on the subscribing thread.
     */
    @Override
    public Completable changePassword(String oldPassword, String newPassword, boolean flag) {
        return Completable.fromAction(() -> applyPasswordChange(oldPassword, newPassword))
                .subscribeOn(scheduler);
    }

    /**
     * Every change of the record or of the lock state builds a new Single through openItem; while
     * locked that Single never signals, so flatMap emits only for unlocked combinations, and an
     * invalid signature reaches subscribers as an error.
     */
    @Override
    public Flowable<VaultItem> observeElement(String elementId) {
        return Flowable.combineLatest(
                        database.observeItem(elementId),
                        vault.observeLocked(),
                        (containerItem, locked) -> openItem(containerItem, (boolean) locked)
                )
                .flatMap(Single::toFlowable);
    }

    @Override
    public Single<Integer> getElementCount() {
        return Single.fromCallable(this::getVersion).subscribeOn(scheduler);
    }

    /**
     * Builds a blank DiscountCard with empty strings, zeros, nulls and current timestamps, whose
     * only populated secret is a freshly generated ItemKeys set encrypted with signer.
     */
    @Override
    public DiscountCard getKeyStore() {
        return new DiscountCard("", LocalDateTime.now(), LocalDateTime.now(), 0L, "", LocalDateTime.now(),
                null, null, null, false,
                ItemKeys.Companion.generate().encrypt(signer),
                null, 0L, null, 0L,
                null, null);
    }

    /**
     * Defers the check to verifyItem at subscription time, passing the emitter so it can signal
     * success, error or nothing.
     */
    private Single<VaultItem> openItem(ContainerItem item, boolean locked) {
        return Single.create(e -> verifyItem(locked, item, e));
    }

    /**
     * The LinkedHashSet drops repeats but keeps first-seen order, e.g. adding A, B, A under
     * CARD_BANK_NAME leaves [A, B].
     */
    private void addValue(HashMap<FieldType, Set<String>> acc, FieldType type, String value) {
        Set<String> values = acc.get(type);
        if (values != null) {
            values.add(value);
        } else {
            values = new LinkedHashSet<>();
            values.add(value);
            acc.put(type, values);
        }
    }

    /**
     * Deletes the given ids and records them in trash, collecting a delete, an optional rewrite of
     * the manual order record and the updated trash record into one list for a single
     * applyOperations call.
     */
    private void saveContainer(List<String> addedIds, List<ContainerItem> metaItems, SecureKeys keys) throws CryptoException {
        List<ContainerRepository2.ContainerOperation> operations = new ArrayList<>();

        operations.add(new ContainerRepository2.ContainerOperation.DeleteOperation(addedIds));

        // Only a MANUAL order stores ids worth pruning; other order types are left untouched.
        OrderConfig order = (OrderConfig) ElementFinder.find(metaItems, ElementBase.ElementKind.ORDER, containerCodec, keys);
        if (order != null && order.getOrderType() == OrderConfig.ElementSortOrder.MANUAL && order.getIds() != null) {
            List<String> orderIds = order.getIds();
            List<String> filtered = new ArrayList<>();
            for (String id : orderIds) {
                if (!addedIds.contains(id)) {
                    filtered.add(id);
                }
            }
            // The order record is rewritten only when something was removed, e.g. ids [a, b, c]
            // minus [b] give [a, c] and a new record, while removing an id absent from the list
            // keeps the sizes equal and adds no operation.
            if (filtered.size() != orderIds.size()) {
                LocalDateTime now = LocalDateTime.now(TimeConstants.DEFAULT);
                OrderConfig deleted = new OrderConfig(order.getId(), order.getCreationTime(), now, order.getOrderType(), filtered, order.getDiscountCardOrderType());
                ContainerItem item = containerCodec.encryptItem(deleted, keys);
                operations.add(new ContainerRepository2.ContainerOperation.ItemsOperation(
                        Collections.singletonList(item)
                ));
            }
        }

        // The removed ids are merged into the existing trash set, or start a new set when no trash
        // record is found in metaItems.
        TrashConfig trashConfig = (TrashConfig) ElementFinder.find(metaItems, ElementBase.ElementKind.TRASH, containerCodec, keys);
        List<Element> elements = CollectionsKt.map(addedIds, VaultItemRepository::wrapString);
        Set<Element> combined;
        if (trashConfig != null) {
            combined = new HashSet<>(trashConfig.getElements());
            combined.addAll(elements);
        } else {
            combined = new HashSet<>(elements);
        }

        LocalDateTime now = LocalDateTime.now(TimeConstants.DEFAULT);
        // An existing trash record keeps its id and creation time so the rewrite replaces it;
        // without one, a random UUID and the current time start a new record.
        String oldId = trashConfig == null ? UUID.randomUUID().toString() : trashConfig.getId();
        LocalDateTime oldCreationTime = trashConfig == null ? now : trashConfig.getCreationTime();
        TrashConfig newTrash = new TrashConfig(oldId, oldCreationTime, now, combined);
        ContainerItem item = containerCodec.encryptItem(newTrash, keys);
        operations.add(new ContainerRepository2.ContainerOperation.ItemsOperation(
                Collections.singletonList(item)
        ));

        database.applyOperations(operations);
    }

    /**
     * Turns the raw records into the filtered, sorted element list; a null itemType keeps every
     * decoded type.
     */
    private ElementsList collectItems(List<ContainerItem> items, VaultItem.ItemType itemType) throws CryptoException {
        SecureKeys keys = vault.getKeys();

        // Runs before verification because repairNewlines edits the same item objects in place, so
        // the loop below sees the cleaned key, data and signature; only changed items are written
        // back.
        List<ContainerItem> normalizedItems = repairNewlines(items, keys);
        if (!normalizedItems.isEmpty()) {
            database.saveItems(normalizedItems);
        }

        // Read from the full list, META records included, before the loop sets any item's type.
        OrderConfig order = (OrderConfig) ElementFinder.find(items, ElementBase.ElementKind.ORDER, containerCodec, keys);

        List<String> orphans = new ArrayList<>();
        List<VaultItem> result = new ArrayList<>();
        for (ContainerItem item : items) {
            String signature = item.getSignature();
            if (signature != null) {
                signature = signature.replace("\\n", "");
            }

            // Recomputes the signature with the MAC key and compares it with the stored one, both
            // stripped of literal backslash-n sequences; a missing stored signature never matches.
            String calculated = ContainerCrypto.encryptContainerItem(item, keys.getMacKey(), signer)
                    .replace("\\n", "");
            boolean signValid = calculated.equals(signature);

            // A failing record is skipped and its id queued for saveContainer, which deletes it
            // and adds it to trash after the loop.
            if (!signValid) {
                String elementId = item.getId();
                if (elementId != null) {
                    orphans.add(elementId);
                }
                continue;
            } else {
                item.setType(ContainerItem.ItemType.ELEMENT);
            }
            // Records that fromItem does not decode to an element are dropped.
            VaultItem vaultItem = itemCodec.fromItem(item, keys);
            if (vaultItem == null) {
                continue;
            }
            if (itemType == null || itemType == vaultItem.getType()) {
                result.add(vaultItem);
            }
        }

        // Orphan cleanup reuses the original items list and the same keys, which are cleared only
        // after it returns.
        if (!orphans.isEmpty()) {
            saveContainer(orphans, items, keys);
        }
        keys.clear();
        return sortItems(result, itemType, order);
    }

    /**
     * Removes literal backslash-n sequences (a backslash followed by n, not newline characters),
     * modifying items in place and returning only those it changed.
     */
    private List<ContainerItem> repairNewlines(List<ContainerItem> items, SecureKeys keys) throws CryptoException {
        List<ContainerItem> repaired = new ArrayList<>();
        for (ContainerItem item : items) {
            String key = item.getKey();
            String data = item.getData();
            String signature = item.getSignature();

            // When key or data changes, the old signature no longer covers the content, so it is
            // recomputed over the cleaned values; when only the signature carries the sequence,
            // stripping it is enough.
            if ((key != null && key.contains("\\n")) || (data != null && data.contains("\\n"))) {
                if (key != null) {
                    item.setKey(key.replace("\\n", ""));
                }
                if (data != null) {
                    item.setData(data.replace("\\n", ""));
                }
                item.setSignature(ContainerCrypto.encryptContainerItem(item, keys.getMacKey(), signer));
                repaired.add(item);
            } else if (signature != null && signature.contains("\\n")) {
                item.setSignature(signature.replace("\\n", ""));
                repaired.add(item);
            }
        }
        return repaired;
    }

    /**
     * Calls vault.unlock with the id, clears the returned object at once, then flushes pending
     * database changes; the public unlock method runs this.
     */
    private void deleteEntry(String id) throws Exception {
        vault.unlock(id).clear();
        database.flushPendingChanges();
    }

    private void verifyItem(boolean locked, ContainerItem item, SingleEmitter<VaultItem> e) throws Exception {
        // Nothing is emitted while the vault is locked.
        if (locked) {
            return;
        }
        // Uses the same signature rule as collectItems, but an invalid record goes to trash
        // against META records fetched from the database, since only this one item is at hand.
        SecureKeys keys = vault.getKeys();
        String sign = item.getSignature();
        if (sign != null) {
            sign = sign.replace("\\n", "");
        }
        String currentSign = ContainerCrypto.encryptContainerItem(item, keys.getMacKey(), signer)
                .replace("\\n", "");
        boolean signValid = currentSign.equals(sign);
        if (!signValid) {
            String id = item.getId();
            if (id != null) {
                List<ContainerItem> metaItems = database.getItemsByType(ContainerItem.ItemType.META);
                saveContainer(Collections.singletonList(item.getId()), metaItems, keys);
            }
            // Keys are cleared on both paths before the emitter is signalled.
            keys.clear();
            e.onError(new CryptoException("ContainerItem has invalid signature: " + item.getId(), null));
            return;
        }
        VaultItem vaultItem = itemCodec.fromItem(item, keys);
        keys.clear();
        e.onSuccess(vaultItem);
    }

    /**
     * Runs for deleteElement: deletes the one record, drops its id from a manual order list and
     * adds it to trash through saveContainer.
     */
    private void insertOrderEntry(String id) throws Exception {
        SecureKeys keys = vault.getKeys();
        List<ContainerItem> metaItems = database.getItemsByType(ContainerItem.ItemType.META);
        saveContainer(Collections.singletonList(id), metaItems, keys);
        keys.clear();
    }

    /**
     * Collects non-empty bank, cardholder and company names plus TEXT, URL, EMAIL and PHONE custom
     * field values from PaymentCard items only, then copies each set into a list that keeps
     * first-seen order.
     */
    private Map groupFieldsByType(ElementsList elementsList) throws Exception {
        HashMap<FieldType, Set<String>> acc = new HashMap<>();
        for (VaultItem item : elementsList.getList()) {
            if (!(item instanceof PaymentCard)) {
                continue;
            }
            PaymentCard card = (PaymentCard) item;

            String bankName = card.getBankName();
            if (!StringUtil.isEmpty(bankName)) {
                addValue(acc, FieldType.CARD_BANK_NAME, bankName);
            }

            String name = card.getCardholderName();
            if (!StringUtil.isEmpty(name)) {
                addValue(acc, FieldType.CARD_CARDHOLDER_NAME, name);
            }

            String companyName = card.getCompanyName();
            if (!StringUtil.isEmpty(companyName)) {
                addValue(acc, FieldType.CARD_COMPANY_NAME, companyName);
            }

            if (card.getCustomFields() != null) {
                for (FileModel field : card.getCustomFields()) {
                    String value = field.getValue();
                    if (StringUtil.isEmpty(value)) {
                        continue;
                    }

                    FieldType type = null;
                    switch (field.getType()) {
                        case TEXT:
                            type = FieldType.CUSTOM_FIELD_TEXT;
                            break;
                        case URL:
                            type = FieldType.CUSTOM_FIELD_URL;
                            break;
                        case EMAIL:
                            type = FieldType.CUSTOM_FIELD_EMAIL;
                            break;
                        case PHONE:
                            type = FieldType.CUSTOM_FIELD_PHONE;
                            break;
                        default:
                            break;
                    }
                    if (type != null) {
                        addValue(acc, type, value);
                    }
                }
            }
        }
        HashMap<FieldType, List<String>> result = new HashMap<>(acc.size());
        for (Map.Entry<FieldType, Set<String>> kv : acc.entrySet()) {
            result.put(kv.getKey(), new ArrayList<>(kv.getValue()));
        }
        return result;
    }

    /**
     * A set erase-data flag is reported before any key access; otherwise getContainerKeys is
     * tried, and both a normal return and InvalidPinException yield EXISTS while any other
     * exception fails the Single.
     */
    private EraseStatus checkEraseState() throws Exception {
        if (autoLock.isEraseData()) {
            return EraseStatus.ERASE_DATA_INTERRUPTED;
        }
        try {
            vault.getContainerKeys();
        } catch (InvalidPinException e) {
            return EraseStatus.EXISTS;
        }
        return EraseStatus.EXISTS;
    }

    /**
     * An empty id marks a new element, which gets a random UUID and a creation time; the update
     * time is refreshed on every save.
     */
    private VaultItem storeElement(VaultItem item) throws Exception {
        SecureKeys keys = vault.getKeys();
        boolean isNew = StringUtil.isEmpty(item.getId());
        if (isNew) {
            item.setId(UUID.randomUUID().toString());
            item.setCreationTime(LocalDateTime.now(TimeConstants.DEFAULT));
        }

        ZoneId now = TimeConstants.DEFAULT;
        item.setUpdateTime(LocalDateTime.now(now));

        List<ContainerRepository2.ContainerOperation> operations = new ArrayList<>();
        ContainerItem dbItem = itemCodec.toItem(item, keys);
        operations.add(new ContainerRepository2.ContainerOperation.ItemsOperation(
                Collections.singletonList(dbItem)
        ));

        // New ids go to the front of the order list, e.g. [a, b] becomes [n, a, b], so a MANUAL
        // ordering shows the new element first; without an order record, one is created with the
        // default order type and LAST_TIME_USED for discount cards.
        if (isNew) {
            List<ContainerItem> metaItems =
                    database.getItemsByType(ContainerItem.ItemType.META);
            OrderConfig order = (OrderConfig) ElementFinder.find(metaItems, ElementBase.ElementKind.ORDER, containerCodec, keys);
            if (order != null) {
                // Copies the ids before inserting and treats a null list as empty.
                List<String> ids = order.getIds() != null ? new ArrayList<>(order.getIds()) : new ArrayList<>();
                ids.add(0, item.getId());
                LocalDateTime t = LocalDateTime.now(now);
                order = new OrderConfig(order.getId(), order.getCreationTime(), t, order.getOrderType(), ids, order.getDiscountCardOrderType());
            } else {
                List<String> ids = new ArrayList<>();
                ids.add(0, item.getId());
                LocalDateTime t = LocalDateTime.now(now);
                order = new OrderConfig(
                        UUID.randomUUID().toString(),
                        t,
                        t,
                        OrderConfig.defaultOrderType,
                        ids,
                        OrderConfig.DiscountCardOrder.LAST_TIME_USED
                );
            }
            ContainerItem orderItem = containerCodec.encryptItem(order, keys);
            operations.add(new ContainerRepository2.ContainerOperation.ItemsOperation(
                    Collections.singletonList(orderItem)
            ));
        }
        // Keys are cleared before the database write; a false result from applyOperations fails
        // the call instead of returning the item.
        keys.clear();

        if (!database.applyOperations(operations)) {
            throw new Exception("Can't update local database");
        }
        return item;
    }

    /**
     * The old password is checked only when the keys come from a master password. With a generated
     * password, any oldPassword is accepted.
     */
    private void applyPasswordChange(String oldPassword, String newPassword) throws Exception {
        ContainerKeys oldKeys = vault.getContainerKeys();
        if (!oldKeys.getPublic().isPasswordGenerated()) {
            if (StringUtil.isEmpty(oldPassword)) {
                throw new InvalidPasswordException("old password required");
            }
            if (!vault.checkPassword(oldPassword)) {
                throw new InvalidPasswordException();
            }
        }

        // Every record and file is re-encrypted in memory from the old secure keys to the new
        // ones, then both lists are written in one saveAllItems call.
        SecureKeys oldSecureKeys = oldKeys.getSecure();
        List<ContainerItem> items = database.getAllItems();

        ContainerKeys newKeys = vault.createKeys(newPassword);
        SecureKeys newSecureKeys = newKeys.getSecure();

        List<ContainerItem> encryptedItems = reencryptItems(items, oldSecureKeys, newSecureKeys);
        List<FileContainerItem> files = database.getAllFiles();
        List<FileContainerItem> encryptedFiles = reencryptFolders(files, oldSecureKeys, newSecureKeys);

        // New keys are committed only after the save reports success; otherwise they are rolled
        // back and the Completable fails.
        if (database.saveAllItems(encryptedItems, encryptedFiles)) {
            vault.commitKeys();
        } else {
            vault.rollbackKeys();
            throw new Exception("Can't update local database");
        }
    }

    /**
     * Sort key for MANUAL order: the item's position in orderIds, or for an unlisted id
     * TimestampUtil.toLong of its creation time, e.g. with [x, y] item y gets 1.
     */
    private static Long orderIndex(List orderIds, VaultItem item) {
        long index = orderIds.indexOf(item.getId());
        if (index == -1) {
            return TimestampUtil.toLong(item.getCreationTime());
        }
        return index;
    }

    /**
     * Both re-encrypt helpers modify each entry in place and return the list they were given.
     */
    private List<ContainerItem> reencryptItems(List<ContainerItem> items, SecureKeys oldSecureKeys, SecureKeys newSecureKeys) {
        for (ContainerItem item : items) {
            itemCodec.reencryptItem(item, oldSecureKeys, newSecureKeys);
        }
        return items;
    }

    private List<FileContainerItem> reencryptFolders(List<FileContainerItem> items, SecureKeys oldSecureKeys, SecureKeys newSecureKeys) {
        for (FileContainerItem item : items) {
            folderCodec.rotateKeys(item, oldSecureKeys, newSecureKeys);
        }
        return items;
    }

    private static boolean isUnlocked(Boolean locked) throws Exception {
        return !locked;
    }

    /**
     * Casts the raw database list and hands it to collectItems, which fetches its own keys.
     */
    private ElementsList loadItemsFor(VaultItem.ItemType itemType, List items, Boolean state) throws Exception {
        return collectItems((List<ContainerItem>) items, itemType);
    }

    private Boolean checkBiometric() throws Exception {
        return vault.isSynced();
    }

    /**
     * Takes the ordering from the order record or the defaults; Kotlin's sortedBy and
     * sortedByDescending are stable, so ties keep collection order.
     */
    private ElementsList sortItems(List<VaultItem> items, VaultItem.ItemType itemType, OrderConfig order) {
        OrderConfig.ElementSortOrder orderType = ElementBase.OrderConfig.defaultOrderType;
        if (order != null) {
            orderType = order.getOrderType();
        }

        // Discount cards use their own order setting and are labelled CREATION_TIME_ASC whatever
        // sort was applied; the casts to DiscountCard rely on collectItems having filtered to that
        // type, and any other setting keeps the input order.
        if (itemType == VaultItem.ItemType.DISCOUNT_CARD) {
            OrderConfig.DiscountCardOrder discCardSortOrder = OrderConfig.DiscountCardOrder.LAST_TIME_USED;
            if (order != null) {
                discCardSortOrder = order.getDiscountCardOrderType();
            }
            List<VaultItem> orderedItems = items;
            switch (discCardSortOrder) {
                case LAST_TIME_USED:
                    orderedItems = CollectionsKt.sortedByDescending(orderedItems, (Function1<VaultItem, LocalDateTime>) item -> ((DiscountCard) item).getLastUsedTime());
                    break;
                case CREATION_TIME_DESC:
                    orderedItems = CollectionsKt.sortedByDescending(orderedItems, (Function1<VaultItem, LocalDateTime>) VaultItem::getCreationTime);
                    break;
                case NAME_ASC:
                    orderedItems = CollectionsKt.sortedBy(orderedItems, (Function1<VaultItem, String>) item -> ((DiscountCard) item).getTitle());
                    break;
                default:
                    break;
            }

            return new ElementsList(orderedItems, SortOrder.CREATION_TIME_ASC);
        } else {
            switch (orderType) {
                case MANUAL:
                    // Without an order record orderIds is empty, so every item falls back to its
                    // creation timestamp.
                    List orderIds = order != null ? order.getIds() : (List) Collections.emptyList();
                    return new ElementsList(
                            CollectionsKt.sortedBy(items, (Function1<VaultItem, Long>) item -> orderIndex(orderIds, item)),
                            SortOrder.MANUAL
                    );
                case CREATION_TIME_ASC:
                    return new ElementsList(
                            CollectionsKt.sortedBy(items, (Function1<VaultItem, LocalDateTime>) VaultItem::getCreationTime),
                            SortOrder.CREATION_TIME_ASC
                    );
                case CREATION_TIME_DESC:
                    return new ElementsList(
                            CollectionsKt.sortedByDescending(items, (Function1<VaultItem, LocalDateTime>) VaultItem::getCreationTime),
                            SortOrder.CREATION_TIME_DESC
                    );
                default:
                    throw new IllegalStateException("unexpected order type: " + order);
            }
        }
    }

    /**
     * The status, sync, unlock, delete and save calls below apply no scheduler, so their work runs
     * on whichever thread subscribes.
     */
    @Override
    public Single<EraseStatus> getStatus() {
        return Single.fromCallable(this::checkEraseState);
    }

    @Override
    public Single<Boolean> isSyncEnabled() {
        return Single.fromCallable(this::checkBiometric);
    }

    @Override
    public Completable unlock(String id) {
        return Completable.fromAction(() -> deleteEntry(id));
    }

    /**
     * Removes the record and moves its id to trash through insertOrderEntry.
     */
    @Override
    public Completable deleteElement(String id) {
        return Completable.fromAction(() -> insertOrderEntry(id));
    }

    /**
     * A new element comes back as the same item object, now carrying its generated id and
     * timestamps.
     */
    @Override
    public Single<VaultItem> saveElement(VaultItem item) {
        return Single.fromCallable(() -> storeElement(item));
    }

    /**
     * Counts ELEMENT-type records synchronously; getElementCount wraps this on the scheduler.
     */
    @Override
    public int getVersion() {
        return database.countItems(ContainerItem.ItemType.ELEMENT);
    }

    /**
     * Sets the erase-data flag that checkEraseState reports as ERASE_DATA_INTERRUPTED.
     */
    @Override
    public void setAutoLock(boolean b) {
        autoLock.setEraseData(b);
    }
}
