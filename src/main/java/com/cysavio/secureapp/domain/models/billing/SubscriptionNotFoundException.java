package com.cysavio.secureapp.domain.models.billing;

/**
 * Subscription is not found on the store.
 */
public class SubscriptionNotFoundException extends RuntimeException {
}
