/*
 * Shows the stored brands as a one-column list, with a search box that filters the list as the
 * user types and basket and search actions in the toolbar. onCreate loads the first company and
 * the translated labels. onViewReady reads the brands from either the PaymentDialog store or the
 * database and binds the adapter, and onResume applies the labels to the toolbar and the search
 * field. When the user goes back, the listener captured by newInstance is told to refresh its
 * toolbar. This fragment is itself passed as the RefreshListener to the checkout screen it opens,
 * and analytics start and end events bracket the screen when a company is known.
 */
package com.belnono.app.fragments.merchant;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BaseApplication;
import com.belnono.app.adapters.BrandsAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.interfaces.BackPressListener;
import com.belnono.app.listeners.RefreshListener;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.util.AppState;
import com.belnono.app.util.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandsFragment extends BaseFragment implements BackPressListener, TextWatcher, BrandsAdapter.BrandClickListener, RefreshListener {

    private Company company;
    private PaymentDialog storage;
    private List<Product> products = new ArrayList<>();
    private int cartCount = 0;
    private String language = "";
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private long languageId = 0;

    private RecyclerView brandsRecycler;
    private BrandsAdapter adapter;
    private List<Brand> brands;
    /**
     * Static, like listener, so both hold the values from the most recent newInstance call and are
     * shared by every instance of this class. They are not carried in the arguments Bundle, which
     * newInstance leaves empty.
     */
    private static boolean fromCache = false;

    public static SelectBrandsFragment newInstance(RefreshListener refreshListener, boolean cache) {
        SelectBrandsFragment fragment = new SelectBrandsFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        listener = refreshListener;
        fromCache = cache;
        return fragment;
    }

    private LinearLayout searchLayout;
    private EditText searchEdit;
    private static RefreshListener listener;
    private void setupSearchBox() {
    }

    /**
     * Title and hint are translated only when labels were loaded, which needs a non-English
     * language with a usable id; otherwise the English title set in onViewReady stays. The text
     * colour is applied in every case, and searchEdit must already have been bound by onViewReady.
     */
    private void applyLabels() {
        if (labels != null && labels.size() > 0) {
            MainActivity.setToolbarTitle(AppState.translate("Brands", labels), false, true);
            searchEdit.setHint(AppState.translate("Search Brand", labels));
        }
        searchEdit.setTextColor(secondaryTextColor());
    }

    // Counts the deals plus every non-deal item that has a quantity
    private void updateCartCount() {
        // Example: 2 deals and 4 items, where A is a deal item, B is a non-deal item with quantity
        // 0, and C and D are non-deal items with quantities above 0, give 2 + 2 = 4. With no deals
        // every item counts whatever its quantity, so the same 4 items would also give 4, B
        // included.
        Order order = getDbHelper().getCurrentOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
                cartCount = order.getDealsArray().size();
                for (int i = 0; i < order.getOrderItems().size(); i++) {
                    if (order.getOrderItems().get(i).getQuantity() != 0 && order.getOrderItems().get(i).getDeal().equalsIgnoreCase("0")) {
                        cartCount += 1;
                    }
                }
            } else {
                cartCount = order.getOrderItems().size();
            }
        } else {
            cartCount = 0;
        }
        // Asks the activity to rebuild its options menu, which runs onCreateOptionsMenu again.
        getActivity().invalidateOptionsMenu();
    }

    private void openBasket() {
        // The alternate-layout flag chooses which checkout screen opens; both receive this
        // fragment as their RefreshListener.
        if (AppState.usesAlternateLayout())
            getSupportedActivity().addFragment(AlternateCheckoutFragment.newInstance(SelectBrandsFragment.this), true, true);
        else
            getSupportedActivity().addFragment(CheckoutFragment.newInstance(SelectBrandsFragment.this), true, true);
    }

    @Override
    public void onBack() {
        // Does nothing once detached. Otherwise the screen that created this one refreshes its
        // toolbar first, and this fragment unregisters as the back handler before asking the
        // activity to go back.
        if (getActivity() != null) {
            if (listener != null) {
                listener.refreshToolbar();
            }
            getSupportedActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }

    /**
     * Only the first stored company is used. With none, company stays null, and the start and end
     * events are not logged.
     */
    private void loadCompany() {
        List<Company> companies = getDbHelper().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    private void loadLanguage() {
        languageId = storage.getLanguageId(getActivity());
        language = storage.getLanguageName(getActivity());
        // English never loads labels, and neither does a language id of 0 or -1. In those cases
        // labels stays the empty list, which applyLabels treats as nothing to translate.
        if (!language.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1 && getDbHelper() != null) {
                if (labels != null) labels.clear();
                // The returned list replaces labels; the clear above only empties the old
                // instance.
                labels = getDbHelper().getLanguageLabels("710", languageId);
            }
        }
    }

    @Override
    public void onBrandClick(Brand brand, int pos) {

    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Registering here routes back presses to onBack, which clears the registration again.
        getSupportedActivity().setBackPressListener(this);

        getSupportedActivity().setTitle("");
        MainActivity.setToolbarTitle("Brands", false, true);
        // backButton is a static view on MainActivity, so its click listener belongs to whichever
        // screen set it last; refreshToolbar binds it to this fragment again.
        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        searchLayout = view.findViewById(R.id.layout_search);
        searchEdit = view.findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(this);

        storage = new PaymentDialog(getActivity());
        brands = new ArrayList<>();

        // fromCache chooses where the brands come from: the PaymentDialog store or the database
        // helper.
        if (fromCache) {
            brands = storage.getBrands();
        } else {
            brands = getDbHelper().getBrands();
        }

        setupSearchBox();

        // company comes from onCreate and is null when no company is stored.
        adapter = new BrandsAdapter(getActivity(), brands, company, this);
        brandsRecycler = view.findViewById(R.id.recycler_brands);
        brandsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        brandsRecycler.setItemAnimator(new DefaultItemAnimator());
        brandsRecycler.addItemDecoration(new GridSpacingItemDecoration(1, 1, false));
        brandsRecycler.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        onBaseCreate();

        loadCompany();

        // loadLanguage reads the language id and name through storage, so storage has to exist
        // before that call; onViewReady creates another instance.
        storage = new PaymentDialog(getActivity());

        loadLanguage();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only the basket and search actions
        // inflated here remain.
        menu.clear();
        inflater.inflate(R.menu.whoosh_bucket_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (company != null) {
            BaseApplication.logEvent(getActivity(),
                    company.getFullName() + "_brand_screen", "brands_screen_status", "end");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.ic_basket) {
            openBasket();
            return true;
        }

        if (id == R.id.ic_search) {
            // Search only hides or shows the box; the typed text and the filter already applied to
            // the list are kept.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        applyLabels();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start is logged on every onStart but end only in onDestroyView, so a stop and restart
        // that keeps the view logs a second start with no end between.
        if (company != null) {
            BaseApplication.logEvent(getActivity(),
                    company.getFullName() + "_brand_screen", "brands_screen_status", "start");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_brands;
    }

    private int secondaryTextColor() {
        int textColor = Color.parseColor("#4a4a4a");
        // An empty company colour keeps the default. Any other value must be a colour string that
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            textColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return textColor;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Each change passes the whole current text to the adapter's filter.
        adapter.getFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Restores this screen's translated title, its back-button binding and its cart count, for a
     * screen that received this fragment as its RefreshListener.
     */
    @Override
    public void refreshToolbar() {
        MainActivity.setToolbarTitle(AppState.translate("Brands", labels), false, true);
        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        updateCartCount();
    }
}
