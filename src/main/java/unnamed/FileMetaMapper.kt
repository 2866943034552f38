/*
 * Converts file-container metadata between FileMeta objects and encrypted META FileContainerItem
 * records. encodeMeta wraps the content in a JSON object {"meta_type", "value"} and encrypts it
 * with ContainerCrypto. It then signs the item's fields through ItemSerializer.computeMac.
 * decodeMeta decrypts item.data with item.key and rebuilds the FileMeta chosen by meta_type. There
 * are two meta types: "order", which carries a sort-mode string, and "trash", which carries
 * removed element ids with their times.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal class FileMetaMapper(
    private val gson: Gson,
    private val crypto: CryptoEngine,
    private val fileElementCrypter: ItemSerializer,
) {
    fun decodeMeta(item: FileContainerItem, secureKeys: SecureKeys): FileMeta {
        val itemId = item.id
        val creationTime = item.creationTime
        val updateTime = item.updateTime

        // item.key holds the MAC returned when the value was encrypted (encodeMeta stores it
        // there), so it is passed back together with the data.
        val json = ContainerCrypto.decryptValue(item.data, item.key, secureKeys, crypto)
        val jsonObj = JsonParser().parse(json).asJsonObject
        // meta_type must be present as a JSON string. The value member is re-serialized to text so
        // Gson can bind it to the MetaContent class picked below.
        val metaType = jsonObj["meta_type"].asString
        val value = jsonObj["value"].toString()

        // Any meta_type other than "order" or "trash" throws IllegalStateException via error().
        return when (metaType) {
            "order" -> {
                // orderType may be null or unrecognised; parseOrderType turns either case into
                // CREATION_TIME_DESC instead of failing.
                val orderType = gson.fromJson(value, MetaContent.Order::class.java).orderType
                FileMeta.Order(
                    id = itemId,
                    creationTime = creationTime,
                    updateTime = updateTime,
                    order = parseOrderType(orderType)
                )
            }
            "trash" -> {
                // Removed items are collected into a HashSet, so entries that are equal as
                // Elements collapse into one.
                val types = gson.fromJson(value, MetaContent.Trash::class.java).removedItems
                FileMeta.Trash(
                    id = itemId,
                    creationTime = creationTime,
                    updateTime = updateTime,
                    removedFiles = types.mapTo(HashSet(), ::toRemovedItem)
                )
            }
            else -> error("when item is $metaType, no cases for him")
        }
    }

    fun encodeMeta(fileMeta: FileMeta, secureKeys: SecureKeys): FileContainerItem {
        // This when has no else branch, so it compiles only while it covers every FileMeta
        // subtype; a new subtype needs a case here.
        val (type, content) = when (fileMeta) {
            is FileMeta.Order -> {
                "order" to MetaContent.Order(
                    orderType = orderTypeToString(fileMeta.order)
                )
            }
            is FileMeta.Trash -> {
                val types = fileMeta.removedFiles.mapTo(HashSet(), ::toRemovedItemDto)
                "trash" to MetaContent.Trash(types)
            }
        }

        // toJsonTree keeps value as a nested JSON element rather than a quoted string, which is
        // the shape decodeMeta reads back.
        val converted = gson.toJsonTree(content)
        val itemJsonObj = JsonObject().apply {
            addProperty("meta_type", type)
            add("value", converted)
        }

        // The returned MAC becomes the item's key field. decodeMeta later hands it to
        // decryptValue.
        val (data, mac) = ContainerCrypto.encryptValueWithKeys(itemJsonObj.toString(), secureKeys, crypto)
        val itemId = fileMeta.id
        val creationTime = fileMeta.creationTime
        val updateTime = fileMeta.updateTime
        val itemType = FileContainerItem.ItemType.META

        // The item signature covers id, both times, the META type, the encrypted key and the data,
        // computed with the MAC key from the same SecureKeys.
        val overallMac = fileElementCrypter.computeMac(
            id = itemId,
            creationTime = creationTime,
            updateTime = updateTime,
            type = itemType,
            key = mac,
            data = data,
            macKey = secureKeys.macKey,
            crypto = crypto
        )
        // Meta items carry no parent, weight 0 and are never favourites.
        return FileContainerItem(
            id = fileMeta.id,
            parentId = null,
            type = itemType,
            creationTime = fileMeta.creationTime,
            updateTime = fileMeta.updateTime,
            weight = 0L,
            key = mac,
            data = data,
            signature = overallMac,
            isFavorite = false
        )
    }

    /**
     * Unknown strings fall back to CREATION_TIME_DESC. For example, "size" or null yields
     * CREATION_TIME_DESC.
     */
    private fun parseOrderType(orderType: String?): SortMode =
        when (orderType) {
            "creation_time_asc" -> SortMode.CREATION_TIME_ASC
            "creation_time_desc" -> SortMode.CREATION_TIME_DESC
            "manual" -> SortMode.MANUAL
            "name_asc" -> SortMode.NAME_A_Z
            "name_desc" -> SortMode.NAME_Z_A
            "size_asc" -> SortMode.SIZE_ASC
            "size_desc" -> SortMode.SIZE_DESC
            else -> SortMode.CREATION_TIME_DESC
        }

    /**
     * Exact inverse of parseOrderType for every SortMode. If one of these strings is changed,
     * items encoded earlier will decode to the fallback.
     */
    private fun orderTypeToString(orderType: SortMode) =
        when (orderType) {
            SortMode.MANUAL -> "manual"
            SortMode.NAME_A_Z -> "name_asc"
            SortMode.NAME_Z_A -> "name_desc"
            SortMode.CREATION_TIME_ASC -> "creation_time_asc"
            SortMode.CREATION_TIME_DESC -> "creation_time_desc"
            SortMode.SIZE_ASC -> "size_asc"
            SortMode.SIZE_DESC -> "size_desc"
        }

    /**
     * Copies only id and time. toRemovedItemDto below does the reverse.
     */
    private fun toRemovedItem(removedItem: MetaContent.Trash.RemovedItem) =
        Element(
            id = removedItem.id,
            time = removedItem.time
        )

    private fun toRemovedItemDto(removedItem: Element) =
        MetaContent.Trash.RemovedItem(
            id = removedItem.id,
            time = removedItem.time
        )
}
