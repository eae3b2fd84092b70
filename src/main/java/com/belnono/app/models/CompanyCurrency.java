/*
 * Holds one currency code, read through its getter and never set here.
 */
package com.belnono.app.models;

/**
 * A company's currency.
 */
public class CompanyCurrency {

    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }
}
