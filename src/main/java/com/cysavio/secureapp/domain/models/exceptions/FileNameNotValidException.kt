package com.cysavio.secureapp.domain.models.exceptions

/**
 * Extends Exception and holds no detail about which name failed.
 */
class FileNameNotValidException : Exception()
