/*
 * Unchecked exception with no members, so it carries no message.
 */
package com.cysavio.secureapp.data.models.exceptions;

public class RemoteStorageNotInitialized extends RuntimeException {
}
