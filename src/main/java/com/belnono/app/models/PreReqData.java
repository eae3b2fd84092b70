/*
 * Bundles everything one merchant's screens show in one reply: categories, brands, products,
 * deals, reviews and the promo groups. Each part is read through its own getter, and the promos
 * come as one CouponsAndPromos with its nested one-time-redeem group.
 */
package com.belnono.app.models;

import java.util.List;

/**
 * Everything a merchant's screens need, as the server sends it.
 */
public class PreReqData {

    private List<Category> categories;
    private List<Brand> brands;
    private List<Product> products;
    private List<Deals> deals;
    private List<Review> reviews;
    private CouponsAndPromos promos_group;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Deals> getDeals() {
        return deals;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public CouponsAndPromos getPromos_group() {
        return promos_group;
    }
}
