/*
 * Unchecked exception with no message, cause or fields, so callers recognise it only by type.
 */
package com.cysavio.secureapp.data.model.sync

class SyncStorageAuthException : RuntimeException()
