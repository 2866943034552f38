package com.cysavio.secureapp.domain.models.billing;

/**
 * BillingClient is not ready to work with.
 */
public class BillingClientNotReadyException extends RuntimeException {

}
