package com.belnono.app.interfaces;

/**
 * A screen that handles the back press itself, while MainActivity holds it (setBackPressListener).
 */
public interface BackPressListener {
    void onBack();
}
