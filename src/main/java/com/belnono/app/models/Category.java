/*
 * Gson fills id and name from received or stored JSON. displayName and categories_products have
 * setters so they can be changed after parsing, and only displayName can be read back.
 */
package com.belnono.app.models;

import java.util.List;

/**
 * A merchant's category; displayName and categories_products are filled by the screens.
 */
public class Category {

    private long id;
    private String name;
    private String displayName;
    private List<Product> categories_products;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCategories_products(List<Product> categories_products) {
        this.categories_products = categories_products;
    }
}
