package com.cysavio.secureapp.data.crypt

/**
 * A failure of the vault's cryptography: a bad key or IV size, a failed cipher, HMAC or key derivation.
 * Unchecked, as SyncManager treats it: it passes through the merge's callbacks.
 */
class CryptoException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    constructor(cause: Throwable) : this(cause.toString(), cause)
}
