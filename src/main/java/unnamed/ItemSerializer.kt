/*
 * Converts file and folder content elements to and from encrypted FileContainerItem records.
 * Encoding serializes the element with Gson, wraps it in an object holding "element_type" and
 * "value", encrypts that text through ContainerCrypto, encrypts the item key under the session
 * SecureKeys, and signs the stored fields with computeMac. Decoding decrypts item.data with
 * item.key and picks PhotoElement or FolderElement from element_type. The element's id, parent,
 * timestamps, weight and favorite flag travel as plain item fields, while the rest lives only
 * inside the encrypted JSON. rotateKeys re-encrypts an existing item and then re-signs it with the
 * new macKey.
 */
package unnamed

import org.threeten.bp.LocalDateTime
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Locale

/**
 * 把不同类型的业务「元素」打包成要保存的 [FileContainerItem]，并用 MacKey 做完整性校验。
 *
 * - **文件元素**（[PhotoElement]）：对应 JSON 里的 `"file"`，
 *   加密一段 JSON，并生成 `signature`。
 * - **文件夹元素**（[FolderElement]）：对应 JSON 里的 `"folder"`，
 *   加密内容里还带上排序方式等字段，同样生成 `signature`。
 *
 * **Item 级 MAC**：[computeItemMac] / [computeMac] 把固定拼接串用 macKey 签名。
 *
 * @see ItemKeyCrypto 用当前容器密钥加密 item 密钥
 */
class ItemSerializer(
    private val gson: Gson,
    private val crypto: CryptoEngine
) {

    /**
     * 反序列化入口：根据 [FileContainerItem.data] 解密后的 JSON 里的 `element_type` 字段，
     * 转成对应的 [ContentElement] 子类（文件 / 文件夹）。
     *
     * @param item 含 `data`、`key` 等字段的条目
     * @param secureKeys 当前会话的 SecureKeys
     * @throws IllegalStateException 当 JSON 里缺少或无法识别 `element_type` 时
     */
    fun <T : ContentElement> decryptItem(item: FileContainerItem, secureKeys: SecureKeys): T {
        // The decrypted text is the wrapper JSON that encryptFile or encryptFolder built, so it
        // holds the element_type tag and the nested value object.
        val jsonValue = ContainerCrypto.decryptValue(item.data, item.key, secureKeys, crypto)
        // Gson's asJsonObject throws IllegalStateException when the decrypted text is valid JSON
        // but not an object.
        val parsed = JsonParser().parse(jsonValue).asJsonObject
        val elementTypeValue = parsed["element_type"]
            ?: throw IllegalStateException("can not get element type from json: $parsed")
        val elementType = elementTypeValue.asString
        // The nested value is turned back into JSON text so Gson can bind it to the concrete
        // ContainerItemData class chosen by the tag below.
        val value = parsed["value"].toString()
        return when (elementType) {
            "file" -> {
                // Only the content fields come from the decrypted document; id, parentId,
                // timestamps, weight and isFavorite are copied from the item itself.
                val photoItem = gson.fromJson(value, ContainerItemData.Document::class.java)
                // The cast to T is unchecked because of erasure, so a caller expecting the wrong
                // subclass gets a ClassCastException where the result is used, not here. An
                // unknown imageType name or missing data gives a null imageType, and a null
                // properties map becomes an empty HashMap.
                PhotoElement(
                    id = item.id,
                    parentId = item.parentId,
                    title = photoItem.fileName,
                    key = photoItem.key,
                    createTime = item.creationTime,
                    modifyTime = item.updateTime,
                    weight = item.weight,
                    thumbnail = photoItem.thumbnail,
                    format = photoItem.format,
                    size = photoItem.size,
                    imageType = when (photoItem.data?.imageType) {
                        "passport" -> DocumentType.PASSPORT
                        "id" -> DocumentType.ID
                        "document" -> DocumentType.DOCUMENT
                        "photo" -> DocumentType.PHOTO
                        else -> null
                    },
                    mediaType = toMediaType(photoItem.type),
                    isFavorite = item.isFavorite,
                    customFields = photoItem.customFields?.map { CustomFieldMapper.toTransferField(it) },
                    properties = photoItem.properties ?: hashMapOf()
                ) as T
            }
            "folder" -> {
                // Folder content is bound the same way. childCount is taken from the item, not
                // from the encrypted JSON.
                val folder = gson.fromJson(value, ContainerItemData.Folder::class.java)
                // If fromSerializedName returns UNKNOWN, the raw folderType string is used as the
                // folder's name instead of folder.name. For example, a stored folderType of "x"
                // that maps to UNKNOWN produces a folder named "x".
                val folderType = FolderType.fromSerializedName(folder.folderType)
                FolderElement(
                    id = item.id,
                    parentId = item.parentId,
                    name = if (folderType == FolderType.UNKNOWN) folder.folderType else folder.name,
                    color = folder.color,
                    background = folder.background,
                    icon = folder.icon,
                    createTime = item.creationTime,
                    modifyTime = item.updateTime,
                    weight = item.weight,
                    isFavorite = item.isFavorite,
                    folderType = folderType,
                    orderType = SortOrderMapper.toSortOrder(folder.orderType),
                    customFields = folder.customFields?.map { CustomFieldMapper.toTransferField(it) },
                    childCount = item.childCount
                ) as T
            }
            else -> throw IllegalStateException("when item is $elementTypeValue, no cases for him")
        }
    }

    /**
     * Any string other than the three listed, such as "audio", decodes as IMAGE, so that value is
     * not kept after a decode and re-encode.
     */
    private fun toMediaType(type: String): MediaType2 = when (type) {
        "image" -> MediaType2.IMAGE
        "video" -> MediaType2.VIDEO
        "text" -> MediaType2.TEXT
        else -> MediaType2.IMAGE
    }

    /**
     * This when has no else branch, so it compiles only while MediaType2 has exactly these three
     * entries. Adding an entry requires a branch here and in toMediaType.
     */
    private fun MediaType2.toKindName(): String = when (this) {
        MediaType2.IMAGE -> "image"
        MediaType2.VIDEO -> "video"
        MediaType2.TEXT -> "text"
    }

    /** 证件图片类型在 JSON 里的名称；未知类型或为空时返回 null。 */
    private fun toImageTypeName(imageType: DocumentType?): String? = when (imageType) {
        // These names must match the strings decryptItem maps back to DocumentType, or a stored
        // image type decodes as null.
        DocumentType.PASSPORT -> "passport"
        DocumentType.DOCUMENT -> "document"
        DocumentType.ID -> "id"
        DocumentType.PHOTO -> "photo"
        else -> null
    }

    /**
     * 把文件或文件夹元素编码成 [FileContainerItem]。
     *
     * **加密**：加密包装后的 JSON，再用 [secureKeys] 加密 item 密钥，base64 后作为 `key` 字段。
     *
     * **完整性**：[computeMac] 对 `id`、`creationTime`、`updateTime`、`type`、`key`、`data`
     * **按固定顺序字符串拼接**后签名，得到 `signature`。
     */
    fun encryptElement(element: ContentElement, secureKeys: SecureKeys): FileContainerItem =
        when (element) {
            is PhotoElement -> encryptFile(element, secureKeys)
            is FolderElement -> encryptFolder(element, secureKeys)
            else -> throw IllegalStateException("try to encrypt unexpected element: $element")
        }

    /**
     * Called through encryptElement or directly. It must produce the wrapper shape and "file" tag
     * that decryptItem expects.
     */
    fun encryptFile(element: PhotoElement, secureKeys: SecureKeys): FileContainerItem {
        val photoItem = ContainerItemData.Document(
            fileName = element.title,
            key = element.key,
            size = element.size,
            thumbnail = element.thumbnail,
            format = element.format,
            type = element.mediaType.toKindName(),
            data = toImageTypeName(element.imageType)?.let {
                // DocumentData is created only when the image type has a name, so a null imageType
                // is stored as data = null and decodes back to null.
                ContainerItemData.Document.DocumentData(it)
            },
            customFields = element.customFields?.map { CustomFieldMapper.fromTransferField(it) },
            properties = element.properties
        )

        // toJsonTree keeps the document as a JSON object rather than a string. This lets it nest
        // under "value" and be read back by decryptItem's toString.
        val value = gson.toJsonTree(photoItem)
        val wrapped = JsonObject().apply {
            addProperty("element_type", "file")
            add("value", value)
        }
        val jsonValue = wrapped.toString()
        // encryptValue returns a pair. The first component is the item key bytes and the second is
        // the ciphertext string stored in data.
        val encrypted = ContainerCrypto.encryptValue(jsonValue, crypto)
        val (itemKeyArray, itemDataArray) = encrypted
        // The item key is encrypted under the session SecureKeys and then base64-encoded, so the
        // same string can be stored in key and fed into the MAC.
        val encryptedItemKey = ItemKeyCrypto.encryptItemKeys(itemKeyArray, secureKeys, crypto)
        val encryptedItemKeyBase64 = crypto.encodeBase64String(encryptedItemKey)
        // Both files and folders are signed and stored with type ELEMENT. The file/folder
        // distinction exists only inside the encrypted JSON.
        val signature = computeMac(
            id = element.id,
            creationTime = element.createTime,
            updateTime = element.modifyTime,
            type = FileContainerItem.ItemType.ELEMENT,
            key = encryptedItemKeyBase64,
            data = itemDataArray,
            macKey = secureKeys.macKey,
            crypto = crypto
        )

        // The id, type and timestamps passed here must be the same values that went into
        // computeMac, or verification fails.
        return FileContainerItem(
            id = element.id,
            parentId = element.parentId,
            type = FileContainerItem.ItemType.ELEMENT,
            creationTime = element.createTime,
            updateTime = element.modifyTime,
            weight = element.weight,
            key = encryptedItemKeyBase64,
            data = itemDataArray,
            signature = signature,
            isFavorite = element.isFavorite,
            childCount = 0
        )
    }

    /**
     * Follows the same pipeline as encryptFile. element.title is written as the folder name, and
     * decryptItem reads it back from folder.name.
     */
    fun encryptFolder(element: FolderElement, secureKeys: SecureKeys): FileContainerItem {
        val folderItem = ContainerItemData.Folder(
            name = element.title,
            color = element.color,
            background = element.background,
            icon = element.icon,
            folderType = element.folderType.serializedName,
            orderType = SortOrderMapper.toSortOrderType(element.orderType),
            customFields = element.customFields?.map { CustomFieldMapper.fromTransferField(it) }
        )

        val value = gson.toJsonTree(folderItem)
        val wrapped = JsonObject().apply {
            // This tag must match the "folder" branch in decryptItem. Any other tag makes decoding
            // throw.
            addProperty("element_type", "folder")
            add("value", value)
        }
        val jsonValue = wrapped.toString()
        val encrypted = ContainerCrypto.encryptValue(jsonValue, crypto)
        val (itemKeyArray, itemDataArray) = encrypted
        // As in encryptFile, the base64 form of the encrypted item key is what gets signed and
        // stored.
        val encryptedItemKey = ItemKeyCrypto.encryptItemKeys(itemKeyArray, secureKeys, crypto)
        val encryptedItemKeyBase64 = crypto.encodeBase64String(encryptedItemKey)
        val signature = computeMac(
            id = element.id,
            creationTime = element.createTime,
            updateTime = element.modifyTime,
            type = FileContainerItem.ItemType.ELEMENT,
            key = encryptedItemKeyBase64,
            data = itemDataArray,
            macKey = secureKeys.macKey,
            crypto = crypto
        )

        // childCount is written as 0 here, while decryptItem fills childCount from whatever the
        // stored item carries.
        return FileContainerItem(
            id = element.id,
            parentId = element.parentId,
            type = FileContainerItem.ItemType.ELEMENT,
            creationTime = element.createTime,
            updateTime = element.modifyTime,
            weight = element.weight,
            key = encryptedItemKeyBase64,
            data = itemDataArray,
            signature = signature,
            isFavorite = element.isFavorite,
            childCount = 0
        )
    }

    /**
     * 只轮换 item 包装密钥，不改变 [item.data] 里业务内容的含义。
     * 先用旧 [secureKeys] 解开字段，再用 [newSecureKeys] 重新包一层，最后 **重算 signature**。
     */
    fun rotateKeys(item: FileContainerItem, secureKeys: SecureKeys, newSecureKeys: SecureKeys) {
        // The decrypted value is the full wrapper JSON, so the element content passes through
        // unchanged and is never parsed here.
        val decrypted = ContainerCrypto.decryptValue(item.data, item.key, secureKeys, crypto)
        // encryptValueWithKeys returns data first and key second, the reverse of the order
        // encryptValue's result is destructured in the encrypt methods.
        val (newData, newKey) = ContainerCrypto.encryptValueWithKeys(decrypted, newSecureKeys, crypto)
        // The item is changed in place; id, timestamps and type stay the same, so only key, data
        // and signature differ after rotation.
        item.key = newKey
        item.data = newData
        // The signature has to be computed after key and data are replaced, because computeItemMac
        // reads them from the item. Signing earlier would cover the old ciphertext, and
        // verification with the new macKey would fail.
        item.signature = computeItemMac(item, newSecureKeys.macKey, crypto)
    }

    /**
     * 用当前 item 上的 `id`、时间戳、类型、`key`、`data` **按固定顺序拼字符串**，
     * 用 [macKey] 签名后 base64。
     */
    fun computeItemMac(item: FileContainerItem, macKey: MacKey, crypto: CryptoEngine): String =
        computeMac(
            id = item.id,
            creationTime = item.creationTime,
            updateTime = item.updateTime,
            type = item.type,
            key = item.key,
            data = item.data,
            macKey = macKey,
            crypto = crypto
        )

    /**
     * [computeItemMac] 的底层拼串实现。
     *
     * 拼接顺序：`id + creationTime + updateTime + type + key + data`，
     * 其中 **creation/update 时间为格式化后的字符串**（见 [ItemDateFormatter]，为空时记为空串），
     * 转成字节后用 macKey 签名。
     */
    fun computeMac(
        id: String,
        creationTime: LocalDateTime,
        updateTime: LocalDateTime?,
        type: FileContainerItem.ItemType,
        key: String,
        data: String,
        macKey: MacKey,
        crypto: CryptoEngine
    ): String {
        // The MAC input is these six values joined with no separator, in exactly this order: id,
        // creation time, update time, lowercased type name, key, data. A null timestamp adds
        // nothing. Changing the order, the time format or the type spelling changes every
        // signature, so stored items would no longer match.
        val str = id +
                (ItemDateFormatter.format(creationTime) ?: "") +
                (ItemDateFormatter.format(updateTime) ?: "") +
                type.name.lowercase(Locale.getDefault()) +
                key +
                data
        // The joined string is encoded with Charsets.UTF_8, signed with the macKey bytes
        // through wrapKey, and returned as base64. This is the value stored in `signature`.
        return crypto.encodeBase64String(crypto.wrapKey(str.toByteArray(Charsets.UTF_8), macKey.bytes))
    }
}
