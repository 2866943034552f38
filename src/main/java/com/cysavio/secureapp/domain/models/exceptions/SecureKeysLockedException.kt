package com.cysavio.secureapp.domain.models.exceptions

/**
 * Unchecked and detail-free; only its type identifies it.
 */
class SecureKeysLockedException : RuntimeException()
