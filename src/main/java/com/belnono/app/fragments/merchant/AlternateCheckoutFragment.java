package com.belnono.app.fragments.merchant;

import androidx.fragment.app.Fragment;

import com.belnono.app.listeners.RefreshListener;

/**
 * The basket in the alternate layout (AppState.usesAlternateLayout()); nothing in the app asks more of it.
 */
public class AlternateCheckoutFragment extends Fragment {

    public static AlternateCheckoutFragment newInstance(RefreshListener listener) {
        return new AlternateCheckoutFragment();
    }
}
