/*
 * Holds the company record that Gson reads from the JSON in the companies table, with a getter for
 * each field. The field names are the JSON keys, so renaming a field leaves it at its default when
 * existing JSON is read.
 */
package com.belnono.app.models;

/**
 * The shop's company: its type, currency, flags and colours.
 */
public class Company {

    private String fullName;
    private CompanyType company_type;
    private CompanyCurrency company_currency;
    /**
     * These two are read as ints, so Gson rejects a JSON boolean in either place.
     */
    private int is_reward_points;
    private int consumerReschedule;
    /**
     * The colours are kept as the strings stored in the JSON; nothing here parses them.
     */
    private String colorPrimary;
    private String iconColour;
    private String primaryTextColour;
    private String secondaryTextColour;
    private String buttonsBackgroundColour;

    public String getFullName() {
        return fullName;
    }

    public CompanyType getCompany_type() {
        return company_type;
    }

    public CompanyCurrency getCompany_currency() {
        return company_currency;
    }

    public int getIs_reward_points() {
        return is_reward_points;
    }

    public int getConsumerReschedule() {
        return consumerReschedule;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public String getIconColour() {
        return iconColour;
    }

    public String getPrimaryTextColour() {
        return primaryTextColour;
    }

    public String getSecondaryTextColour() {
        return secondaryTextColour;
    }

    public String getButtonsBackgroundColour() {
        return buttonsBackgroundColour;
    }
}
