/*
 * Describes one product with its price and tax kept as separate numbers, a main image_url plus a
 * list of further images, and the category and brand objects it belongs to. The id is stored but
 * has no getter here.
 */
package com.belnono.app.models;

import java.util.List;

/**
 * A merchant's product, with its category, brand and images.
 */
public class Product {

    private long id;
    private String name;
    private String description;
    private double price;
    private double tax;
    private String image_url;
    private List<ProductImage> images;
    private Category category;
    private Brand brand;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public double getTax() {
        return tax;
    }

    public String getImage_url() {
        return image_url;
    }

    public List<ProductImage> getImages() {
        return images;
    }

    public Category getCategory() {
        return category;
    }

    public Brand getBrand() {
        return brand;
    }
}
