package unnamed

/**
 * What guards the key pair of the cipher pair: none (the "default" alias) or a PIN.
 */
enum class KeysType {
    UNLOCKED,
    PIN
}
