/*
 * Stores the container keys as two Base64 rows of the info table: the public part is serialized
 * without a cipher, and the secure part is wrapped by a device cipher from cipherProvider. New
 * keys wait in pendingKeys: createKeys parks them, commitKeys writes them through saveKeys and
 * rollbackKeys wipes them. unlock and checkPassword derive keys from a password and the stored
 * public part, then compare both the encryption key and the MAC key with the stored ones. The
 * synced flag and fingerprint alias sit in the same table, and the PIN length sits in the security
 * settings.
 */
package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException
import com.cysavio.secureapp.data.models.exceptions.InvalidPasswordException
import com.cysavio.secureapp.data.models.exceptions.InvalidPinException
import com.cysavio.secureapp.data.models.exceptions.NoPublicKeysException
import com.cysavio.secureapp.data.models.exceptions.NoSecureKeysException
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase
import com.cysavio.secureapp.domain.models.exceptions.SecureKeysLockedException
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import javax.crypto.Cipher

/**
 * KeyStore2 over the container's info table. The secure keys are wrapped by the device cipher of
 * the LockableCipherProvider; the first keys also create that cipher's key pair.
 */
class LocalKeyStore(
    private val database: ContainerDatabase,
    private val keyValueStore: KeyValueStore,
    private val securitySettingsStore: SecuritySettingsStore,
    private val cipherProvider: LockableCipherProvider,
    private val crypto: CryptoEngine
) : KeyStore2 {

    /**
     * Volatile, so a commit on one thread sees keys created on another; a second createKeys
     * replaces the first pending set.
     */
    @Volatile
    private var pendingKeys: ContainerKeys? = null

    override fun hasKeys(): Boolean = keyValueStore.findByKey(PUBLIC_KEYS) != null

    override fun getContainerKeys(): ContainerKeys {
        val publicKeys = keyValueStore.findByKey(PUBLIC_KEYS)?.value ?: throw NoPublicKeysException()
        val secureKeys = keyValueStore.findByKey(SECURE_KEYS)?.value ?: throw NoSecureKeysException()
        // Both rows are checked before the lock, so missing keys raise their own exception even
        // while locked; blockingFirst reads the stream's current value.
        if (cipherProvider.observeCipherMissing().blockingFirst()) throw SecureKeysLockedException()
        return ContainerKeys(
            CryptoWrapper.unwrapSecureKeys(crypto.decodeBase64(secureKeys), cipherProvider.createCipher(false)),
            CryptoWrapper.unwrapPublicKeys(crypto.decodeBase64(publicKeys))
        )
    }

    override fun getKeys(): SecureKeys = getContainerKeys().secure

    override fun getPublicKeys(): ContainerKeys? = pendingKeys

    override fun observeLocked(): Flowable<Boolean> = cipherProvider.observeCipherMissing().observeOn(Schedulers.io())

    override fun createKeys(password: String?): ContainerKeys {
        val keys = ContainerKeys.create(password, crypto)
        pendingKeys = keys
        return keys
    }

    override fun commitKeys() {
        val keys = pendingKeys ?: return
        saveKeys(keys)
        pendingKeys = null
    }

    override fun rollbackKeys() {
        pendingKeys?.wipe()
        pendingKeys = null
    }

    override fun saveKeys(keys: ContainerKeys) {
        // Existing keys reuse the current device cipher; no keys, or a cipher refused with
        // InvalidPinException, leads to a new key pair.
        val cipher = if (hasKeys()) deviceCipher() else null
        if (cipher != null) {
            storeKeys(keys, cipher)
        } else {
            // The first keys of this container, or keys whose device key pair is gone, make a new
            // pair that wraps them.
            cipherProvider.createDefaultKeys { storeKeys(keys, it) }
        }
    }

    /**
     * An InvalidPinException counts as no cipher, so saveKeys creates a new pair; other exceptions
     * reach the caller.
     */
    private fun deviceCipher(): Cipher? = try {
        cipherProvider.createCipher(true)
    } catch (e: InvalidPinException) {
        null
    }

    override fun checkPassword(password: String): Boolean {
        // getContainerKeys throws while keys are missing or locked, so a password is checked only
        // against readable keys.
        val stored = getContainerKeys()
        val derived = derive(password, stored.public)
        val same = derived.secure.encryptionKey == stored.secure.encryptionKey &&
                derived.secure.macKey == stored.secure.macKey
        // Both copies are wiped before returning, so no key material outlives the comparison.
        derived.wipe()
        stored.wipe()
        return same
    }

    override fun hasMasterPassword(): Boolean {
        val publicKeys = keyValueStore.findByKey(PUBLIC_KEYS)?.value ?: return false
        return !CryptoWrapper.unwrapPublicKeys(crypto.decodeBase64(publicKeys)).isPasswordGenerated
    }

    override fun unlock(password: String): SecureKeys {
        val publicKeys = keyValueStore.findByKey(PUBLIC_KEYS)?.value ?: throw NoPublicKeysException()
        val derived = derive(password, CryptoWrapper.unwrapPublicKeys(crypto.decodeBase64(publicKeys)))
        // Three outcomes. Readable keys are compared. PIN-locked keys are read through
        // pinLockedKeys. An InvalidPinException or other CryptoException gives null, so the
        // password's keys replace the stored ones unchecked. A wrong password against readable
        // keys throws InvalidPasswordException and saves nothing.
        val stored = try {
            getKeys()
        } catch (e: SecureKeysLockedException) {
            pinLockedKeys()
        } catch (e: InvalidPinException) {
            null
        } catch (e: CryptoException) {
            // Keys wrapped by a device key that is gone: the password is the only way back.
            null
        }
        if (stored != null) {
            val same = stored.encryptionKey == derived.secure.encryptionKey && stored.macKey == derived.secure.macKey
            // The stored copy is cleared right after the comparison, on both outcomes.
            stored.clear()
            if (!same) {
                derived.wipe()
                throw InvalidPasswordException()
            }
        }
        // The derived keys overwrite both rows; derived is not wiped, because its secure part is
        // returned.
        saveKeys(derived)
        return derived.secure
    }

    /**
     * While the PIN locks the device cipher, its key still unwraps the stored keys, so a password
     * is checked against them before it replaces them.
     */
    private fun pinLockedKeys(): SecureKeys? {
        val secureKeys = keyValueStore.findByKey(SECURE_KEYS)?.value ?: return null
        // keys is set inside the callback, so if the callback never runs this returns null, which
        // unlock treats as no stored keys.
        var keys: SecureKeys? = null
        cipherProvider.checkPinCipher {
            keys = CryptoWrapper.unwrapSecureKeys(crypto.decodeBase64(secureKeys), it)
            true
        }
        return keys
    }

    /**
     * The flag is the text "true"; a missing row or any other text reads as not synced.
     */
    override fun isSynced(): Boolean = keyValueStore.findByKey(SYNCED)?.value == true.toString()

    override fun markSynced() {
        keyValueStore.insert(KeyValuePair(SYNCED, true.toString()))
    }

    override fun eraseData() {
        // pendingKeys is dropped first so a later commitKeys writes nothing; clearAllTables
        // removes the info rows too, so hasKeys turns false and the next saveKeys makes a new
        // device key pair.
        pendingKeys = null
        database.clearAllTables()
        securitySettingsStore.saveSecuritySettings(null)
    }

    override fun getCipherProvider(): LockableCipherProvider = cipherProvider

    override var pinLength: Int
        get() = (securitySettingsStore.getSecuritySettings() ?: SecuritySettings.default()).pinLength
        set(value) = securitySettingsStore.saveSecuritySettings(SecuritySettings(value))

    override var fingerprintAlias: ByteArray?
        get() = keyValueStore.findByKey(FINGERPRINT_ALIAS)?.value?.let { crypto.decodeBase64(it) }
        set(value) {
            // Null removes the row, so the getter returns null; any other value is kept as Base64
            // text.
            if (value == null) keyValueStore.remove(FINGERPRINT_ALIAS)
            else keyValueStore.insert(KeyValuePair(FINGERPRINT_ALIAS, crypto.encodeBase64String(value)))
        }

    private fun derive(password: String, publicKeys: PublicKeys): ContainerKeys =
        ContainerKeys.restore(
            password,
            publicKeys.salt.value,
            publicKeys.rounds.value,
            publicKeys.iv.bytes,
            publicKeys.isPasswordGenerated,
            crypto
        )

    private fun storeKeys(keys: ContainerKeys, cipher: Cipher) {
        val secure = crypto.encodeBase64String(CryptoWrapper.wrapSecureKeys(keys.secure, cipher))
        val public = crypto.encodeBase64String(CryptoWrapper.wrapPublicKeys(keys.public))
        // Both rows are written in one transaction, so a failure never pairs the secure part of
        // one key set with the public part of another.
        database.runInTransaction {
            keyValueStore.insert(KeyValuePair(SECURE_KEYS, secure))
            keyValueStore.insert(KeyValuePair(PUBLIC_KEYS, public))
        }
    }

    companion object {
        private const val PUBLIC_KEYS = "public_keys"
        private const val SECURE_KEYS = "secure_keys"
        private const val SYNCED = "synced"
        private const val FINGERPRINT_ALIAS = "fingerprint_alias"
    }
}
