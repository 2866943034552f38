/*
 * Unchecked exception with no members, thrown without a message or cause.
 */
package com.cysavio.secureapp.data.models.exceptions;

public class InvalidPinException extends RuntimeException {
}
