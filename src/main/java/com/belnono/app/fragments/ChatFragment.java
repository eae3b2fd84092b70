package com.belnono.app.fragments;

import androidx.fragment.app.Fragment;

/**
 * Opened from the home screen; nothing in the app asks more of it.
 */
public class ChatFragment extends Fragment {

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }
}
