package com.belnono.app.models;

/**
 * A sort chip of the merchant list (Free Delivery, Top Rated, ...).
 */
public class MerchantSortFilter {

    private long id;
    private String name;
    private String description;
    private String image_url;

    public MerchantSortFilter(long id, String name, String description, String image_url) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }
}
