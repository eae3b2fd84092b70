package com.belnono.app.models;

/**
 * When a deal ends, as "yyyy-MM-dd HH:mm:ss.000000".
 */
public class DealExpiry {

    private String date;

    public String getDate() {
        return date;
    }
}
