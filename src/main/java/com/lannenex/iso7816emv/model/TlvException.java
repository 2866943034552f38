/*
 * Unchecked exception built only from a message string.
 */
package com.lannenex.iso7816emv.model;

public class TlvException extends RuntimeException {
    public TlvException(String message) {
        super(message);
    }
}
