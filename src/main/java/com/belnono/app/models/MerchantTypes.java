package com.belnono.app.models;

/**
 * A kind of merchant (Food, Grocery, ...).
 */
public class MerchantTypes {

    private long id;
    private String merchant_name;

    public long getId() {
        return id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

}
