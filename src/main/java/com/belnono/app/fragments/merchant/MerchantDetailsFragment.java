package com.belnono.app.fragments.merchant;

import androidx.fragment.app.Fragment;

/**
 * Opened from the home screen; nothing in the app asks more of it.
 */
public class MerchantDetailsFragment extends Fragment {

    public static MerchantDetailsFragment newInstance() {
        return new MerchantDetailsFragment();
    }
}
