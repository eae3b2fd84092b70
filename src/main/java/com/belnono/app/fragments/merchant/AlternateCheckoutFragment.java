package com.belnono.app.fragments.merchant;

import com.belnono.app.listeners.RefreshListener;

/**
 * The basket in the alternate layout (AppState.usesAlternateLayout()); it goes back as the basket
 * does, and nothing in the app asks more of it.
 */
public class AlternateCheckoutFragment extends CheckoutFragment {

    public static AlternateCheckoutFragment newInstance(RefreshListener listener) {
        AlternateCheckoutFragment fragment = new AlternateCheckoutFragment();
        fragment.listener = listener;
        return fragment;
    }
}
