package com.belnono.app.fragments.merchant;

import androidx.fragment.app.Fragment;

import com.belnono.app.listeners.RefreshListener;

/**
 * The stored deals, opened from the home and categories screens; nothing in the app asks more of it.
 */
public class DealsFragment extends Fragment {

    public static DealsFragment newInstance(RefreshListener listener) {
        return new DealsFragment();
    }
}
