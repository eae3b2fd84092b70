package com.belnono.app.fragments;

import androidx.fragment.app.Fragment;

import com.belnono.app.listeners.RefreshListener;

/**
 * A category's products, opened from the category lists; nothing in the app asks more of it.
 */
public class CategoryProductsFragment extends Fragment {

    public static CategoryProductsFragment newInstance(long categoryId, RefreshListener listener) {
        return new CategoryProductsFragment();
    }
}
