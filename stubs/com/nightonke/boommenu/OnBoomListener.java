/*
 * Stand-in for the boom menu library (com.nightonke:boommenu), which no registry here serves.
 */
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

/**
 * Told what the menu of a {@link BoomMenuButton} does: opening, closing, a tap beside the buttons
 * and a picked button with its index (the order in which the builders were added).
 */
public interface OnBoomListener {

    void onClicked(int index, BoomButton boomButton);

    void onBackgroundClick();

    void onBoomWillHide();

    void onBoomDidHide();

    void onBoomWillShow();

    void onBoomDidShow();
}
