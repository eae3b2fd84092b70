package com.belnono.app.orders;

import androidx.fragment.app.Fragment;

/**
 * Opened from the home screen; nothing in the app asks more of it.
 */
public class ReservationFragment extends Fragment {

    public static ReservationFragment newInstance() {
        return new ReservationFragment();
    }
}
