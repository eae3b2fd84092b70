package com.belnono.app.models;

import java.util.List;

/**
 * An order: the cart while it is current.
 */
public class Order {

    private long id;
    private List<OrderItem> orderItems;
    private List<Deals> dealsArray;

    public long getId() {
        return id;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public List<Deals> getDealsArray() {
        return dealsArray;
    }
}
