/*
 * Unchecked exception that can wrap a cause, which is null when the caller omits it.
 */
package com.cysavio.secureapp.data.models.exceptions

class NoPublicKeysException(cause: Throwable?=null) : RuntimeException(cause)
