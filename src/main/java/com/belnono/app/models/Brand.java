package com.belnono.app.models;

import java.util.List;

/**
 * A merchant's brand and the categories it has products in.
 */
public class Brand {

    private long id;
    private String name;
    private List<Category> listCategory;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Category> getListCategory() {
        return listCategory;
    }
}
