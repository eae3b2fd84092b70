package com.belnono.app.models;

/**
 * One translated text of a screen: label is the English text, translation the shown one.
 */
public class LanguageLabels {

    private String label;
    private String translation;

    public String getLabel() {
        return label;
    }

    public String getTranslation() {
        return translation;
    }
}
