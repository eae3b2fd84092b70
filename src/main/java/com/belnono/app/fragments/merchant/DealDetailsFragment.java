package com.belnono.app.fragments.merchant;

import androidx.fragment.app.Fragment;

import com.belnono.app.listeners.RefreshListener;

/**
 * The stored selected deal, opened from the home screen; nothing in the app asks more of it.
 */
public class DealDetailsFragment extends Fragment {

    public static DealDetailsFragment newInstance(RefreshListener listener) {
        return new DealDetailsFragment();
    }
}
