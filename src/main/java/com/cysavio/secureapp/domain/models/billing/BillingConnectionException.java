package com.cysavio.secureapp.domain.models.billing;

/**
 * Should be thrown on any billing connection error
 */
public class BillingConnectionException extends RuntimeException{
    private int responseCode;

    /**
     * Includes the response code so logs show which billing error occurred.
     */
    @Override
    public String toString() {
        return "BillingConnectionException{" +
                "responseCode=" + responseCode +
                '}';
    }
}
