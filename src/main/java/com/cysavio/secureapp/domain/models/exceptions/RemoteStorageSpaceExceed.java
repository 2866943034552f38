package com.cysavio.secureapp.domain.models.exceptions;

/**
 * This exception indicates that there is not free space on the remote side.
 */
public class RemoteStorageSpaceExceed extends RuntimeException {
}
