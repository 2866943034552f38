package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException
import io.reactivex.Flowable

/**
 * The vault's container keys: the public part (salt, rounds, IV) stored as is, the secure part
 * (encryption key, MAC key, IV) stored wrapped by the device cipher.
 */
interface KeyStore2 {

    fun hasKeys(): Boolean

    /**
     * Fresh objects on every call, so a caller may clear them when done.
     * Throws NoPublicKeysException when no keys exist and SecureKeysLockedException while the
     * device cipher is not loaded.
     */
    @Throws(CryptoException::class)
    fun getContainerKeys(): ContainerKeys

    @Throws(CryptoException::class)
    fun getKeys(): SecureKeys

    /**
     * Keys made by createKeys and not yet committed (a master password being set), tried on the
     * remote container before the stored ones; null when there are none.
     */
    fun getPublicKeys(): ContainerKeys?

    /**
     * True while the secure keys cannot be unwrapped.
     */
    fun observeLocked(): Flowable<Boolean>

    /**
     * New keys from a master password, or from a generated one when it is null. They stay pending
     * until commitKeys or rollbackKeys.
     */
    @Throws(CryptoException::class)
    fun createKeys(password: String?): ContainerKeys

    @Throws(CryptoException::class)
    fun commitKeys()

    fun rollbackKeys()

    @Throws(CryptoException::class)
    fun saveKeys(keys: ContainerKeys)

    @Throws(CryptoException::class)
    fun checkPassword(password: String): Boolean

    /** True when the keys come from a password the user chose, false for a generated one or none. */
    fun hasMasterPassword(): Boolean

    /**
     * Derives the keys from the password and stores them; refused with InvalidPasswordException
     * when the stored keys can be read and differ.
     */
    @Throws(CryptoException::class)
    fun unlock(password: String): SecureKeys

    /**
     * True once the container has been synced with a remote storage.
     */
    fun isSynced(): Boolean

    fun markSynced()

    /**
     * Wipes the container (keys, items, files) and the security settings.
     */
    fun eraseData()

    /**
     * The device cipher that wraps the secure keys; the PIN lock is its state.
     */
    fun getCipherProvider(): LockableCipherProvider

    /**
     * Length of the PIN, kept in the security settings (4 when none are stored).
     */
    var pinLength: Int

    /**
     * The key alias encrypted by the fingerprint key, which a fingerprint-authenticated cipher
     * decrypts to unlock; null when none is kept.
     */
    var fingerprintAlias: ByteArray?
}
