package com.belnono.app.fragments.merchant;

import androidx.fragment.app.Fragment;

import com.belnono.app.models.Promotions;

import java.util.ArrayList;

/**
 * A merchant's promotions; the single-merchant home screen rotates promotionList.
 */
public class MerchantPromotionsFragment extends Fragment {

    public static ArrayList<Promotions> promotionList = new ArrayList<>();
}
