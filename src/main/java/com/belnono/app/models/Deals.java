/*
 * Exposes a deal's name, price, flash flag and expiry through getters; the id is stored but has no
 * getter here.
 */
package com.belnono.app.models;

/**
 * A merchant's deal; a flash deal ends at expiry_datetime.
 */
public class Deals {

    private long id;
    private String name;
    private double price;
    private boolean is_flash;
    private DealExpiry expiry_datetime;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isIs_flash() {
        return is_flash;
    }

    public DealExpiry getExpiry_datetime() {
        return expiry_datetime;
    }
}
