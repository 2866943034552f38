/*
 * Unchecked exception with no message and no extra fields.
 */
package com.cysavio.secureapp.remote.loader;

public class RemoteContainerVersionException extends RuntimeException {
}
