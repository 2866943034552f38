/*
 * Unchecked exception, created empty or wrapping another throwable as its cause.
 */
package com.cysavio.secureapp.data.models.exceptions;

public class NoSecureKeysException extends RuntimeException {
    public NoSecureKeysException() {
        super();
    }

    public NoSecureKeysException(Throwable throwable) {
        super(throwable);
    }
}
