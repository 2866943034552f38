/*
 * Unchecked exception that stores an integer response code and prints it inside braces in
 * toString.
 */
package com.cysavio.billing.core.models.exceptions

class BillingConnectionException(private val responseCode: Int) : RuntimeException() {
    override fun toString(): String {
        return "BillingConnectionException{" +
                "responseCode=" + responseCode +
                '}'
    }
}
