/*
 * Static helpers that protect container values. The two encrypt-value methods generate fresh
 * ItemKeys on each call and encrypt the value's UTF-8 bytes with them. One of them also seals
 * those keys under SecureKeys, giving the Base64 pair that decryptValue reverses.
 * encryptContainerItem joins an item's fields and passes them with the MacKey bytes to
 * crypto.wrapKey, returning Base64 text.
 */
package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException

object ContainerCrypto {

    @JvmStatic
    @Throws(CryptoException::class)
    fun encryptContainerItem(containerItem: ContainerItem, macKey: MacKey, crypto: CryptoEngine): String {
        // Fields are joined in a fixed order with nulls as empty text, and the type name is
        // lowercased (an enum named CARD gives "card"). Any change to this order changes the
        // output for every existing item.
        val itemValue = (containerItem.id ?: "") +
                (ItemDateFormatter.format(containerItem.creationTime) ?: "") +
                (ItemDateFormatter.format(containerItem.updateTime) ?: "") +
                (containerItem.type?.name?.lowercase() ?: "") +
                (containerItem.key ?: "") +
                (containerItem.data ?: "")
        val itemBytes = itemValue.toByteArray(Charsets.UTF_8)
        return crypto.encodeBase64String(crypto.wrapKey(itemBytes, macKey.bytes))
    }

    @JvmStatic
    @Throws(CryptoException::class)
    fun decryptValue(cryptedValue: String?, cryptedKey: String?, secureKeys: SecureKeys, crypto: CryptoEngine): String {
        // A null input fails here with IllegalStateException, not CryptoException.
        checkNotNull(cryptedValue) { "decryptValue, cryptedValue is null" }
        checkNotNull(cryptedKey) { "decryptValue, cryptedKey is null" }
        // cryptedKey holds the sealed ItemKeys. Unsealing them with secureKeys gives the key and
        // IV, which crypt uses with false to decrypt; the encrypt paths pass true.
        val keys = ItemKeyCrypto.decryptItemKeys(crypto.decodeBase64(cryptedKey), secureKeys, crypto)
        val decryptedData = crypto.crypt(
            crypto.decodeBase64(cryptedValue),
            keys.encryptionKey.value,
            keys.iv.bytes, false
        )
        return String(decryptedData, Charsets.UTF_8)
    }

    @JvmStatic
    @Throws(CryptoException::class)
    fun encryptValue(value: String, crypto: CryptoEngine): Pair<ItemKeys, String> {
        // Fresh keys on each call mean the same text encrypts differently every time, and the
        // returned ItemKeys are the only way to decrypt it.
        val itemKeys = ItemKeys.generate()
        val encryptedValue = crypto.encodeBase64String(
            crypto.crypt(
                value.toByteArray(Charsets.UTF_8), itemKeys.encryptionKey.value,
                itemKeys.iv.bytes, true
            )
        )
        return Pair(itemKeys, encryptedValue)
    }

    @JvmStatic
    @Throws(CryptoException::class)
    fun encryptValueWithKeys(
        value: String,
        secureKeys: SecureKeys,
        crypto: CryptoEngine
    ): Pair<String, String> {
        val itemKeys = ItemKeys.generate()
        // The item keys are sealed under secureKeys and returned after the ciphertext, the pair
        // decryptValue takes as cryptedValue and cryptedKey.
        val encryptedItemKeys = crypto.encodeBase64String(
            ItemKeyCrypto.encryptItemKeys(
                itemKeys,
                secureKeys,
                crypto
            )
        )
        val encryptedValue = crypto.encodeBase64String(
            crypto.crypt(
                value.toByteArray(Charsets.UTF_8), itemKeys.encryptionKey.value,
                itemKeys.iv.bytes, true
            )
        )
        return Pair(encryptedValue, encryptedItemKeys)
    }
}
