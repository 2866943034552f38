package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException

object ElementFinder {
    /**
     * The first META row of the given kind, decrypted; null when there is none.
     */
    @JvmStatic
    @Throws(CryptoException::class)
    fun find(items: List<ContainerItem>, kind: ElementBase.ElementKind, mapper: ItemMapper, keys: SecureKeys): ElementBase? =
        items.asSequence()
            .filter { it.type == ContainerItem.ItemType.META }
            .mapNotNull { mapper.decryptItem(it, keys) }
            .firstOrNull { it.type == kind }
}
