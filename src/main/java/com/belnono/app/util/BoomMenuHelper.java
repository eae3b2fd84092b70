package com.belnono.app.util;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

/**
 * Builders of the home screen's boom menu buttons.
 */
public class BoomMenuHelper {

    /**
     * A button of buttonColor that shows pressedColor while pressed, with its icon above the text.
     */
    public static TextOutsideCircleButton.Builder createMenuButton(String text, int iconRes, int buttonColor,
                                                                   int pressedColor, int textColor) {
        return createMenuButtonNoIcon(text, buttonColor, pressedColor, textColor).normalImageRes(iconRes);
    }

    public static TextOutsideCircleButton.Builder createMenuButtonNoIcon(String text, int buttonColor,
                                                                         int pressedColor, int textColor) {
        return new TextOutsideCircleButton.Builder()
                .normalText(text)
                .normalColor(buttonColor)
                .highlightedColor(pressedColor)
                .normalTextColor(textColor);
    }
}
