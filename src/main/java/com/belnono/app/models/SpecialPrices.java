package com.belnono.app.models;

/**
 * A product's special price.
 */
public class SpecialPrices {

    private long id;
    private double price;
}
