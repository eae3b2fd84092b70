package com.belnono.app.base.storage;

import com.belnono.app.models.Product;

/**
 * Values handed from one screen to the next while the app runs.
 */
public class SessionData {

    public static Product selectedProduct;
}
