/*
 * Unchecked exception for a missing element, with or without a message.
 */
package com.cysavio.secureapp.domain.models.exceptions;

public class ElementNotFoundException extends RuntimeException {

    public ElementNotFoundException() {
    }

    public ElementNotFoundException(String message) {
        super(message);
    }

}
