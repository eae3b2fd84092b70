/*
 * Stand-in for the boom menu library (com.nightonke:boommenu), which no registry here serves.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.TextView;

/**
 * One button of the opened menu; {@link com.nightonke.boommenu.OnBoomListener#onClicked} gets
 * the one that was picked.
 */
public class BoomButton extends TextView {

    public BoomButton(Context context) {
        super(context);
    }
}
