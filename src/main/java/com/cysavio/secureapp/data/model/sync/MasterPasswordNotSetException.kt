/*
 * Exception with no message, cause or fields, so callers recognise it only by its type.
 */
package com.cysavio.secureapp.data.model.sync

class MasterPasswordNotSetException : Exception()
