package com.belnono.app.models.responces;

import com.belnono.app.models.Order;

import java.util.List;

/**
 * The customer's active orders, as the server sends them.
 */
public class GetDriverLocationsResponce {

    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}
