package com.belnono.app.util;

/**
 * The order being placed or edited across screens; while it is active, opening a deal keeps the
 * current order.
 */
public class OrderSession {

    private static final OrderSession instance = new OrderSession();
    private boolean active;

    public static OrderSession getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }
}
