package com.cysavio.secureapp.domain.models.exceptions

/**
 * Unchecked marker; carries no message, so the type is the whole signal.
 */
class AccountDeletedException : RuntimeException()
