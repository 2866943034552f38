/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.cysavio.secureapp.ui.util.nfc;

public class NfcReadException extends RuntimeException {
    public NfcReadException(String message) {
        super(message);
    }
}
