/*
 * Unchecked exception with no message and no extra fields.
 */
package com.cysavio.secureapp.domain.models.exceptions;

public class RemoteCryptoException extends RuntimeException {
}
