/*
 * Shows the merchant's stored coupons and promotions in two sections that two cards switch
 * between. onCreate loads the first stored company, creates the PaymentDialog and loads
 * translation labels for the saved language. The lifecycle runs onCreate before onViewReady and
 * onResume, so the labels are ready by the time they are used. onViewReady binds the views, sets
 * up three vertical lists and fills them from the CouponsAndPromos record in the local database,
 * showing only the non-empty sections. onResume then swaps the toolbar and card texts for their
 * translations.
 */
package com.belnono.app.fragments.merchant;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.PromosAdapter;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.interfaces.BackPressListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponsAndPromos;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.util.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows the coupons and rewards (general, customer specific and product promos).
 */
public class CouponsRewardsFragment extends BaseFragment implements BackPressListener, View.OnClickListener {

    /**
     * Created in onCreate from the host activity and used only to read the saved language id and
     * name.
     */
    private PaymentDialog sessionManager;
    private Company company;
    private String language = "";
    /**
     * Translation table passed to AppState.translate; it starts empty, so updateLabels changes
     * nothing until loadUserPreferences replaces it.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private long languageId = 0;
    private CouponsAndPromos promos;
    //Widgets
    private LinearLayout couponsLayout, rewardsLayout;
    /**
     * Each container wraps one promo list and is set to GONE in onViewReady when that list is
     * empty.
     */
    private LinearLayout generalPromosLayout, customerPromosLayout, productPromosLayout;
    private RecyclerView generalRecycler, customerRecycler, productRecycler;
    private PromosAdapter generalAdapter, customerAdapter, productAdapter;
    /**
     * The two cards act as a two-way selector: onClick gives the tapped card the highlight colour
     * and shows only its layout.
     */
    private CardView couponCard, rewardsCard;
    private TextView couponsText, rewardsText;

    public CouponsRewardsFragment() {
    }

    /**
     * Attaches an empty Bundle, so getArguments returns a bundle rather than null.
     */
    public static CouponsRewardsFragment newInstance() {
        CouponsRewardsFragment fragment = new CouponsRewardsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBack() {
        // The listener is removed before onBackPressed is called. If the activity forwards back
        // presses to its registered listener, leaving it set would route this call back into
        // onBack.
        if (getActivity() != null) {
            getSupportedActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstance) {
        // Registers this fragment with the activity so back presses are passed to onBack while the
        // screen is shown.
        getSupportedActivity().setBackPressListener(this);
        getSupportedActivity().setTitle("");
        // The English title set here is overwritten in onResume by updateLabels whenever
        // translated labels exist.
        MainActivity.setToolbarTitle("Coupons & Rewards", false, true);

        couponCard = view.findViewById(R.id.cvCoupon);
        couponCard.setOnClickListener(this);
        rewardsCard = view.findViewById(R.id.cvRewards);
        rewardsCard.setOnClickListener(this);
        couponsText = view.findViewById(R.id.txt_coupons);
        rewardsText = view.findViewById(R.id.txt_rewards);
        couponsLayout = view.findViewById(R.id.ll_coupons);
        rewardsLayout = view.findViewById(R.id.ll_rewards);
        generalPromosLayout = view.findViewById(R.id.ll_general_promos);
        customerPromosLayout = view.findViewById(R.id.ll_customer_promos);
        productPromosLayout = view.findViewById(R.id.ll_product_promos);
        generalRecycler = view.findViewById(R.id.recycler_general);
        // All three recyclers get the same setup: fixed size, vertical orientation and nested
        // scrolling turned off, so they do not send nested scroll events to a scrolling parent.
        generalRecycler.setHasFixedSize(true);
        generalRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        generalRecycler.setNestedScrollingEnabled(false);
        customerRecycler = view.findViewById(R.id.recycler_customer);
        customerRecycler.setHasFixedSize(true);
        customerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        customerRecycler.setNestedScrollingEnabled(false);
        productRecycler = view.findViewById(R.id.recycler_products);
        productRecycler.setHasFixedSize(true);
        productRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productRecycler.setNestedScrollingEnabled(false);

        // A null result leaves every section at its layout-defined visibility. A non-null result
        // must carry non-null lists and a non-null one-time-redeem object, because their sizes are
        // read directly.
        promos = getDbHelper().getCouponsAndPromos();
        if (promos != null) {
            Log.d("Promos", "--------------------General Promos: " + promos.getGeneral_promos().size());
            Log.d("Promos", "--------------------Customer Specific Promos: " + promos.getCustomer_specific_promos().size());
            Log.d("Promos", "--------------------Product Promos: " + promos.getProduct_promos().size());
            // Each section follows the same rule. A non-empty list makes its container VISIBLE and
            // gets a new PromosAdapter, while an empty one hides the container and its recycler
            // keeps no adapter. For example, 2 general, 0 customer and 1 product promo show the
            // general and product sections and hide the customer one.
            if (promos.getGeneral_promos().size() > 0) {
                generalPromosLayout.setVisibility(View.VISIBLE);
                generalAdapter = new PromosAdapter(getActivity(), promos.getGeneral_promos());
                generalRecycler.setAdapter(generalAdapter);
            } else {
                generalPromosLayout.setVisibility(View.GONE);
            }
            if (promos.getCustomer_specific_promos().size() > 0) {
                customerPromosLayout.setVisibility(View.VISIBLE);
                customerAdapter = new PromosAdapter(getActivity(), promos.getCustomer_specific_promos());
                customerRecycler.setAdapter(customerAdapter);
            } else {
                customerPromosLayout.setVisibility(View.GONE);
            }
            if (promos.getProduct_promos().size() > 0) {
                productPromosLayout.setVisibility(View.VISIBLE);
                productAdapter = new PromosAdapter(getActivity(), promos.getProduct_promos());
                productRecycler.setAdapter(productAdapter);
            } else {
                productPromosLayout.setVisibility(View.GONE);
            }
            // The one-time-redeem counts are only logged, never displayed.
            Log.d("Promos", "--------------------Redeem General Promos: " + promos.getOne_time_redeem().getGeneral_promos().size());
            Log.d("Promos", "--------------------Redeem Customer Specific Promos: " + promos.getOne_time_redeem().getCustomer_specific_promos().size());
            Log.d("Promos", "--------------------Redeem Product Promos: " + promos.getOne_time_redeem().getProduct_promos().size());
        } else {
            Log.d("Promos", "--------------------General Promos: " + "Null");
        }

        refreshPromos();
    }

    @Override
    public void onClick(View v) {
        if (v == couponCard) {
            // Any view other than the two cards falls through both branches and changes nothing.
            couponCard.setCardBackgroundColor(getResources().getColor(R.color.selected_shade_color));
            rewardsCard.setCardBackgroundColor(getResources().getColor(R.color.colorGrey200));
            couponsLayout.setVisibility(View.VISIBLE);
            rewardsLayout.setVisibility(View.GONE);
        } else if (v == rewardsCard) {
            couponCard.setCardBackgroundColor(getResources().getColor(R.color.colorGrey200));
            rewardsCard.setCardBackgroundColor(getResources().getColor(R.color.selected_shade_color));
            couponsLayout.setVisibility(View.GONE);
            rewardsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Enables the options-menu callback so onCreateOptionsMenu can run for this fragment.
        setHasOptionsMenu(true);
        loadCompany();

        this.sessionManager = new PaymentDialog(getActivity());
        loadUserPreferences();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu before calling super removes items added earlier by the activity or
        // other fragments, so this screen shows no menu items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupons_rewards;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Translations are applied again on every resume. When the label list is empty (English,
        // or language id 0 or -1), the English texts stay.
        updateLabels();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void refreshPromos() {
    }

    private void updateLabels() {
        // Without labels the method returns early, keeping the English title from onViewReady and
        // the layout's own card texts.
        if (this.labels != null && this.labels.size() > 0) {
            MainActivity.setToolbarTitle(AppState.translate("Coupons & Rewards", this.labels), false, true);

            couponsText.setText(AppState.translate("Coupons", this.labels));
            rewardsText.setText(AppState.translate("Rewards", this.labels));
        }
    }

    /**
     * Takes the first stored company; company stays null when the database has none.
     */
    private void loadCompany() {
        List<Company> companies = getDbHelper().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Translations are loaded only when the language is not "English" (case-insensitive) and the
     * language id is neither 0 nor -1. Otherwise labels keep their current contents.
     */
    private void loadUserPreferences() {
        this.languageId = this.sessionManager.getLanguageId(getActivity());
        this.language = this.sessionManager.getLanguageName(getActivity());
        // equalsIgnoreCase is called on the stored name, so getLanguageName must not return null
        // here.
        if (!this.language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDbHelper() != null) {
                if (this.labels != null) {
                    this.labels.clear();
                }
                // Replaces the list with whatever the database returns for this language id under
                // the fixed key; updateLabels guards against a null result.
                this.labels = getDbHelper().getLanguageLabels("711", languageId);
            }
        }
    }
}
