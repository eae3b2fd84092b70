/*
 * Groups a merchant's promos into three lists, general, customer-specific and product, each read
 * only through its getter. The one-time-redeem group is another CouponsAndPromos, so it carries
 * the same three lists and can nest further.
 */
package com.belnono.app.models;

import java.util.List;

/**
 * A merchant's promo groups; one_time_redeem holds the same three lists.
 */
public class CouponsAndPromos {

    private List<Promo> general_promos;
    private List<Promo> customer_specific_promos;
    private List<Promo> product_promos;
    private CouponsAndPromos one_time_redeem;

    public List<Promo> getGeneral_promos() {
        return general_promos;
    }

    public List<Promo> getCustomer_specific_promos() {
        return customer_specific_promos;
    }

    public List<Promo> getProduct_promos() {
        return product_promos;
    }

    public CouponsAndPromos getOne_time_redeem() {
        return one_time_redeem;
    }
}
