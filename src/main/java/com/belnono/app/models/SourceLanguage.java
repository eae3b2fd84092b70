package com.belnono.app.models;

/**
 * A language the app offers; position 1 is written right to left.
 */
public class SourceLanguage {

    private long id;
    private String name;
    private String code;
    private int position;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }
}
