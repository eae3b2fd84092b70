/*
 * Shows the stored product categories in a three-column grid, with a horizontal row of merchant
 * filters above it and a search box; the filter row and the search box both narrow the grid
 * through the categories adapter's filter. onCreate loads the first company and the translated
 * labels. onViewReady takes the categories from the PaymentDialog store and runs
 * prepareCategories, which attaches each category's products, computes display names and moves a
 * Deals category to the front, and only then builds both adapters. Tapping a category opens the
 * deals screen or that category's products, or shows a toast when there is nothing to open. Back,
 * basket, search, label and analytics handling follow the same pattern as the brands screen.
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
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BaseApplication;
import com.belnono.app.adapters.CategoriesAdapter;
import com.belnono.app.adapters.CategorySelection;
import com.belnono.app.adapters.MerchantFiltersAdapter;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.fragments.CategoryProductsFragment;
import com.belnono.app.interfaces.BackPressListener;
import com.belnono.app.listeners.RefreshListener;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.util.AppState;
import com.belnono.app.util.GridSpacingItemDecoration;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoriesFragment extends BaseFragment
        implements BackPressListener, TextWatcher, CategoriesAdapter.OnCategoryClickListener,
        RefreshListener, MerchantFiltersAdapter.OnFilterClickListener {

    private Company company;
    private PaymentDialog storage;
    private List<Product> products = new ArrayList<>();
    private int cartCount = 0;
    private String language = "";
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private long languageId = 0;

    private RecyclerView categoriesRecycler;
    private CategoriesAdapter categoriesAdapter;
    private List<Category> categories;
    /**
     * Static and set by newInstance, so it holds the listener from the most recent call and is
     * shared by every instance.
     */
    private static RefreshListener listener;

    /**
     * filterTypes feeds the filter row. It starts as the database filter types and is replaced by
     * the selected merchant's own filter types when a merchant is stored.
     */
    private List<MerchantFilterTypes> filterTypes;
    private List<MerchantFilterTypes> merchantFilters;
    private RecyclerView filtersRecycler;
    private MerchantFiltersAdapter filterAdapter;

    public static SelectCategoriesFragment newInstance(RefreshListener refreshListener) {
        SelectCategoriesFragment fragment = new SelectCategoriesFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        listener = refreshListener;
        return fragment;
    }

    @Override
    public void onFilterClick(MerchantFilterTypes merchantFilter, boolean checked, int pos) {
        if (company != null) {
            BaseApplication.logEvent(getActivity(),
                    company.getFullName() + "_categories_screen", "categories_screen_filter",
                    merchantFilter.getMerchant_name());
        }

        // A checked filter narrows the categories by its merchant name, and an unchecked one
        // passes an empty string to the same filter. onTextChanged feeds this filter too, using
        // the search text, so the later of the two calls sets the constraint.
        if (checked) {
            categoriesAdapter.getFilter().filter(merchantFilter.getMerchant_name());
        } else {
            categoriesAdapter.getFilter().filter("");
        }
    }

    private LinearLayout searchLayout;
    private EditText searchEdit;

    /**
     * Reloads the product list from the PaymentDialog store on every call and returns true at the
     * first product whose category id equals id. A null or empty list gives false. It reads the
     * stored products, not the database lists that prepareCategories attaches.
     */
    private boolean hasProductsInCategory(long id) {
        if (products != null) {
            products.clear();
        }
        products = storage.getProducts();

        if (products != null && products.size() > 0) {
            for (int i=0; i<products.size(); i++) {
                if (products.get(i).getCategory().getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works as on the brands screen, using the Category title and the Search Category hint.
     */
    private void applyLabels() {
        if (labels != null && labels.size() > 0) {
            MainActivity.setToolbarTitle(AppState.translate("Category", labels), false, true);
            searchEdit.setHint(AppState.translate("Search Category", labels));
        }
        searchEdit.setTextColor(secondaryTextColor());
    }

    // Counts the deals plus every non-deal item that has a quantity
    private void updateCartCount() {
        // Same rule as the brands screen. With 2 deals and 3 non-deal items, one of which has
        // quantity 0, the count is 2 + 2 = 4; with no deals every item counts.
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
        getActivity().invalidateOptionsMenu();
    }

    private void openBasket() {
        // Either checkout screen receives this fragment as its RefreshListener.
        if (AppState.usesAlternateLayout())
            getSupportedActivity().addFragment(AlternateCheckoutFragment.newInstance(this), true, true);
        else
            getSupportedActivity().addFragment(CheckoutFragment.newInstance(this), true, true);
    }

    @Override
    public void onBack() {
        // Does nothing once detached. Otherwise the creating screen refreshes its toolbar first,
        // and this fragment unregisters as the back handler before the activity goes back.
        if (getActivity() != null) {
            if (listener != null) {
                listener.refreshToolbar();
            }
            getSupportedActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }

    private void loadCompany() {
        List<Company> companies = getDbHelper().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    private void loadLanguage() {
        languageId = storage.getLanguageId(getActivity());
        language = storage.getLanguageName(getActivity());
        // Labels load only for a non-English language whose id is neither 0 nor -1; otherwise
        // labels stays empty.
        if (!language.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1 && getDbHelper() != null) {
                if (labels != null) labels.clear();
                labels = getDbHelper().getLanguageLabels("198", languageId);
            }
        }
    }

    /**
     * Must run after categories is set and before the adapters are built, because it fills
     * filterTypes and may replace categories with a reordered list.
     */
    private void prepareCategories() {
        filterTypes = getDbHelper().getMerchantFilterTypes();
        merchantFilters = getDbHelper().getMerchantFilterTypes();

        // With a selected merchant, filterTypes is emptied and refilled with that merchant's
        // filter types, so the filter row and the name stripping below both use them. Without a
        // merchant, the database list stays.
        Merchant merchant = storage.getSelectedMerchant();
        if (merchant != null) {
            if (filterTypes != null) {
                filterTypes.clear();
            }
            filterTypes.addAll(merchant.getMerchant_type_filters());
        }

        if (categories != null && categories.size() > 0) {
            Category dealsCategory = null;
            for (int i=0; i<categories.size(); i++) {
                // Products come from the database by category id. A category with none keeps
                // whatever categories_products it already had.
                List<Product> productList = getDbHelper().getProductsByCategory(categories.get(i).getId());
                if (productList != null && productList.size() > 0) {
                    RealmList<Product> list = new RealmList<>();
                    list.addAll(productList);

                    categories.get(i).setCategories_products(list);
                }

                // Matched by name, ignoring case. If several categories match, the last one
                // becomes dealsCategory. A Deals category shows its own name unchanged.
                if (categories.get(i).getName().equalsIgnoreCase("Deals")) {
                    dealsCategory = categories.get(i);
                    categories.get(i).setDisplayName(dealsCategory.getName());
                } else {
                    // Display name drops the merchant filter names from the category name
                    String displayName = categories.get(i).getName();
                    if (filterTypes != null && filterTypes.size() > 0) {
                        for (int j=0; j<filterTypes.size(); j++) {
                            // Example: the name "Milk Organic Pack" with the filter "Organic" has
                            // " Organic" replaced by " ", giving "Milk  Pack" with two spaces. A
                            // filter name at the very start has no leading space, so it is not
                            // removed.
                            displayName = displayName.replace(" "+filterTypes.get(j).getMerchant_name(), " ");
                        }
                    }
                    categories.get(i).setDisplayName(displayName);
                }
            }

            if (dealsCategory != null) {
                // The returned list replaces categories, so the adapter built later in onViewReady
                // sees Deals first.
                categories = AppState.moveCategoryToFront(categories, dealsCategory);
            }
        }
    }

    @Override
    public void onCategoryClick(Category category, int pos) {
        if (company != null) {
            BaseApplication.logEvent(getActivity(),
                    company.getFullName() + "_categories_screen", "categories_screen_selection",
                    category.getName());
        }

        // Deals is recognised by name, not by id. It opens only when the store holds at least one
        // deal; otherwise a translated toast is shown.
        if (category.getName().equalsIgnoreCase("Deals")) {
            List<Deals> deals = storage.getDeals();
            if (deals != null && deals.size() > 0) {
                getSupportedActivity().replaceFragment(DealsFragment.newInstance(SelectCategoriesFragment.this), true, true);
            } else {
                Toast.makeText(getActivity(), AppState.translate("No deal found.", labels), Toast.LENGTH_LONG).show();
            }
        } else {
            if (hasProductsInCategory(category.getId())) {
                // selectedPosition is static on CategorySelection, so it is reset before the
                // products screen opens. That screen receives the category id and this fragment as
                // its RefreshListener.
                CategorySelection.selectedPosition = -1;
                getSupportedActivity().replaceFragment(CategoryProductsFragment.newInstance(category.getId(), this), true, true);
            } else {
                // A company whose type name is Water, ignoring case, opens the category even with
                // no stored products. A null company falls through to the toast.
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
                    getSupportedActivity().replaceFragment(CategoryProductsFragment.newInstance(category.getId(), this), true, true);
                } else {
                    Toast.makeText(getActivity(),
                            AppState.translate("No Items found against this category. Please select other category", labels),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getSupportedActivity().setBackPressListener(this);

        getSupportedActivity().setTitle("");
        // The action bar is shown explicitly here, which the brands screen does not do.
        getSupportedActivity().getSupportActionBar().show();
        MainActivity.setToolbarTitle("Category", false, true);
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

        categories = new ArrayList<>();
        filterTypes = new ArrayList<>();
        merchantFilters = new ArrayList<>();

        // The stored categories are loaded first because prepareCategories works on this list in
        // place and may replace it before the adapters receive it.
        categories = storage.getCategories();
        prepareCategories();

        // The filter adapter receives filterTypes as prepareCategories left it, together with the
        // company and the labels loaded in onCreate.
        filterAdapter = new MerchantFiltersAdapter(getActivity(), filterTypes, company, this, labels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filtersRecycler = view.findViewById(R.id.recycler_merchants_filters);
        filtersRecycler.setLayoutManager(layoutManager);
        filtersRecycler.setAdapter(filterAdapter);

        categoriesAdapter = new CategoriesAdapter(getActivity(), categories, company, this);
        categoriesRecycler = view.findViewById(R.id.recycler_categories);
        // Three columns, and the spacing decoration is given the same count so the gaps match the
        // grid.
        categoriesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        categoriesRecycler.setItemAnimator(new DefaultItemAnimator());
        categoriesRecycler.addItemDecoration(new GridSpacingItemDecoration(3, 3, false));
        categoriesRecycler.setAdapter(categoriesAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        onBaseCreate();

        loadCompany();

        // loadLanguage reads through storage, so storage must be created before that call;
        // onViewReady makes a new instance.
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
                    company.getFullName() + "_categories_screen", "categories_screen_status", "end");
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
            // Search only hides or shows the box; the typed text and any filter already applied to
            // the grid are kept.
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
                    company.getFullName() + "_categories_screen", "categories_screen_status", "start");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_categories;
    }

    private int secondaryTextColor() {
        int textColor = Color.parseColor("#4a4a4a");
        // An empty company colour keeps the default. Any other value must be a string that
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
        // Each change passes the whole current text to the categories filter, replacing any
        // merchant-filter constraint set by onFilterClick.
        categoriesAdapter.getFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Restores the translated Category title, binds the shared back button to this fragment again
     * and recounts the cart, for screens that received this fragment as their RefreshListener.
     */
    @Override
    public void refreshToolbar() {
        MainActivity.setToolbarTitle(AppState.translate("Category", labels), false, true);
        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        updateCartCount();
    }
}
