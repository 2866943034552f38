/*
 * Exception with no message, cause or fields, so callers recognise it only by its type.
 */
package com.cysavio.billing.core.models.exceptions

class ProductNotFoundException : Exception()
