package com.belnono.app.models;

/**
 * A filter chip of a merchant type; its name filters categories.
 */
public class MerchantFilterTypes {

    private String merchant_name;
    private MerchantTypes merchant_type;

    public String getMerchant_name() {
        return merchant_name;
    }

    public MerchantTypes getMerchant_type() {
        return merchant_type;
    }
}
