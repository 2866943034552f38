/*
 * Unchecked exception that can carry an optional message; callers need not declare it.
 */
package com.cysavio.secureapp.data.models.exceptions;

public class InvalidPasswordException extends RuntimeException {

    public InvalidPasswordException() {
        super();
    }

    public InvalidPasswordException(String message) {
        super(message);
    }
}
