package com.belnono.app.models;

import java.util.List;

/**
 * The server's near merchants and their promotions.
 */
public class NearMerchant {

    private List<Merchant> merchants;
    private List<Promotions> promotion;

    public List<Merchant> getMerchants() {
        return merchants;
    }

    public List<Promotions> getPromotion() {
        return promotion;
    }
}
