package com.belnono.app.models;

/**
 * One line of an order; deal is "0" for a plain product.
 */
public class OrderItem {

    private int quantity;
    private String deal;

    public int getQuantity() {
        return quantity;
    }

    public String getDeal() {
        return deal;
    }
}
