/*
 * Holds the signed-in customer's name and three addresses, home, work and other, read only through
 * getters. Home coordinates are doubles, while work and other coordinates are strings, so code
 * that measures distance from them must parse those first.
 */
package com.belnono.app.models;

/**
 * The signed-in customer with home, work and other addresses.
 */
public class Customer {

    private String name;
    /**
     * The tests seed "h" here, with the home address text in address and its coordinates in
     * latitude and longitude.
     */
    private String default_address;
    private String address;
    private double latitude;
    private double longitude;
    private String work_address;
    private String work_latitude;
    private String work_longitude;
    private String other_address;
    private String other_latitude;
    private String other_longitude;

    public String getName() {
        return name;
    }

    public String getDefault_address() {
        return default_address;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getWork_address() {
        return work_address;
    }

    public String getWork_latitude() {
        return work_latitude;
    }

    public String getWork_longitude() {
        return work_longitude;
    }

    public String getOther_address() {
        return other_address;
    }

    public String getOther_latitude() {
        return other_latitude;
    }

    public String getOther_longitude() {
        return other_longitude;
    }
}
