package com.belnono.app.models;

/**
 * One image of a product.
 */
public class ProductImage {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
