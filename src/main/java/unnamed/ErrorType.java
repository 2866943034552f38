/*
 * Error categories that callers report; the constants carry no data or behavior of their own.
 */
package unnamed;

public enum ErrorType {
    VALIDATION,
    NOT_FOUND,
    CRYPT_ERROR,
    MASTER_PASSWORD_REQUIRED,
    DROPBOX_AUTH_EXPIRED,
    MASTER_PASSWORD_INVALID,
    NO_PUBLIC_KEYS,
    NO_SECURE_KEYS,
    SECURE_KEYS_LOCKED;
}
