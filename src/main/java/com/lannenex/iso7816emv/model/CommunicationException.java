/*
 * Checked IOException subtype that must carry a message; callers catch or declare it.
 */
package com.lannenex.iso7816emv.model;

import java.io.IOException;

public class CommunicationException extends IOException {
    public CommunicationException(String message) {
        super(message);
    }
}
