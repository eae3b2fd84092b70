/*
 * Carries one merchant's name, coordinates, type, filter chips and list badges. The coordinates
 * are strings, unlike the customer's home ones, so they must be parsed before any distance maths.
 * is_favorite alone has a setter, so the favourite state can change after the merchant is loaded.
 */
package com.belnono.app.models;

import java.util.List;

/**
 * A merchant near the customer.
 */
public class Merchant {

    private long id;
    private String long_name;
    private String latitude;
    private String longitude;
    private MerchantTypes merchant_type;
    private List<MerchantFilterTypes> merchant_type_filters;
    private boolean is_favorite;
    private boolean is_free_delivery;
    private boolean is_top_rated;
    /**
     * In the merchant list tests, a merchant with discount 5 passes the Discount filter and ones
     * without a discount do not.
     */
    private double discount;

    public long getId() {
        return id;
    }

    public String getLong_name() {
        return long_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public MerchantTypes getMerchant_type() {
        return merchant_type;
    }

    public List<MerchantFilterTypes> getMerchant_type_filters() {
        return merchant_type_filters;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean isIs_free_delivery() {
        return is_free_delivery;
    }

    public boolean isIs_top_rated() {
        return is_top_rated;
    }

    public double getDiscount() {
        return discount;
    }
}
