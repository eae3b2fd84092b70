/*
 * Holds a coupon's or reward's name and description, both read-only here.
 */
package com.belnono.app.models;

/**
 * One coupon or reward.
 */
public class Promo {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

}
