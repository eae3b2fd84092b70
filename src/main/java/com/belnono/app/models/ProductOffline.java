package com.belnono.app.models;

/**
 * The fields of a product kept for offline use.
 */
public class ProductOffline {

    private long id;
    private String name;
    private String description;
    private double price;
    private double tax;
    private String image_url;
}
