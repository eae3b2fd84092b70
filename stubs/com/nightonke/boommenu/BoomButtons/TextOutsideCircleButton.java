/*
 * Stand-in for the boom menu library (com.nightonke:boommenu), which no registry here serves.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

/**
 * A menu button with its icon above its text. Built by {@link Builder} when the menu opens.
 */
public class TextOutsideCircleButton extends BoomButton {

    private TextOutsideCircleButton(Context context, Builder builder) {
        super(context);
        setText(builder.normalText);
        setTextColor(builder.normalTextColor);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setCompoundDrawablesWithIntrinsicBounds(0, builder.normalImageRes, 0, 0);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(builder.highlightedColor));
        background.addState(new int[]{}, new ColorDrawable(builder.normalColor));
        setBackground(background);
        setClickable(true);
    }

    /**
     * What one menu button shows: text, icon (0 for none), its colour, its colour while pressed
     * and the text colour.
     */
    public static class Builder {
        private String normalText = "";
        private int normalImageRes = 0;
        private int normalColor = Color.WHITE;
        private int highlightedColor = Color.LTGRAY;
        private int normalTextColor = Color.BLACK;

        public Builder normalText(String text) {
            normalText = text;
            return this;
        }

        public Builder normalImageRes(int imageRes) {
            normalImageRes = imageRes;
            return this;
        }

        public Builder normalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder highlightedColor(int color) {
            highlightedColor = color;
            return this;
        }

        public Builder normalTextColor(int color) {
            normalTextColor = color;
            return this;
        }

        public TextOutsideCircleButton build(Context context) {
            return new TextOutsideCircleButton(context, this);
        }
    }
}
