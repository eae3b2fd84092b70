package com.belnono.app.models;

/**
 * A company's type (Marketplace, Water, Retail Outlet, ...).
 */
public class CompanyType {

    private String company_type_name;

    public String getCompany_type_name() {
        return company_type_name;
    }
}
