package com.belnono.app.fragments.merchant;

import androidx.fragment.app.Fragment;

import com.belnono.app.listeners.RefreshListener;

/**
 * The basket, opened from the home, brands and categories screens; nothing in the app asks more of it.
 */
public class CheckoutFragment extends Fragment {

    public static CheckoutFragment newInstance(RefreshListener listener) {
        return new CheckoutFragment();
    }
}
