package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Encrypts the container's META rows (order and trash configs) and reads them back. The JSON's
 * "type" picks the config class.
 */
class ItemMapper(
    private val gson: Gson,
    private val crypto: CryptoEngine
) {

    @Throws(CryptoException::class)
    fun encryptItem(element: ElementBase, secureKeys: SecureKeys): ContainerItem {
        val (data, key) = ContainerCrypto.encryptValueWithKeys(gson.toJson(element), secureKeys, crypto)
        return ContainerItem(
            element.id, ContainerItem.ItemType.META, element.creationTime, element.updateTime, key, data, null
        ).also { it.signature = ContainerCrypto.encryptContainerItem(it, secureKeys.macKey, crypto) }
    }

    /**
     * Null for a row that is not META or whose type is unknown.
     */
    @Throws(CryptoException::class)
    fun decryptItem(item: ContainerItem, secureKeys: SecureKeys): ElementBase? {
        if (item.type != ContainerItem.ItemType.META) return null
        val json = ContainerCrypto.decryptValue(item.data, item.key, secureKeys, crypto)
        val kind = JsonParser.parseString(json).asJsonObject.get("type")?.asString
        return when (kind) {
            "order" -> gson.fromJson(json, ElementBase.OrderConfig::class.java)
            "trash" -> gson.fromJson(json, ElementBase.TrashConfig::class.java)
            else -> null
        }
    }
}
