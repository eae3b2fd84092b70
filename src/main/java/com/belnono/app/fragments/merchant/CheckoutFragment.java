package com.belnono.app.fragments.merchant;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.interfaces.BackPressListener;
import com.belnono.app.listeners.RefreshListener;

/**
 * The basket, opened from the home, brands and categories screens. It takes the back press and, on
 * back, tells the screen that opened it; nothing in the app asks more of it.
 */
public class CheckoutFragment extends Fragment implements BackPressListener {

    RefreshListener listener;

    public static CheckoutFragment newInstance(RefreshListener listener) {
        CheckoutFragment fragment = new CheckoutFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setBackPressListener(this);
    }

    @Override
    public void onBack() {
        if (listener != null) {
            listener.refreshToolbar();
        }
        ((MainActivity) getActivity()).setBackPressListener(null);
        getActivity().onBackPressed();
    }
}
