package com.belnono.app.listeners;

/**
 * Told by a screen, when it goes back, on the screen that opened it.
 */
public interface RefreshListener {
    void refreshToolbar();
}
