/*
 * Describes one promotion page: title, image, display time in milliseconds and sort position, plus
 * the merchant it advertises. PromotionComparator sorts these by position and
 * PromotionsPagerAdapter shows their title and image.
 */
package com.belnono.app.models;

/**
 * A promotion page; shown for timeInMilliSeconds, in the order of position.
 */
public class Promotions {

    private String title;
    private String image_url;
    private long timeInMilliSeconds;
    private int position;
    private Merchant promoMerchant;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public long getTimeInMilliSeconds() {
        return timeInMilliSeconds;
    }

    public int getPosition() {
        return position;
    }

    public Merchant getPromoMerchant() {
        return promoMerchant;
    }
}
