package com.belnono.app.models;

/**
 * A customer's review of a merchant.
 */
public class Review {

    private long id;
    private String comment;
    private double rating;
}
