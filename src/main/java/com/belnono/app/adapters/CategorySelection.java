package com.belnono.app.adapters;

/**
 * The selected category of the category products screen; the screens reset it to -1 before they
 * open that screen.
 */
public class CategorySelection {

    public static int selectedPosition;
}
