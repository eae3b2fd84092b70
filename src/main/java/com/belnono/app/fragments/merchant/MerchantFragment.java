/*
 * Runs the home screen of a merchant-based ordering flow. It shows merchant types, nearby
 * merchants, promotions, deals, categories, brands with their products, a banner for active orders
 * and a radial menu of account actions. onCreate loads the company, preferences, language labels
 * and locale. onViewReady binds the views and reads cached types, filters, brands and products
 * from the local database, then either loads one saved merchant's catalogue or selects the first
 * merchant type. Choosing a type fetches nearby merchants, keeps those of that type, picks the one
 * nearest the customer's address and calls loadMerchantData. That method writes the response to
 * the database and preferences, then rebuilds categories, deals, brands and promotions from that
 * cache. Most data lists are static, so every instance shares them. A Timer polls active orders
 * every 40 seconds and a Handler rotates the promotion pager.
 */
package com.belnono.app.fragments.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import androidx.fragment.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnono.app.BaseApplication;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.BrandsAdapter;
import com.belnono.app.adapters.CategoriesAdapter;
import com.belnono.app.adapters.DealsAdapter;
import com.belnono.app.adapters.MerchantFiltersAdapter;
import com.belnono.app.adapters.MerchantTypesAdapter;
import com.belnono.app.adapters.MerchantsAdapter;
import com.belnono.app.adapters.ProductsAdapter;
import com.belnono.app.adapters.SortFiltersAdapter;
import com.belnono.app.adapters.CategorySelection;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.callbacks.ResultCallback;
import com.belnono.app.base.network.NetworkClient;
import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.base.storage.SessionData;
import com.belnono.app.fragments.AccountFragment;
import com.belnono.app.fragments.AddressFragment;
import com.belnono.app.fragments.CategoryProductsFragment;
import com.belnono.app.fragments.ChatFragment;
import com.belnono.app.fragments.MenuShortcutFragment;
import com.belnono.app.fragments.MyOrdersFragment;
import com.belnono.app.fragments.RewardPointsFragment;
import com.belnono.app.fragments.ServiceOrderFragment;
import com.belnono.app.interfaces.BackPressListener;
import com.belnono.app.listeners.RefreshListener;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantSortFilter;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.PreReqData;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.Promotions;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.orders.ReservationFragment;
import com.belnono.app.orders.RescheduleFragment;
import com.belnono.app.orders.TrackOrderFragment;
import com.belnono.app.promotions.PromotionsPagerAdapter;
import com.belnono.app.util.AppState;
import com.belnono.app.util.BoomMenuHelper;
import com.belnono.app.util.GridSpacingItemDecoration;
import com.belnono.app.util.OrderSession;
import com.belnono.app.util.PromotionComparator;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.shawnlin.preferencesmanager.PreferencesManager;

import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The fragment implements many adapter callbacks itself, so each adapter built here gets this
 * fragment as its listener. ResultCallback<GetDriverLocationsResponce> receives the active-order
 * poll. View.OnClickListener serves the menu shortcuts, the forward buttons, the brands section
 * and the selected-brand card. Data fields are mostly static and are reset in onViewReady, while
 * view fields belong to the current view.
 */
public class MerchantFragment extends BaseFragment implements BackPressListener, TextWatcher,
        MerchantTypesAdapter.OnMerchantTypeClickListener, MerchantsAdapter.OnMerchantClickListener, RefreshListener,
        DealsAdapter.OnDealClickListener, PromotionsPagerAdapter.OnPromotionClickListener,
        MerchantFiltersAdapter.OnFilterClickListener, SortFiltersAdapter.OnSortFilterClickListener,
        ResultCallback<GetDriverLocationsResponce>, CategoriesAdapter.OnCategoryClickListener, BrandsAdapter.BrandClickListener,
        View.OnClickListener, ProductsAdapter.OnProductClickListener {

    /**
     * Merchant types read from the local database in onViewReady. Index 0 is the type opened
     * automatically on the first view, and its id is used for promotions when later views rebuild
     * from the cache.
     */
    private static List<MerchantTypes> merchantTypes;
    /**
     * The four sort chips built by initSortFilters. Their order fixes the positions that
     * onSortFilterClick maps to MerchantsAdapter filter keys.
     */
    private static List<MerchantSortFilter> sortFilters;
    /**
     * Filter chips currently shown. filterByMerchantType clears this list in place and refills it
     * from allFilterTypes, so it must not be the only copy of the full set.
     */
    private static List<MerchantFilterTypes> filterTypes;
    /**
     * Full set of filter types, read separately from the database. filterByMerchantType uses it as
     * the source to pick from after filterTypes has been cleared.
     */
    private static List<MerchantFilterTypes> allFilterTypes;
    /**
     * Merchants of the selected type, rebuilt from merchants by filterMerchantsByType.
     * MerchantsAdapter shows this list, and toggleFavorite indexes into it by adapter position.
     */
    private static List<Merchant> filteredMerchants;
    /**
     * Every nearby merchant from the last getNearMerchants response. loadMerchantsByType calls the
     * server only while this is empty, so later type changes on the same view filter the cached
     * list. onViewReady resets it, so each new view fetches once.
     */
    private static List<Merchant> merchants;
    /**
     * Categories of the loaded merchant, read from preferences by prepareCategories, which also
     * attaches their products and display names.
     */
    private static List<Category> categories;
    /**
     * The categories shown in the home grid: at most the first three, with Deals moved to the
     * front when present.
     */
    private static List<Category> displayedCategories;
    /**
     * Scratch list for hasProductsInCategory, which replaces it with the products cached in
     * preferences on every call.
     */
    private static List<Product> categoryProducts;
    /**
     * Every product in the local database, read once per view. addBrandProducts scans it when the
     * database query for a brand's products returns nothing.
     */
    private static List<Product> allProducts;
    /**
     * Products of the brand currently shown, bound to productsAdapter by showBrandProducts.
     */
    private static List<Product> brandProducts;
    /**
     * Deals shown in the deals strip. loadDeals fills it with at most the first three entries of
     * regularDeals.
     */
    private static List<Deals> flashDeals;
    /**
     * Every non-flash deal plus each flash deal whose expiry is still ahead, built by loadDeals
     * before the first three are copied to flashDeals.
     */
    private static List<Deals> regularDeals;
    /**
     * Brands in the brand strip, with any brand named Delivery left out by loadBrands.
     * selectedBrandIndex indexes this list.
     */
    private static List<Brand> brands;
    private static List<Brand> allBrands;
    /**
     * Radial menu button. setupBoomMenu sets its piece and button layout, and setupBoomMenuItems
     * adds the buttons whose order fixes the indexes that onBoomMenuItemClick handles.
     */
    private static BoomMenuButton boomMenuButton;
    /**
     * Merchant type saved in preferences and read in onViewReady. When present, its id is used
     * instead of the passed id whenever promotions are filtered.
     */
    private static MerchantTypes selectedMerchantType;
    /**
     * True when newInstanceWithFlag(true) created the screen. In that case the action bar stays
     * visible, brands come from preferences, and the saved merchant is loaded directly instead of
     * the type and merchant lists.
     */
    private static boolean isSingleMerchant = false;
    private static int selectedMerchantTypeId = 0;
    /**
     * Name of the last type chosen in onMerchantTypeSelected. It is stored in preferences
     * alongside the merchant id when a catalogue loads or the details screen opens.
     */
    private static String selectedMerchantTypeName = "";
    /**
     * Promotions of the selected type, the list the pager adapter and the rotation runnable read.
     * Being static, filterPromotions clears and refills it in place rather than replacing it.
     */
    private static ArrayList<Promotions> promotions = new ArrayList<>();
    /**
     * All promotions from the nearby-merchants response, the source filterPromotions picks from
     * for each type.
     */
    private static ArrayList<Promotions> allPromotions = new ArrayList<>();
    /**
     * Listener passed to newInstance, asked to refresh its toolbar when this screen is left. It is
     * static, so the latest factory call decides it for every live instance, and
     * newInstanceWithFlag sets it to null.
     */
    private static RefreshListener listener;
    private static boolean hasLoaded = false;
    /**
     * Translated labels for AppState.translate, public and static so any class can read them.
     * loadLanguage clears the list and, for a non-English language with a usable saved id,
     * replaces it with labels from the database.
     */
    public static ArrayList<LanguageLabels> labels = new ArrayList<>();
    /**
     * Position in brands of the brand whose products are shown. onBrandClick sets it, loading
     * resets it to 0, and openSelectedBrand reads it.
     */
    private static int selectedBrandIndex = 0;
    /**
     * First company row from the local database, set in onCreate. Colours, analytics event names
     * and menu layout come from it. Several click handlers call company.getFullName() directly, so
     * they expect a company to be present.
     */
    private Company company;
    /**
     * Preference-backed store for the selected merchant, cached catalogue, language and
     * order-dialog flags. It is created in onCreate, before loadLanguage and onViewReady read from
     * it.
     */
    private PaymentDialog preferences;
    private RecyclerView merchantTypesRecycler;
    private RecyclerView filtersRecycler;
    private RecyclerView nearMerchantsRecycler;
    private RecyclerView sortingRecycler;
    private MerchantTypesAdapter merchantTypesAdapter;
    private MerchantsAdapter merchantsAdapter;
    private MerchantFiltersAdapter filtersAdapter;
    private SortFiltersAdapter sortingAdapter;
    private LinearLayout subCategoryLayout;
    private RecyclerView categoriesRecycler;
    private RecyclerView dealsRecycler;
    private DealsAdapter dealsAdapter;
    private LinearLayout dealsLayout;
    private RecyclerView brandsRecycler;
    private BrandsAdapter brandsAdapter;
    private RecyclerView productsRecycler;
    private ProductsAdapter productsAdapter;
    private CategoriesAdapter categoriesAdapter;
    private LinearLayout noPromoLayout;
    private TextView subMerchantsText;
    private TextView addressText;
    private TextView addressDefaultText;
    private TextView greetingsText;
    private TextView timerText;
    private TextView specialOffersText;
    private TextView categoriesText;
    private TextView popularProductsText;
    private TextView popularBrandsText;
    private TextView showBrandsText;
    private EditText searchEdit;
    private TextView noPromoText;
    private TextView brandLabelText;
    private ImageView basketButton;
    private ImageView searchIcon;
    private ImageView locationButton;
    private ImageView arrowLeft, arrowRight;
    private ImageView chatButton, rewardButton, bucketIcon, hideShowButton;
    private LinearLayout searchLayout, trackingOrdersLayout, navigationButtonsLayout;
    private ViewPager promotionsPager;
    private PromotionsPagerAdapter promoAdapter;
    private ImageView forwardCategoriesButton, forwardDealsButton, forwardProductsButton;
    private TextView filtersButton;
    private TextView trackOrderText, historyOrderText;
    private TextView statusOneText, statusTwoText, orderNoText;
    private LinearLayout brandsSectionLayout, brandBgLayout, popularProductsLayout;
    private LinearLayout dataLayout, progressLayout;
    private LinearLayout menuOneLayout, menuTwoLayout, menuThreeLayout, menuFourLayout;
    private RelativeLayout trackLayout, historyLayout;
    /**
     * merchantIndexArg stays -1 unless the arguments carry "merchant_index". cartItemCount holds
     * the last value computed by getCartItemCount.
     */
    private int merchantIndexArg = -1, cartItemCount = 0;
    private String languageName = "";
    /**
     * Language id saved in preferences. Either 0 or -1 means no translated labels are loaded.
     */
    private long savedLanguageId = 0;
    /**
     * Coordinates of the customer's default address, written by showGreeting. It is created in
     * onCreate with zero coordinates, so filterMerchantsByType can always read it.
     */
    private Location userLocation;
    private Customer customer;
    private AppUpdateManager appUpdateManager;
    /**
     * In-app update lookup from Play Core, started once in onCreate. checkForUpdate attaches
     * listeners to this same task on every resume.
     */
    private Task<AppUpdateInfo> updateTask;
    /**
     * Receives "dealTimeUpdate" local broadcasts and copies their "time" extra into timerText. It
     * is registered in onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver timeReceiver;
    /**
     * promoHandler runs promoRunnable on the looper of the thread that created it. promoIndex is
     * the next page to show, and promoCount is the list size at which the index wraps to 0.
     */
    private Handler promoHandler;
    private Runnable promoRunnable;
    private int promoIndex = 0, promoCount = 0;
    /**
     * Timer behind the 40-second active-order poll, created in startRefreshTimer and cancelled in
     * onDestroyView.
     */
    private Timer refreshTimer;
    /**
     * Orders from the latest poll. onResult shows their count and the ids of the first two.
     */
    private List<Order> activeOrders;
    private CardView titleCard, promotionsCard, selectedBrandCard;

    /**
     * Builds the multi-merchant home screen. Because the listener and flags are static, this call
     * also changes them for any instance already alive.
     */
    public static MerchantFragment newInstance(RefreshListener merchantListener) {
        MerchantFragment fragment = new MerchantFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        listener = merchantListener;
        // Clears the type left by an earlier instance. onViewReady then reads the saved type from
        // preferences.
        selectedMerchantType = null;
        isSingleMerchant = false;
        return fragment;
    }

    /**
     * Builds a screen that, when the flag is true, loads only the merchant saved in preferences.
     * With no listener, leaving this screen triggers no toolbar refresh.
     */
    public static MerchantFragment newInstanceWithFlag(boolean isSingleMerchantScreen) {
        MerchantFragment fragment = new MerchantFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        listener = null;
        selectedMerchantType = null;
        isSingleMerchant = isSingleMerchantScreen;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selected_merchant;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Registers for back presses so onBack can choose between the exit dialog at the root and
        // popping the back stack.
        getSupportedActivity().setBackPressListener(MerchantFragment.this);

        // The multi-merchant screen hides the action bar. onPause and onDestroy show it again, so
        // onResume, refreshToolbar and several view updates hide it once more.
        if (!isSingleMerchant) {
            getSupportedActivity().getSupportActionBar().hide();
        }
        getSupportedActivity().setTitle("");
        MainActivity.setToolbarTitle(getString(R.string.select_merchant), true, true);

        // MainActivity's back button is static and shared. Pointing it at onBack makes it act like
        // the system back key while this screen is shown.
        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        // Both factories pass an empty bundle, so merchantIndexArg stays -1 unless another caller
        // adds "merchant_index".
        if (getArguments() != null && getArguments().containsKey("merchant_index")) {
            merchantIndexArg = getArguments().getInt("merchant_index");
        }

        titleCard = view.findViewById(R.id.cvTitle);
        // Customer saved in preferences. If it is null, showGreeting shows a greeting without a
        // name and hides both address lines.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);

        searchEdit = view.findViewById(R.id.edit_search);
        // This fragment is the TextWatcher. Each change to the search text filters the categories
        // grid through onTextChanged.
        searchEdit.addTextChangedListener(this);

        basketButton = view.findViewById(R.id.img_basket);
        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout is added on top of this screen rather than replacing it, using the
                // checkout variant that matches the layout AppState selects.
                if (AppState.usesAlternateLayout()) {
                    getSupportedActivity().addFragment(AlternateCheckoutFragment.newInstance(MerchantFragment.this), true,
                            true);
                } else {
                    getSupportedActivity().addFragment(CheckoutFragment.newInstance(MerchantFragment.this), true,
                            true);
                }
            }
        });

        // This first icon only hides the keyboard. searchIcon is reassigned below to
        // img_search_icon, whose listener toggles the search bar.
        searchIcon = view.findViewById(R.id.img_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    hideKeyboard(getActivity());
                }
            }
        });

        locationButton = view.findViewById(R.id.img_location);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click under an event name built from the company's full name, then
                // opens the address screen under tab 1.
                BaseApplication.logEvent(getActivity(), company.getFullName() +
                        "_merchant_screen", "customer_address_click", "pressed");
                getSupportedActivity().selectTab(1);
                getSupportedActivity().replaceFragment(AddressFragment.newInstance(), true,
                        true);
            }
        });

        arrowLeft = view.findViewById(R.id.img_arrow_left);
        arrowRight = view.findViewById(R.id.img_arrow_right);
        // setupBoomMenu must run before setupBoomMenuItems near the end of this method, which adds
        // buttons to the menu found here.
        setupBoomMenu(view);

        // The saved type controls which filter chips filterByMerchantType keeps below, and which
        // promotions are shown later.
        selectedMerchantType = preferences.getSelectedMerchantType();

        // Every shared list is reset for the new view, so data from an earlier instance is dropped
        // before the database reads below replace several of them.
        merchantTypes = new ArrayList<>();
        filterTypes = new ArrayList<>();
        allFilterTypes = new ArrayList<>();
        filteredMerchants = new ArrayList<>();
        merchants = new ArrayList<>();
        activeOrders = new ArrayList<>();
        categories = new ArrayList<>();
        displayedCategories = new ArrayList<>();
        categoryProducts = new ArrayList<>();
        allProducts = new ArrayList<>();
        brandProducts = new ArrayList<>();
        flashDeals = new ArrayList<>();
        regularDeals = new ArrayList<>();
        brands = new ArrayList<>();
        allBrands = new ArrayList<>();
        merchantTypes = getDbHelper().getMerchantTypes();
        // Read twice: once for the chips on screen and once as the source filterByMerchantType
        // picks from after clearing the chips.
        filterTypes = getDbHelper().getMerchantFilterTypes();
        allFilterTypes = getDbHelper().getMerchantFilterTypes();
        // Depends on isSingleMerchant, which a factory has already set. Brands come from
        // preferences for a single merchant and from the database otherwise.
        loadBrands();
        allProducts = getDbHelper().getAllProducts();

        Log.d("TotalProducts", "--------------merchantTypesList: " + merchantTypes.size());
        Log.d("TotalProducts", "--------------merchantTypesFiltersList: " + filterTypes.size());
        Log.d("TotalProducts", "--------------Total Brands: " + brands.size());
        Log.d("TotalProducts", "--------------Total products: " + allProducts.size());

        // Must run before the SortFiltersAdapter below is built, because that adapter receives
        // sortFilters.
        initSortFilters();

        merchantTypesAdapter = new MerchantTypesAdapter(getActivity(), merchantTypes, company, MerchantFragment.this);
        // Restores the highlighted type position saved in preferences. The field is static on the
        // adapter class, so every MerchantTypesAdapter shares it.
        MerchantTypesAdapter.selectedPosition = preferences.getSelectedMerchantTypePosition();
        LinearLayoutManager merchantTypesManager = new LinearLayoutManager(getActivity());
        merchantTypesManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        merchantTypesRecycler = view.findViewById(R.id.recycler_merchants);
        merchantTypesRecycler.setLayoutManager(merchantTypesManager);
        merchantTypesRecycler.setAdapter(merchantTypesAdapter);
        // Filter chips receive the shared labels. A click reaches onFilterClick, which filters the
        // categories grid by the chip's merchant name.
        filtersAdapter = new MerchantFiltersAdapter(getActivity(), filterTypes, company, MerchantFragment.this, labels);
        LinearLayoutManager filtersManager = new LinearLayoutManager(getActivity());
        filtersManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filtersRecycler = view.findViewById(R.id.recycler_merchants_filters);
        filtersRecycler.setLayoutManager(filtersManager);
        filtersRecycler.setAdapter(filtersAdapter);

        specialOffersText = view.findViewById(R.id.txt_special_offers);
        // Uses specialOffersText and filtersRecycler, both found above. A saved type with an id
        // above 0 keeps only its own chips; otherwise every chip stays.
        if (selectedMerchantType != null && selectedMerchantType.getId() > 0) {
            filterByMerchantType(selectedMerchantType.getId());
        }

        sortingAdapter = new SortFiltersAdapter(getActivity(), sortFilters, company, MerchantFragment.this);
        LinearLayoutManager sortingManager = new LinearLayoutManager(getActivity());
        sortingManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortingRecycler = view.findViewById(R.id.recycler_sorting_filters);
        sortingRecycler.setLayoutManager(sortingManager);
        sortingRecycler.setAdapter(sortingAdapter);
        categoriesRecycler = view.findViewById(R.id.recycler_categories);
        // The grid has three columns, matching the at most three categories prepareCategories
        // keeps for display.
        categoriesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        categoriesRecycler.setItemAnimator(new DefaultItemAnimator());
        categoriesRecycler.addItemDecoration(new GridSpacingItemDecoration(3, 3, false));
        dealsLayout = view.findViewById(R.id.ll_deals);
        dealsRecycler = view.findViewById(R.id.recycler_deals);
        dealsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dealsRecycler.setNestedScrollingEnabled(false);
        brandsRecycler = view.findViewById(R.id.rv_brand_list);
        brandsRecycler.setHasFixedSize(true);
        brandsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandsRecycler.setNestedScrollingEnabled(false);
        productsRecycler = view.findViewById(R.id.recycler_products);
        productsRecycler.setHasFixedSize(true);
        productsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productsRecycler.setNestedScrollingEnabled(false);
        // The nearby-merchants list gets its adapter only when filterMerchantsByType has merchants
        // to show.
        nearMerchantsRecycler = view.findViewById(R.id.recycler_near_merchants);
        LinearLayoutManager nearManager = new LinearLayoutManager(getActivity());
        nearManager.setOrientation(LinearLayoutManager.VERTICAL);
        nearMerchantsRecycler.setLayoutManager(nearManager);
        noPromoLayout = view.findViewById(R.id.no_promo);
        searchLayout = view.findViewById(R.id.layout_search);
        searchIcon = view.findViewById(R.id.img_search_icon);
        subCategoryLayout = view.findViewById(R.id.ll_subcategory);
        subCategoryLayout.setVisibility(View.GONE);
        subMerchantsText = view.findViewById(R.id.txt_sub_merchants);
        timerText = view.findViewById(R.id.txt_flash_timer);
        greetingsText = view.findViewById(R.id.txt_greetings);
        addressDefaultText = view.findViewById(R.id.txt_address_default);
        // Tapping the Home, Work or Other label opens the address screen, like the location button
        // but without logging or switching tab.
        addressDefaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportedActivity().replaceFragment(AddressFragment.newInstance(), true,
                        true);
            }
        });
        addressText = view.findViewById(R.id.txt_address);
        promotionsCard = view.findViewById(R.id.cvPromotions);
        selectedBrandCard = view.findViewById(R.id.cvSelectedBrand);
        // The card is routed through onClick to openSelectedBrand, which opens the first category
        // of the shown brand.
        selectedBrandCard.setOnClickListener(this);
        brandLabelText = view.findViewById(R.id.txt_brand_label);
        noPromoText = view.findViewById(R.id.txt_no_promo);
        bucketIcon = view.findViewById(R.id.img_bucket);
        categoriesText = view.findViewById(R.id.txt_special_categories);
        popularProductsText = view.findViewById(R.id.txt_popular_products);
        popularBrandsText = view.findViewById(R.id.txt_popular_brands);
        showBrandsText = view.findViewById(R.id.txt_show_brands);
        searchIcon = view.findViewById(R.id.img_search_icon);
        // Toggles the search bar layout each time the icon is tapped.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.GONE);
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                }
            }

        });

        chatButton = view.findViewById(R.id.img_chat);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat and coupons open under tab 1, each first logged as a merchant action under
                // the company's event name.
                getSupportedActivity().selectTab(1);
                BaseApplication.logEvent(getActivity(), company.getFullName() +
                        "_merchant_screen", "merchant_actions", "chat_screen_pressed");
                getSupportedActivity().replaceFragment(ChatFragment.newInstance(), true,
                        true);
            }
        });

        rewardButton = view.findViewById(R.id.img_reward);
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportedActivity().selectTab(1);
                BaseApplication.logEvent(getActivity(), company.getFullName() +
                        "_merchant_screen", "merchant_actions", "coupons_screen_pressed");
                getSupportedActivity().replaceFragment(CouponsRewardsFragment.newInstance(), true,
                        true);
            }
        });

        filtersButton = view.findViewById(R.id.btn_filters);
        // Shows or hides the filter chips by hand. filterByMerchantType also hides them when the
        // selected type has no chips.
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filtersRecycler.getVisibility() == View.VISIBLE) {
                    filtersRecycler.setVisibility(View.GONE);
                } else {
                    filtersRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

        promotionsPager = view.findViewById(R.id.viewpager);
        // Initial pager adapter. filterPromotions and the single-merchant path in loadMerchantData
        // later replace it with a new adapter holding promotions.
        promoAdapter = new PromotionsPagerAdapter(getActivity(), getSupportedActivity(), getSupportedActivity(), company, getSupportedActivity(), MerchantFragment.this);
        promotionsPager.setAdapter(promoAdapter);
        trackingOrdersLayout = view.findViewById(R.id.ll_tracking_orders);
        navigationButtonsLayout = view.findViewById(R.id.ll_navigation_buttons);
        hideShowButton = view.findViewById(R.id.img_hide_show);
        // Collapses or expands the navigation buttons and flips the arrow icon to match the new
        // state.
        hideShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationButtonsLayout.getVisibility() == View.VISIBLE) {
                    hideShowButton.setImageResource(R.drawable.ic_arrow_up_image);
                    navigationButtonsLayout.setVisibility(View.GONE);
                } else {
                    hideShowButton.setImageResource(R.drawable.ic_arrow_down_image);
                    navigationButtonsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        trackLayout = view.findViewById(R.id.layout_track);
        // The banner's track area opens order tracking, and the history area below opens the order
        // list. Both log the action first.
        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportedActivity() != null) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() +
                            "_merchant_screen", "merchant_actions", "track_screen_pressed");
                    getSupportedActivity().replaceFragment(TrackOrderFragment.newInstance(), true,
                            true);
                }
            }
        });

        historyLayout = view.findViewById(R.id.layout_history);
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportedActivity() != null) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() +
                            "_merchant_screen", "merchant_actions", "orders_screen_pressed");
                    getSupportedActivity().replaceFragment(MyOrdersFragment.newInstance(), true,
                            true);
                }
            }
        });
        statusOneText = view.findViewById(R.id.txt_status_one);
        orderNoText = view.findViewById(R.id.txt_order_no);
        statusTwoText = view.findViewById(R.id.txt_status_two);
        trackOrderText = view.findViewById(R.id.btn_track_order);
        historyOrderText = view.findViewById(R.id.btn_history_order);
        // The left arrow moves the pager one page forward and the right arrow one page back.
        // filterPromotions hides both arrows whenever it shows promotions.
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promotionsPager != null) {
                    promotionsPager.setCurrentItem(promotionsPager.getCurrentItem() + 1, true);
                }
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promotionsPager != null) {
                    promotionsPager.setCurrentItem(promotionsPager.getCurrentItem() - 1, true);
                }
            }
        });
        brandBgLayout = view.findViewById(R.id.ll_brand_bg);
        dataLayout = view.findViewById(R.id.ll_data_layout);
        progressLayout = view.findViewById(R.id.ll_progress);
        popularProductsLayout = view.findViewById(R.id.ll_popular_products);
        menuOneLayout = view.findViewById(R.id.ll_menu_one);
        menuOneLayout.setOnClickListener(this);
        menuTwoLayout = view.findViewById(R.id.ll_menu_two);
        menuTwoLayout.setOnClickListener(this);
        menuThreeLayout = view.findViewById(R.id.ll_menu_three);
        menuThreeLayout.setOnClickListener(this);
        menuFourLayout = view.findViewById(R.id.ll_menu_four);
        menuFourLayout.setOnClickListener(this);
        forwardCategoriesButton = view.findViewById(R.id.img_forward_categories);
        forwardCategoriesButton.setOnClickListener(this);
        forwardDealsButton = view.findViewById(R.id.img_forward_deals);
        forwardDealsButton.setOnClickListener(this);
        forwardProductsButton = view.findViewById(R.id.img_forward_products);
        forwardProductsButton.setOnClickListener(this);
        brandsSectionLayout = view.findViewById(R.id.ll_brands_section);
        brandsSectionLayout.setOnClickListener(this);
        // Needs the company loaded in onCreate, because the menu items take its colours and its
        // reward, reschedule and language settings.
        setupBoomMenuItems();

        // Single-merchant screen: shows the spinner and loads the saved merchant's catalogue
        // directly. With no saved merchant, the method returns and nothing loads.
        if (isSingleMerchant) {
            dataLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            Merchant selectedMerchant = preferences.getSelectedMerchant();
            if (selectedMerchant != null) {
                Log.d("BackButton", "Merchant----------------: Selected Merchant " + selectedMerchant.toString());
                loadMerchantData(selectedMerchant.getId(), true);
            } else {
                return;
            }
        } else {
            // Multi-merchant screen only: polling of active orders starts at once and repeats
            // every 40 seconds.
            startRefreshTimer();

            if (merchantTypes.size() > 0) {
                // MainActivity.merchantTypeOpened is static, so the first type is auto-selected
                // and fetched only until the flag is set here. Later views rebuild from cached
                // data through setupMerchantLists without a network call.
                if (!MainActivity.merchantTypeOpened) {
                    dataLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    MainActivity.merchantTypeOpened = true;

                    // With only one type the type strip is hidden, since there is nothing to
                    // choose.
                    if (merchantTypes.size() == 1) {
                        merchantTypesRecycler.setVisibility(View.GONE);
                    } else {
                        merchantTypesRecycler.setVisibility(View.VISIBLE);
                    }
                    // Opens the first type. Ids 10 and 3 switch to their own screens; any other id
                    // starts the nearby-merchant fetch.
                    onMerchantTypeSelected(merchantTypes.get(0));
                } else {
                    // Later views reuse the cache, passing the first type's id for promotions in
                    // case no type is saved.
                    setupMerchantLists((int) merchantTypes.get(0).getId());
                }
            } else {
                // With no cached merchant types, nothing is loaded and only a log line is written.
                Log.d("TotalProducts", "-----------Else");
            }
        }
    }

    @Override
    public void onMerchantTypeClick(MerchantTypes merchantType, int position) {
        // Redraws the strip so the adapter's highlight follows the tap. It then runs the
        // selection, refreshes the filter chips and refilters promotions from allPromotions.
        merchantTypesAdapter.notifyDataSetChanged();
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                "merchant_types_click", merchantType.getMerchant_name());
        onMerchantTypeSelected(merchantType);
        filterByMerchantType(merchantType.getId());
        filterPromotions(merchantType.getId(), true);
    }

    /**
     * action picks what happens: 1 selects the merchant and loads its data, 2 toggles its
     * favourite state, and 3 opens MerchantDetailsFragment. Other values do nothing. requestCode
     * is passed on to toggleFavorite, where MerchantsAdapter.ADD_FAVOURITE means add.
     */
    @Override
    public void onMerchantClick(Merchant merchant, int position, int requestCode, int action) {
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                "merchant_selected", merchant.getLong_name());

        if (action == 1) {
            preferences.saveSelectedMerchant(merchant);

            // A non-empty cart is kept only when the tapped merchant matches the stored merchant
            // id. Any other merchant first asks whether to clear the cart.
            if (getCartItemCount() > 0) {
                if (preferences.getSelectedMerchantId().equalsIgnoreCase(String.valueOf(merchant.getId()))) {
                    loadMerchantData(merchant.getId(), true);
                } else {
                    showClearCartDialog(merchant.getId());
                }
            } else {
                loadMerchantData(merchant.getId(), true);
            }
        } else if (action == 2) {
            toggleFavorite(merchant.getId(), position, requestCode);
        } else if (action == 3) {
            // The merchant id, type name and merchant are all stored before the details screen
            // replaces this one.
            preferences.setMerchantId(String.valueOf(merchant.getId()));
            preferences.setMerchantTypeName(selectedMerchantTypeName);
            preferences.saveSelectedMerchant(merchant);
            getSupportedActivity().replaceFragment(MerchantDetailsFragment.newInstance(), true, true);
        }
    }

    /**
     * Handles the active-order list fetched by requestActiveOrders. isAdded() guards against a
     * response that arrives after the fragment has left its activity. The status line is built
     * from translated pieces, so three orders read "You have  ( 3 )  active orders!".
     */
    @Override
    public void onResult(GetDriverLocationsResponce response, boolean status, String message) {
        if (response != null && isAdded()) {
            // Replaces the orders from the previous poll. The banner hides when the new list is
            // empty.
            activeOrders = response.getOrders();

            if (activeOrders.size() > 0) {
                String historyText = AppState.translate("History", labels);
                String trackText = AppState.translate("Track", labels);
                String details = AppState.translate("Check Status under History or Track your Order", labels);
                String activeOrdersText = AppState.translate("You have ", labels);
                String activeOrdersEndText = AppState.translate(" active orders!", labels);
                String orderNoHeadText = AppState.translate("Order #", labels);
                trackingOrdersLayout.setVisibility(View.VISIBLE);
                statusTwoText.setText(details);
                trackOrderText.setText(trackText);
                historyOrderText.setText(historyText);
                statusOneText.setText(activeOrdersText + " ( " + activeOrders.size() + " ) " + activeOrdersEndText);

                // One order shows its id. Two or more show the first two ids on separate lines,
                // for example "Order # 12" above "Order # 15".
                if (activeOrders.size() == 1) {
                    orderNoText.setText(orderNoHeadText + " " + activeOrders.get(0).getId());
                }

                if (activeOrders.size() >= 2) {
                    orderNoText.setText(orderNoHeadText + " " + activeOrders.get(0).getId() +
                            "\n" + orderNoHeadText + " " + activeOrders.get(1).getId());
                }
            } else {
                trackingOrdersLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBack() {
        FragmentManager fm = getFragmentManager();
        int count = fm != null ? fm.getBackStackEntryCount() : -1;
        // A count of -1 stands for no fragment manager. Only an empty back stack, meaning this is
        // the root screen, asks before exiting.
        if (count == 0) {
            showExitDialog();
        } else {
            if (getActivity() != null) {
                // Refreshes the caller's toolbar and unregisters this fragment before handing the
                // press to the activity. onViewReady registers it again when the view is rebuilt.
                if (listener != null) {
                    listener.refreshToolbar();
                }
                getSupportedActivity().setBackPressListener(null);
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onBrandClick(Brand brand, int position) {
        selectedBrandIndex = position;
        // showBrandProducts queries the same brand again and reassigns brandProducts, so this list
        // is replaced there.
        brandProducts = getDbHelper().getProductsByBrand(brand.getId());
        showBrandProducts(brand);
    }

    /**
     * checked true filters categories by the chip's merchant name; false clears the filter
     * with "".
     */
    @Override
    public void onFilterClick(MerchantFilterTypes filterType, boolean checked, int position) {
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_categories_screen",
                "categories_screen_filter", filterType.getMerchant_name());

        if (categoriesAdapter != null) {
            if (checked) {
                categoriesAdapter.getFilter().filter(filterType.getMerchant_name());
            } else {
                categoriesAdapter.getFilter().filter("");
            }
        }
    }

    @Override
    public void onDealClick(Deals deal, int position, int value) {
        preferences.saveSelectedDeal(deal);
        // Outside an active order session, the stored order is cleared before the deal screen
        // opens.
        if (!OrderSession.getInstance().isActive()) {
            getDbHelper().clearOrder();
        }
        // Hands on the listener from newInstance, which is null when the screen came from
        // newInstanceWithFlag.
        getSupportedActivity().replaceFragment(DealDetailsFragment.newInstance(listener), true, true);
    }

    @Override
    public void onCategoryClick(Category category, int position) {
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_categories_screen",
                "categories_screen_selection", category.getName());

        // The category named Deals, in any case, is a shortcut to the deals list. It opens only
        // when deals are cached in preferences; otherwise a toast is shown.
        if (category.getName().equalsIgnoreCase("Deals")) {
            List<Deals> deals = preferences.getDeals();

            if (deals != null && deals.size() > 0) {
                getSupportedActivity().replaceFragment(DealsFragment.newInstance(MerchantFragment.this), true, true);
            } else {
                Toast.makeText(getActivity(), AppState.translate("No deal found.", labels), Toast.LENGTH_LONG).show();
            }
        } else {
            // Other categories open their product list when any cached product belongs to them.
            // CategorySelection.selectedPosition is reset to -1 first, so the list starts with no
            // selection.
            if (hasProductsInCategory(category.getId())) {
                CategorySelection.selectedPosition = -1;
                getSupportedActivity().replaceFragment(CategoryProductsFragment.newInstance(category.getId(), MerchantFragment.this), true, true);
            } else {
                // A company whose type is named Water opens the product list even when the
                // category has no cached products. Other companies get a toast instead.
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
                    getSupportedActivity().replaceFragment(CategoryProductsFragment.newInstance(category.getId(), MerchantFragment.this), true, true);
                } else {
                    Toast.makeText(getActivity(), AppState.translate("No Items found against this category. Please select other category", labels), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onPromotionClick(Promotions promotion) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Filters on each change. The grid adapter exists only after a merchant's catalogue has
        // been shown, so earlier typing has no effect.
        if (categoriesAdapter != null) {
            categoriesAdapter.getFilter().filter(charSequence);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onProductClick(Product product, int position) {
        // The product is stored in static SessionData and also passed to the dialog.
        SessionData.selectedProduct = product;
        ProductDetailsDialog.showProductDialog(getSupportedActivity().getSupportFragmentManager(), product);
    }

    @Override
    public void refreshToolbar() {
        // Called back by screens this one opened. It hides the action bar again, but only on the
        // multi-merchant screen.
        if (getSupportedActivity() != null && !isSingleMerchant) {
            getSupportedActivity().getSupportActionBar().hide();
        }
    }

    /**
     * Positions follow the order built in initSortFilters: 0 Free Delivery gives "free", 1 gives
     * "Top Rated", 2 gives "Discount", and 3 Favourite gives "favourite". These strings are filter
     * keys for MerchantsAdapter, so reordering the list or renaming a key breaks the mapping. Any
     * other position, or checked false, clears the filter with "".
     */
    @Override
    public void onSortFilterClick(MerchantSortFilter sortFilter, boolean checked, int position) {
        if (merchantsAdapter != null) {
            if (checked) {
                if (position == 3) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                            "merchant_filter", "favourite");
                    merchantsAdapter.getFilter().filter("favourite");
                } else if (position == 2) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                            "merchant_filter", "Discount");
                    merchantsAdapter.getFilter().filter("Discount");
                } else if (position == 1) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                            "merchant_filter", "Top Rated");
                    merchantsAdapter.getFilter().filter("Top Rated");
                } else if (position == 0) {
                    BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                            "merchant_filter", "free");
                    merchantsAdapter.getFilter().filter("free");
                } else {
                    merchantsAdapter.getFilter().filter("");
                }
            } else {
                merchantsAdapter.getFilter().filter("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Chooses the action by comparing the clicked view with the stored view fields.
        if (view == menuTwoLayout) {
            getSupportedActivity().replaceFragment(MenuShortcutFragment.newInstance(), true,
                    true);
        } else if (view == menuThreeLayout) {
            BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                    "merchant_actions", "coupons_screen_pressed");
            getSupportedActivity().replaceFragment(CouponsRewardsFragment.newInstance(), true,
                    true);
        } else if (view == menuFourLayout) {
            getSupportedActivity().replaceFragment(AccountFragment.newInstance(), true,
                    true);
        } else if (view == forwardCategoriesButton) {
            getSupportedActivity().replaceFragment(SelectCategoriesFragment.newInstance(MerchantFragment.this), true, true);
        } else if (view == forwardDealsButton) {
            // Same check as the Deals category in onCategoryClick: the list opens only when cached
            // deals exist.
            List<Deals> deals = preferences.getDeals();
            if (deals != null && deals.size() > 0) {
                getSupportedActivity().replaceFragment(DealsFragment.newInstance(MerchantFragment.this), true, true);
            } else {
                Toast.makeText(getActivity(), AppState.translate("No deal found.", labels), Toast.LENGTH_LONG).show();
            }
        } else if (view == forwardProductsButton) {
        } else if (view == brandsSectionLayout) {
            // The brand list screen is told whether this is the single-merchant screen, which
            // decides where brands come from.
            getSupportedActivity().replaceFragment(SelectBrandsFragment.newInstance(MerchantFragment.this, isSingleMerchant), true, true);
        } else if (view == selectedBrandCard) {
            openSelectedBrand();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. loadCompany and the preference store must exist before loadLanguage,
        // and all three before onViewReady builds views with colours and labels.
        setHasOptionsMenu(true);
        onBaseCreate();
        loadCompany();
        preferences = new PaymentDialog(getActivity());
        loadLanguage();
        // The update lookup starts here once. checkForUpdate consumes its result on each resume.
        appUpdateManager = AppUpdateManagerFactory.create(getActivity());
        updateTask = appUpdateManager.getAppUpdateInfo();
        userLocation = new Location("");
        languageName = preferences.getLanguageName(getActivity());
        // A saved language at position 1 sets the window right-to-left; any other found language
        // sets it left-to-right. When no language matches, the layout is left-to-right with the en
        // locale.
        SourceLanguage language = AppState.findLanguage(languageName);

        if (language != null) {
            if (language.getPosition() == 1) {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            AppState.setLocale(getActivity(), language.getCode());
            preferences.setLanguageName(getActivity(), language.getName());
        } else {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            AppState.setLocale(getActivity(), "en");
        }

        // Receiver for the flash-deal countdown. timerText can be null before the view exists,
        // hence the check before writing.
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // getExtras() is read directly, so each "dealTimeUpdate" broadcast must carry
                    // extras. A missing "time" value sets null text.
                    String time = intent.getExtras().getString("time", null);
                    if (timerText != null) {
                        timerText.setText(time);
                    }
                }
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu, so this fragment adds no items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows the action bar again for the screen that follows, then removes the countdown
        // receiver registered in onResume.
        if (getSupportedActivity() != null) {
            getSupportedActivity().getSupportActionBar().show();
        }
        onBaseDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timeReceiver);
    }

    /**
     * Stops this view's refresh timer and logs the end of the screen, paired with the "start"
     * event in onStart.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                "merchant_screen_status", "end");
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_basket) {
            showCheckoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getSupportedActivity() != null) {
            getSupportedActivity().getSupportActionBar().show();
        }
        if (promoHandler != null) {
            // Stops the promotion rotation. onResume does not restart it; only filterPromotions or
            // the single-merchant path in loadMerchantData starts a new one.
            promoHandler.removeCallbacks(promoRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onBaseResume();
        // Registered on each resume under the "dealTimeUpdate" action used by the countdown
        // sender.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(timeReceiver,
                new IntentFilter("dealTimeUpdate"));

        if (getSupportedActivity() != null && !isSingleMerchant) {
            getSupportedActivity().getSupportActionBar().hide();
        }
        // showGreeting fills userLocation from the default address. applyLabels then overwrites
        // layout texts with translations, after applyColors has set their colours.
        showGreeting();
        showOrderStatusIfNeeded();
        applyColors();
        applyLabels();
        // Adds fresh listeners to the same update task on every resume. A task that has already
        // finished calls them at once, so the update dialog can reappear each time the screen
        // returns.
        checkForUpdate();
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                "merchant_screen_status", "start");
    }

    private void loadMerchantsByType(final int merchantTypeID) {
        // Fetches nearby merchants only while none are cached; otherwise the cached list is
        // filtered at once, with no request.
        if (merchants == null || merchants.size() == 0) {
            getApi().getNearMerchants(new ResultCallback<NearMerchant>() {
                @Override
                public void onResult(NearMerchant response, boolean status, String message) {
                    // A failed status shows a toast while attached and leaves the lists as they
                    // were.
                    if (status) {
                        merchants = response.getMerchants();
                        if (merchants != null) {
                            filterMerchantsByType(merchantTypeID);
                        }
                        // A non-empty promotion list replaces allPromotions, and the saved type's
                        // id takes precedence over the requested one. No promotions shows the
                        // empty layout.
                        if (response.getPromotion() != null && response.getPromotion().size() > 0) {
                            if (allPromotions != null) {
                                allPromotions.clear();
                            }
                            allPromotions = (ArrayList<Promotions>) response.getPromotion();

                            if (selectedMerchantType != null) {
                                filterPromotions(selectedMerchantType.getId(), true);
                            } else {
                                filterPromotions(merchantTypeID, true);
                            }
                        } else {
                            promotionsPager.setVisibility(View.GONE);
                            noPromoLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (getActivity() != null) {
                            String noMerchant = AppState.translate("No Merchant found against your selected location.", labels);
                            Toast.makeText(getActivity(), noMerchant, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            filterMerchantsByType(merchantTypeID);
        }
    }

    private void requestActiveOrders() {
        // The poll's result arrives in this fragment's onResult. RefreshTask calls this from the
        // Timer thread.
        new NetworkClient(getActivity()).getDriverLocations(MerchantFragment.this);
    }

    private int getSecondaryTextColor() {
        // Falls back to a fixed default colour when the company has none. A non-empty value must
        // be a string Color.parseColor accepts, or it throws IllegalArgumentException.
        int secondaryTextColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            secondaryTextColor = Color.parseColor(company.getSecondaryTextColour());
        }

        return secondaryTextColor;
    }

    private void loadLanguage() {
        savedLanguageId = preferences.getLanguageId(getActivity());
        languageName = preferences.getLanguageName(getActivity());
        // Labels are cleared first. English, or a language id of 0 or -1, leaves translate with an
        // empty list, so texts stay as given.
        if (labels != null) {
            labels.clear();
        }
        if (!languageName.equalsIgnoreCase("English")) {
            if (savedLanguageId != 0 && savedLanguageId != -1) {
                if (getDbHelper() != null) {
                    // Replaces the static list object with the database labels for the saved
                    // language id, rather than filling the cleared one.
                    labels = getDbHelper().getLanguageLabels("10", savedLanguageId);
                }
            }
        }
    }

    private void showGreeting() {
        // Hours 0 to 11 give morning, 12 to 15 afternoon, and 16 to 23 evening. For example, 14:30
        // gives hour 14 and "Good Afternoon".
        int hr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String greetings = "Good Evening";

        if (hr >= 0 && hr < 12) {
            greetings = "Good Morning";
        } else if (hr >= 12 && hr < 16) {
            greetings = "Good Afternoon";
        } else if (hr >= 16 && hr < 21) {
            greetings = "Good Evening";
        } else if (hr >= 21 && hr < 24) {
            greetings = "Good Evening";
        } else {
            greetings = "";
        }

        // With a customer, the text becomes "<translated greeting>, <name>". The default-address
        // code h, w or o (any case) chooses which address, label and coordinates are used.
        if (customer != null) {
            addressText.setVisibility(View.VISIBLE);
            greetings = AppState.translate(greetings, labels) + ", " + customer.getName();
            greetingsText.setText(greetings);
            if (customer.getDefault_address().equalsIgnoreCase("h")) {
                addressText.setText(customer.getAddress());
                addressDefaultText.setText(AppState.translate("Home", labels));
                // Home coordinates are passed straight in. Work and other coordinates are strings,
                // and Double.parseDouble throws on null or non-numeric text.
                userLocation.setLatitude(customer.getLatitude());
                userLocation.setLongitude(customer.getLongitude());
            } else if (customer.getDefault_address().equalsIgnoreCase("w")) {
                addressText.setText(customer.getWork_address());
                addressDefaultText.setText(AppState.translate("Work", labels));
                userLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                userLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
            } else if (customer.getDefault_address().equalsIgnoreCase("o")) {
                addressText.setText(customer.getOther_address());
                addressDefaultText.setText(AppState.translate("Other", labels));
                userLocation.setLatitude(Double.parseDouble(customer.getOther_latitude()));
                userLocation.setLongitude(Double.parseDouble(customer.getOther_longitude()));
            }
        } else {
            // Without a customer, only the translated greeting shows, and both address lines are
            // hidden.
            greetings = AppState.translate(greetings, labels);
            greetingsText.setText(greetings);
            addressText.setVisibility(View.GONE);
            addressDefaultText.setVisibility(View.GONE);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void checkForUpdate() {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        String versionName = packageInfo.versionName;
        // Listeners go on the task created in onCreate. A success hands the update info to
        // handleAppUpdate.
        updateTask.addOnSuccessListener(
                new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        handleAppUpdate(appUpdateInfo);
                    }
                });
        updateTask.addOnFailureListener(
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed lookup is only logged; the screen carries on without a dialog.
                        Log.d("UpdateAvailable", "--------------------------Error: " + e.getLocalizedMessage());
                    }
                });
    }

    private void handleAppUpdate(AppUpdateInfo appUpdateInfo) {
        // Only UPDATE_AVAILABLE shows the dialog. Any other availability, such as an update
        // already in progress, is ignored.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            showUpdateDialog();
        }
    }

    private void setupBoomMenu(View view) {
        boomMenuButton =
                view.findViewById(R.id.right_bmb_menu);
        boomMenuButton.setButtonEnum(ButtonEnum.TextOutsideCircle);
        boomMenuButton.setHighlightedColor(R.color.white);
        boomMenuButton.setNormalColor(R.color.white);
        boomMenuButton.setUnableColor(R.color.white);
        boomMenuButton.setShadowColor(R.color.white);

        // The piece and button layout must match the number of buttons setupBoomMenuItems adds.
        // The base is Track, My Orders, Account and Logout, plus Reschedule, Language and Reward
        // Points when enabled. For example, rewards on, no languages and reschedule on gives six
        // buttons and DOT_6_3.
        if (company != null && company.getIs_reward_points() == 1) {
            if (AppState.getAvailableLanguages().isEmpty()) {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_2);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_2);
                }
            } else {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                }
            }
        } else {
            if (AppState.getAvailableLanguages().isEmpty()) {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_2);
                }
            } else {
                if (company.getConsumerReschedule() == 1) {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_3);
                } else {
                    boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                }
            }
        }

        boomMenuButton.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onBackgroundClick() {
            }

            @Override
            public void onBoomWillHide() {
            }

            @Override
            public void onBoomDidHide() {
            }

            @Override
            public void onBoomWillShow() {
            }

            @Override
            public void onClicked(int index, BoomButton boomButton) {
                // Only clicks are handled. index is the button's position in the order
                // setupBoomMenuItems added them.
                onBoomMenuItemClick(index);
            }

            @Override
            public void onBoomDidShow() {
            }
        });
    }

    private void showOrderStatusDialog() {
        // Builds the post-order dialog from values kept in preferences under "order_id" and
        // "order_1" to "order_5", with every label translated.
        String status = AppState.translate("Check Status under History or Track your Order", labels);
        String orderStatus = AppState.translate("Thank You!", labels);
        String history = AppState.translate("History", labels);
        String track = AppState.translate("Track", labels);
        String detailText = AppState.translate("Delivery charges for your order", labels);
        String deliveryCharge = AppState.translate("Dlv. Charge", labels);
        String additionalPrice = AppState.translate("Add. Price", labels);
        String vat = AppState.translate("Tax", labels);
        String totalAmount = AppState.translate("Total Amt", labels);
        String orderId = AppState.translate("Order #", labels);

        if (getSupportedActivity() != null && !isSingleMerchant) {
            getSupportedActivity().getSupportActionBar().hide();
        }

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_myalert_layout);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        View viewBar = dialog.findViewById(R.id.viewBar);
        viewBar.setBackgroundColor(getPrimaryColor());

        TextView orderIdText = dialog.findViewById(R.id.txt_order_id);
        // The order number line is filled only when a non-empty "order_id" is stored.
        if (preferences.getValue("order_id") != null && preferences.getValue("order_id").length() > 0) {
            orderIdText.setText(orderId + " " + preferences.getValue("order_id"));
        }

        TextView statusText = dialog.findViewById(R.id.txt_order_status);
        statusText.setText(status);
        TextView orderText = dialog.findViewById(R.id.txt_title);
        orderText.setText(orderStatus);
        TextView messageText = dialog.findViewById(R.id.txt_message);
        messageText.setTextColor(getSecondaryTextColor());
        messageText.setText(status);
        TextView okText = dialog.findViewById(R.id.btn_ok);
        okText.setText(history);
        LinearLayout priceLayout = dialog.findViewById(R.id.layout_price_details);
        TextView detailHeadText = dialog.findViewById(R.id.txt_detail);
        detailHeadText.setTextColor(getSecondaryTextColor());
        detailHeadText.setText(detailText);
        // Headings pair with values in order: delivery charge with order_1, additional price with
        // order_2, tax with order_3, and total with order_4.
        TextView priceHeadText = dialog.findViewById(R.id.txt_head_price);
        priceHeadText.setTextColor(getSecondaryTextColor());
        priceHeadText.setText(deliveryCharge);
        TextView additionalHeadText = dialog.findViewById(R.id.txt_head_additional);
        additionalHeadText.setTextColor(getSecondaryTextColor());
        additionalHeadText.setText(additionalPrice);
        TextView destinationHeadText = dialog.findViewById(R.id.txt_head_destination);
        destinationHeadText.setTextColor(getSecondaryTextColor());
        destinationHeadText.setText(vat);
        TextView vatHeadText = dialog.findViewById(R.id.txt_head_vat);
        vatHeadText.setTextColor(getSecondaryTextColor());
        vatHeadText.setText(totalAmount);
        TextView priceText = dialog.findViewById(R.id.txt_value_price);
        priceText.setTextColor(getSecondaryTextColor());
        TextView additionalText = dialog.findViewById(R.id.txt_value_additional);
        additionalText.setTextColor(getSecondaryTextColor());
        TextView destinationText = dialog.findViewById(R.id.txt_vale_destination);
        destinationText.setTextColor(getSecondaryTextColor());
        TextView vatText = dialog.findViewById(R.id.txt_value_vat);
        vatText.setTextColor(getSecondaryTextColor());

        if (preferences.getValue("order_1") != null && preferences.getValue("order_1").length() > 0) {
            priceText.setText(AppState.formatPrice(preferences.getValue("order_1"), preferences.getLanguageName(getActivity())));
            additionalText.setText(AppState.formatPrice(preferences.getValue("order_2"), preferences.getLanguageName(getActivity())));
            destinationText.setText(AppState.formatPrice(preferences.getValue("order_3"), preferences.getLanguageName(getActivity())));
            vatText.setText(AppState.formatPrice(preferences.getValue("order_4"), preferences.getLanguageName(getActivity())));

            // The tax row is hidden when order_3 is exactly "0.0", and also when no order_1 value
            // is stored.
            if (!preferences.getValue("order_3").equalsIgnoreCase("0.0")) {
                destinationHeadText.setVisibility(View.VISIBLE);
                destinationText.setVisibility(View.VISIBLE);
            } else {
                destinationHeadText.setVisibility(View.GONE);
                destinationText.setVisibility(View.GONE);
            }
        } else {
            destinationHeadText.setVisibility(View.GONE);
            destinationText.setVisibility(View.GONE);
        }

        // The price block shows only for companies of type Marketplace.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        // An order_5 value of "3" swaps the status line for the reservation message and hides
        // prices; "4" hides prices only.
        if (preferences.getValue("order_5") != null) {
            if (preferences.getValue("order_5").equalsIgnoreCase("3")) {
                statusText.setText(AppState.translate("Your Dine In Reservation has been made", labels));
                priceLayout.setVisibility(View.GONE);
            } else if (preferences.getValue("order_5").equalsIgnoreCase("4")) {
                priceLayout.setVisibility(View.GONE);
            }
        }

        // The track area closes the dialog and opens tracking. The my-orders area cancels it and
        // opens order history.
        LinearLayout trackLayout = dialog.findViewById(R.id.layout_track);
        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getSupportedActivity() != null) {
                    getSupportedActivity().replaceFragment(TrackOrderFragment.newInstance(), true,
                            true);
                }
            }
        });

        TextView btnDialogCancel = dialog.findViewById(R.id.btn_cancel);
        btnDialogCancel.setText(track);
        LinearLayout myOrdersLayout = dialog.findViewById(R.id.layout_my);
        myOrdersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (getSupportedActivity() != null) {
                    getSupportedActivity().replaceFragment(MyOrdersFragment.newInstance(), true,
                            true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Indexes are positions in the order setupBoomMenuItems added the buttons, so each branch here
     * mirrors a branch there. Reward Points is added only when the company has reward points. In
     * that case the slot after Account (or after Language) is Reward Points; otherwise it is
     * Logout, which is why that index checks getIs_reward_points() again. When languages are
     * available, every company type gets the same actions, each screen opening under tab 1.
     */
    private void onBoomMenuItemClick(int index) {
        if (AppState.getAvailableLanguages().isEmpty()) {
            if (company.getConsumerReschedule() == 1) {
                if (index == 0) {
                    // Tracking and rescheduling need a connection. Without one, the dialog
                    // offering Wi-Fi settings is shown instead.
                    if (NetworkClient.isConnected()) {
                        getSupportedActivity().replaceFragment(TrackOrderFragment.newInstance(), true,
                                true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 1) {
                    if (NetworkClient.isConnected()) {
                        getSupportedActivity().replaceFragment(RescheduleFragment.newInstance(), true,
                                true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 2) {
                    getSupportedActivity().replaceFragment(MyOrdersFragment.newInstance(), true,
                            true);
                } else if (index == 3) {
                    getSupportedActivity().replaceFragment(AccountFragment.newInstance(), true,
                            true);
                } else if (index == 4) {
                    if (company != null && company.getIs_reward_points() == 1) {
                        getSupportedActivity().replaceFragment(RewardPointsFragment.newInstance(), true,
                                true);
                    } else {
                        // Logout removes the stored user token and flags the messaging token for
                        // an update. It then opens the login screen and finishes this activity.
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getSupportedActivity().finish();
                    }
                } else if (index == 5) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getSupportedActivity().finish();
                }
            } else {
                if (index == 0) {
                    if (NetworkClient.isConnected()) {
                        getSupportedActivity().replaceFragment(TrackOrderFragment.newInstance(), true,
                                true);
                    } else {
                        showWifiDialog();
                    }
                } else if (index == 1) {
                    getSupportedActivity().replaceFragment(MyOrdersFragment.newInstance(), true,
                            true);
                } else if (index == 2) {
                    getSupportedActivity().replaceFragment(AccountFragment.newInstance(), true,
                            true);
                } else if (index == 3) {
                    if (company != null && company.getIs_reward_points() == 1) {
                        getSupportedActivity().replaceFragment(RewardPointsFragment.newInstance(), true,
                                true);
                    } else {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getSupportedActivity().finish();
                    }
                } else if (index == 4) {
                    PreferencesManager.remove("user_token_pref");
                    PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getSupportedActivity().finish();
                }
            }
        } else {
            // When languages are available and the company is null, no index does anything.
            if (company != null) {
                if (company.getConsumerReschedule() == 1) {
                    if (index == 0) {
                        if (NetworkClient.isConnected()) {
                            // In this branch every screen except Reward Points first switches to
                            // tab 1. Language opens the picker in place.
                            getSupportedActivity().selectTab(1);
                            getSupportedActivity().replaceFragment(TrackOrderFragment.newInstance(), true,
                                    true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 1) {
                        if (NetworkClient.isConnected()) {
                            getSupportedActivity().selectTab(1);
                            getSupportedActivity().replaceFragment(RescheduleFragment.newInstance(), true,
                                    true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 2) {
                        getSupportedActivity().selectTab(1);
                        getSupportedActivity().replaceFragment(MyOrdersFragment.newInstance(), true,
                                true);
                    } else if (index == 3) {
                        getSupportedActivity().selectTab(1);
                        getSupportedActivity().replaceFragment(AccountFragment.newInstance(), true,
                                true);
                    } else if (index == 4) {
                        showLanguageDialog();
                    } else if (index == 5) {
                        if (company != null && company.getIs_reward_points() == 1) {
                            getSupportedActivity().replaceFragment(RewardPointsFragment.newInstance(), true,
                                    true);
                        } else {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getSupportedActivity().finish();
                        }
                    } else if (index == 6) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getSupportedActivity().finish();
                    }
                } else {
                    if (index == 0) {
                        if (NetworkClient.isConnected()) {
                            getSupportedActivity().selectTab(1);
                            getSupportedActivity().replaceFragment(TrackOrderFragment.newInstance(), true,
                                    true);
                        } else {
                            showWifiDialog();
                        }
                    } else if (index == 1) {
                        getSupportedActivity().selectTab(1);
                        getSupportedActivity().replaceFragment(MyOrdersFragment.newInstance(), true,
                                true);
                    } else if (index == 2) {
                        getSupportedActivity().selectTab(1);
                        getSupportedActivity().replaceFragment(AccountFragment.newInstance(), true,
                                true);
                    } else if (index == 3) {
                        showLanguageDialog();
                    } else if (index == 4) {
                        if (company != null && company.getIs_reward_points() == 1) {
                            getSupportedActivity().replaceFragment(RewardPointsFragment.newInstance(), true,
                                    true);
                        } else {
                            PreferencesManager.remove("user_token_pref");
                            PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getSupportedActivity().finish();
                        }
                    } else if (index == 5) {
                        PreferencesManager.remove("user_token_pref");
                        PreferencesManager.putBoolean("NEED_TO_UPDATE_FCM_TOKEN", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getSupportedActivity().finish();
                    }
                }
            }
        }
    }

    /**
     * Opens the first category of the brand at selectedBrandIndex in the brand strip, but only
     * when that category has products. Otherwise nothing happens.
     */
    private void openSelectedBrand() {
        if (brands != null && brands.size() > 0) {
            Brand brand = brands.get(selectedBrandIndex);
            if (brand != null) {
                // Only the brand's first category is used. Its check reads the products cached in
                // preferences.
                Category category = brand.getListCategory().get(0);
                if (category != null) {
                    if (hasProductsInCategory(category.getId())) {
                        CategorySelection.selectedPosition = -1;
                        getSupportedActivity().replaceFragment(CategoryProductsFragment.newInstance(category.getId(), MerchantFragment.this), true, true);
                    }
                }
            } else {
                Toast.makeText(getActivity(), AppState.translate("No Items found against this Brand. Please select other Brand", labels), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void loadCompany() {
        // Only the first company row is used. With no rows, company stays null and the colour
        // helpers use their defaults.
        List<Company> companyList = getDbHelper().getCompanies();
        if (companyList != null && companyList.size() > 0) {
            company = companyList.get(0);
        }
    }

    /**
     * The confirmation appears only when the current order has at least one item. Otherwise a
     * short toast is shown.
     */
    private void showCheckoutDialog() {
        Order order = getDbHelper().getCurrentOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            String messageText = AppState.translate("Want to checkout?", labels);
            String title = AppState.translate("Confirmation", labels);
            String checkout = AppState.translate("Checkout", labels);
            String addMore = AppState.translate("Add More", labels);

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user must pick Checkout or Add More to close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_layout);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            TextView titleText = dialog.findViewById(R.id.txt_title);
            titleText.setTextColor(getSecondaryTextColor());
            titleText.setText(title);
            TextView messageTextView = dialog.findViewById(R.id.txt_message);
            messageTextView.setTextColor(getSecondaryTextColor());
            messageTextView.setText(messageText);
            TextView okText = dialog.findViewById(R.id.btn_ok);
            okText.setBackgroundColor(getButtonBackgroundColor());
            okText.setText(checkout);
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Checkout is added on top of this screen, in the same variant the basket
                    // button uses.
                    if (AppState.usesAlternateLayout()) {
                        getSupportedActivity().addFragment(AlternateCheckoutFragment.newInstance(MerchantFragment.this), true,
                                true);
                    } else {
                        getSupportedActivity().addFragment(CheckoutFragment.newInstance(MerchantFragment.this), true,
                                true);
                    }
                }
            });

            TextView cancelText = dialog.findViewById(R.id.btn_cancel);
            cancelText.setBackgroundColor(getButtonBackgroundColor());
            cancelText.setText(addMore);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            dialog.show();
        } else {
            String msg = AppState.translate("No product added. Please add a product.", labels);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showExitDialog() {
        String messageText = AppState.translate("Are you sure you want to exit?", labels);
        String title = AppState.translate("Confirmation", labels);
        String yes = AppState.translate("Yes", labels);
        String no = AppState.translate("No", labels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only Yes or No closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = dialog.findViewById(R.id.txt_title);
        titleText.setTextColor(getSecondaryTextColor());
        titleText.setText(title);
        TextView messageTextView = dialog.findViewById(R.id.txt_message);
        messageTextView.setTextColor(getSecondaryTextColor());
        messageTextView.setText(messageText);
        TextView okText = dialog.findViewById(R.id.btn_ok);
        okText.setText(yes);
        okText.setTextColor(getSecondaryTextColor());
        okText.setBackgroundColor(getButtonBackgroundColor());
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Yes leaves this root screen the same way onBack leaves a deeper one: refresh the
                // caller's toolbar, unregister, and let the activity handle the press.
                if (getActivity() != null) {
                    if (listener != null) {
                        listener.refreshToolbar();
                    }
                    getSupportedActivity().setBackPressListener(null);
                    getActivity().onBackPressed();
                }
            }
        });

        TextView cancelText = dialog.findViewById(R.id.btn_cancel);
        cancelText.setText(no);
        cancelText.setTextColor(getSecondaryTextColor());
        cancelText.setBackgroundColor(getButtonBackgroundColor());
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void showClearCartDialog(final long merchantID) {
        String messageText = AppState.translate("Selected Items from other Merchant in your Checkout Basket will be removed, Please confirm.", labels);
        String title = AppState.translate("Alert", labels);
        String yes = AppState.translate("Continue", labels);
        String no = AppState.translate("Cancel", labels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_layout);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = dialog.findViewById(R.id.txt_title);
        titleText.setTextColor(getSecondaryTextColor());
        titleText.setText(title);
        TextView messageTextView = dialog.findViewById(R.id.txt_message);
        messageTextView.setTextColor(getSecondaryTextColor());
        messageTextView.setText(messageText);
        TextView okText = dialog.findViewById(R.id.btn_ok);
        okText.setBackgroundColor(getButtonBackgroundColor());
        okText.setText(yes);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Continue clears both the cart in preferences and the stored order before loading
                // the new merchant's catalogue. Cancel leaves the cart and the loaded catalogue
                // alone.
                preferences.clearCart();
                getDbHelper().clearOrder();
                loadMerchantData(merchantID, true);
            }
        });

        TextView cancelText = dialog.findViewById(R.id.btn_cancel);
        cancelText.setBackgroundColor(getButtonBackgroundColor());
        cancelText.setText(no);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    private void loadDeals() {
        List<Deals> deals = preferences.getDeals();

        // Both lists are emptied together; onViewReady creates both, so checking one is enough.
        if (flashDeals != null) {
            flashDeals.clear();
            regularDeals.clear();
        }

        if (deals != null && deals.size() > 0) {
            for (int i = 0; i < deals.size(); i++) {
                // A flash deal counts only with an expiry. Its ".000000" fraction is removed so
                // the text parses as yyyy-MM-dd HH:mm:ss.
                if (deals.get(i).isIs_flash() && deals.get(i).getExpiry_datetime() != null) {
                    String expiryDateTime = deals.get(i).getExpiry_datetime().getDate().replace(".000000", "");
                    Calendar currentTime = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateTime = dateFormat.format(currentTime.getTime());
                    // getTimeDifference returns "00:00:00" for an expiry at or before now, and for
                    // text that does not parse.
                    String time = getTimeDifference(currentDateTime, expiryDateTime);

                    // expired flash deals are left out
                    if (!time.equalsIgnoreCase("00:00:00")) {
                        regularDeals.add(deals.get(i));
                    }
                } else if (!deals.get(i).isIs_flash()) {
                    regularDeals.add(deals.get(i));
                }
            }
        }

        // Copies at most three deals, because the loop stops after index 2. For example, five
        // regular deals give indexes 0, 1 and 2.
        if (regularDeals.size() > 0) {
            for (int i = 0; i < regularDeals.size(); i++) {
                flashDeals.add(regularDeals.get(i));
                if (i == 2) {
                    break;
                }
            }
        }

        // A new adapter is built on every load. With no deals, the whole section hides.
        if (flashDeals != null && flashDeals.size() > 0) {
            dealsLayout.setVisibility(View.VISIBLE);
            dealsAdapter = new DealsAdapter(getActivity(), flashDeals, MerchantFragment.this,
                    null, company, false, false);
            dealsRecycler.setAdapter(dealsAdapter);
        } else {
            dealsLayout.setVisibility(View.GONE);
        }
    }

    private void loadBrands() {
        List<Brand> brandList;

        // The single-merchant screen uses brands saved for that merchant; the home screen uses the
        // database.
        if (isSingleMerchant) {
            brandList = preferences.getBrands();
        } else {
            brandList = getDbHelper().getBrands();
        }

        // A null or empty source leaves the previous brands untouched. Otherwise the list is
        // cleared and refilled.
        if (brandList != null && brandList.size() > 0) {
            if (brands != null) {
                brands.clear();
            }
            for (int i = 0; i < brandList.size(); i++) {
                // A brand named Delivery, in any case, never appears in the strip.
                if (!brandList.get(i).getName().equalsIgnoreCase("Delivery")) {
                    brands.add(brandList.get(i));
                }
            }
        }
    }

    /**
     * Each helper does nothing when company is null or its colour is empty, so the layout's
     * colours stay.
     */
    private void applyColors() {
        applyCardColor(titleCard);
        applyPrimaryText(subMerchantsText);
        applyPrimaryBackground(brandBgLayout);

        // In the alternate layout, the promotions card keeps its layout colour.
        if (!AppState.usesAlternateLayout()) {
            applyCardColor(promotionsCard);
        }
        applyCardColor(selectedBrandCard);
        applySecondaryText(specialOffersText);
        applySecondaryText(categoriesText);
        applySecondaryText(popularProductsText);
        applySecondaryText(popularBrandsText);

        applyPrimaryBackground(trackingOrdersLayout);
        applyPrimaryText(addressDefaultText);
        applyPrimaryText(greetingsText);
        applyPrimaryText(addressText);
        applyPrimaryText(brandLabelText);
        applyPrimaryText(statusOneText);
        applyPrimaryText(orderNoText);
        applyPrimaryText(statusTwoText);
        applyPrimaryText(trackOrderText);
        applyPrimaryText(historyOrderText);
        applySecondaryText(noPromoText);
        applyIconTint(bucketIcon);
    }

    private void applyLabels() {
        // With no labels, which is the case for English, the layout texts stay untranslated.
        if (labels != null && labels.size() > 0) {
            String title = getString(R.string.select_merchant);
            MainActivity.setToolbarTitle(AppState.translate(title, labels), true,
                    true);
            noPromoText.setText(AppState.translate("No promotion available.", labels));
            searchEdit.setHint(AppState.translate("What do you want to search?", labels));
            specialOffersText.setText(AppState.translate("Special offers", labels));
            categoriesText.setText(AppState.translate("Categories", labels));
            popularProductsText.setText(AppState.translate("Popular products", labels));
            popularBrandsText.setText(AppState.translate("Brands", labels));
            showBrandsText.setText(AppState.translate("Show All", labels));
        }
    }

    private void applyPrimaryBackground(View view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            // An alpha of 18 out of 255 gives a faint tint of the primary colour, about 7%
            // opacity.
            view.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(company.getColorPrimary()), 18));
        }
    }

    private void applyIconTint(ImageView image) {
        if (company != null && company.getIconColour().length() > 0) {
            image.setColorFilter(Color.parseColor(company.getIconColour()));
        }
    }

    private void applyCardColor(CardView card) {
        if (company != null && company.getColorPrimary().length() > 0) {
            card.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    private void applyPrimaryText(TextView text) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            text.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    private void applySecondaryText(TextView text) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            text.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Adds the merchant to favourites when requestCode is ADD_FAVOURITE and removes it for any
     * other value. position indexes filteredMerchants, so it must be the position in that list.
     * The local flag changes only after the server reports success; a failure shows the server
     * message.
     */
    private void toggleFavorite(long id, final int position, final int requestCode) {
        String message = AppState.translate(getString(R.string.submitting_request), labels);
        // Shows a blocking progress message while the request runs; both callbacks hide it.
        showProgress(message, false);
        String merchantID = String.valueOf(id);

        if (requestCode == MerchantsAdapter.ADD_FAVOURITE) {
            getApi().addFavourite(merchantID, new ResultCallback<Object>() {
                @Override
                public void onResult(Object response, boolean status, String message) {
                    hideProgress();
                    if (status) {
                        // The size check only rules out an empty list; position must still fall
                        // within filteredMerchants.
                        if (filteredMerchants.size() > 0) {
                            filteredMerchants.get(position).setIs_favorite(true);
                        }
                        merchantsAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            getApi().removeFavourite(merchantID, new ResultCallback<Object>() {
                @Override
                public void onResult(Object response, boolean status, String message) {
                    hideProgress();
                    if (status) {
                        if (filteredMerchants.size() > 0) {
                            filteredMerchants.get(position).setIs_favorite(false);
                        }
                        merchantsAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void showOrderStatusIfNeeded() {
        if (preferences.shouldShowOrderDialog(getActivity())) {
            if (getSupportedActivity() != null && !isSingleMerchant) {
                getSupportedActivity().getSupportActionBar().hide();
            }
            // The flag is cleared before showing, so the dialog appears once each time it is set.
            preferences.setShowOrderDialog(getActivity(), false);

            // During an active order session, the stored order is cleared before the dialog shows.
            if (OrderSession.getInstance().isActive()) {
                getDbHelper().clearOrder();
            }

            showOrderStatusDialog();
        }
    }

    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppState.translate("Select Language", labels));
        List<SourceLanguage> languages = AppState.getAvailableLanguages();
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_selectable_list_item);
        // English always comes first as entry 0. Other languages follow in list order, with any
        // named English skipped.
        arrayAdapter.add(AppState.translate("English", labels));
        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                if (!languages.get(i).getName().equalsIgnoreCase("English")) {
                    arrayAdapter.add(AppState.translate(languages.get(i).getName(), labels));
                }
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Entry 0 stores English, id 0 and the en locale; any other entry uses
                // languages.get(which - 1).
                if (which == 0) {
                    preferences.setLanguageName(getActivity(), "English");
                    preferences.setLanguageId(getActivity(), 0);
                    AppState.setLocale(getActivity(), "en");
                } else {
                    SourceLanguage language = languages.get(which - 1);
                    if (language != null) {
                        preferences.setLanguageName(getActivity(), language.getName());
                        preferences.setLanguageId(getActivity(), language.getId());
                        AppState.setLocale(getActivity(), language.getCode());
                    }
                }
                // Every choice restarts MainActivity and finishes this activity, so the new locale
                // and labels apply to a fresh screen stack.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getSupportedActivity().finish();
            }
        });

        builder.show();
    }

    private void prepareCategories() {
        categories = preferences.getCategories();
        filterTypes = getDbHelper().getMerchantFilterTypes();
        allFilterTypes = getDbHelper().getMerchantFilterTypes();
        Category dealsCategory = null;

        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                // Each category gets its products from the database as a RealmList. Categories
                // without products keep whatever list they had.
                List<Product> products = getDbHelper().getProductsByCategory(categories.get(i).getId());

                if (products != null && products.size() > 0) {
                    RealmList<Product> categoryProducts = new RealmList<>();
                    categoryProducts.addAll(products);
                    categories.get(i).setCategories_products(categoryProducts);
                }

                // The Deals category keeps its own name for display and is remembered so it can
                // move to the front.
                if (categories.get(i).getName().equalsIgnoreCase("Deals")) {
                    dealsCategory = categories.get(i);
                    categories.get(i).setDisplayName(dealsCategory.getName());
                } else {
                    // strip merchant filter names from the category title
                    String name = categories.get(i).getName();
                    if (filterTypes != null && filterTypes.size() > 0) {
                        for (int j = 0; j < filterTypes.size(); j++) {
                            // Each filter name preceded by a space is replaced by a single space.
                            // For example, with a filter named Food, "Pizza Food Deals" becomes
                            // "Pizza  Deals".
                            name = name.replace(" " + filterTypes.get(j).getMerchant_name(), " ");
                        }
                    }
                    categories.get(i).setDisplayName(name);
                }
            }

            if (dealsCategory != null) {
                // Deals moves to index 0, so it is always among the three categories shown.
                categories = AppState.moveCategoryToFront(categories, dealsCategory);
            }

            if (displayedCategories != null) {
                displayedCategories.clear();
            }

            // Keeps the first three categories by stopping after index 2.
            for (int i = 0; i < categories.size(); i++) {
                displayedCategories.add(categories.get(i));

                if (i == 2) {
                    break;
                }
            }
        }
    }

    private void startPromoRotation() {
        // Each page stays for its own time in milliseconds, or 3000 ms when that time is 0. The
        // runnable reposts itself before moving the pager and wraps promoIndex to 0 at the list
        // size. For example, three promotions show pages 0, 1, 2, 0 and so on.
        if (promotions.size() > 0) {
            promoIndex = 0;
            promoCount = promotions.size();
            // A new Handler and runnable are made on every call; filterPromotions removes the
            // previous runnable before calling this.
            promoHandler = new Handler();
            promoRunnable = new Runnable() {
                public void run() {
                    promoCount = promotions.size();
                    if (promoIndex == promoCount) {
                        promoIndex = 0;
                    }
                    if (promotions.size() > 0) {
                        // Reading the size again on each run keeps the index in range when the
                        // shared list changes while rotating.
                        long time = promotions.get(promoIndex).getTimeInMilliSeconds();
                        if (time == 0) {
                            time = 3000;
                        }
                        promoHandler.postDelayed(this, time);
                        promotionsPager.setCurrentItem(promoIndex++, true);
                    }
                }
            };
            long time = promotions.get(promoIndex).getTimeInMilliSeconds();
            if (time == 0) {
                time = 3000;
            }
            promoHandler.postDelayed(promoRunnable, time);
        }
    }

    /**
     * Runs RefreshTask at once and then every 40 seconds (40000 ms). The task runs on the Timer's
     * own background thread, not the main thread. Each new view starts one; onDestroyView cancels
     * it.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        RefreshTask refreshTask = new RefreshTask();
        refreshTimer.scheduleAtFixedRate(refreshTask, 0, TimeUnit.SECONDS.toMillis(40));
    }

    private void setupBoomMenuItems() {
        String reschedule;

        // A company of type Retail Outlet labels the reschedule action "Open Orders"; others use
        // "Reschedule".
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            reschedule = "Open Orders";
        } else {
            reschedule = "Reschedule";
        }

        // The order of addBuilder calls fixes the indexes in onBoomMenuItemClick and the counts
        // setupBoomMenu expects. Changing one means changing all three.
        if (AppState.getAvailableLanguages().isEmpty()) {
            if (company.getConsumerReschedule() == 1) {
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Track", labels), R.drawable.ic_journey_plan_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate(reschedule, labels), R.drawable.ic_re_order_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("My Orders", labels), R.drawable.ic_history_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Account", labels), R.drawable.ic_profile_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));

                if (company != null && company.getIs_reward_points() == 1) {
                    // Without languages, the Reward Points button has no icon and an untranslated
                    // label; with languages, it gets an icon.
                    boomMenuButton.addBuilder(BoomMenuHelper.createMenuButtonNoIcon("Reward Points", getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                }

                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Logout", labels), R.drawable.ic_logout_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
            } else {
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Track", labels), R.drawable.ic_journey_plan_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("My Orders", labels), R.drawable.ic_history_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Account", labels), R.drawable.ic_profile_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));

                if (company != null && company.getIs_reward_points() == 1) {
                    boomMenuButton.addBuilder(BoomMenuHelper.createMenuButtonNoIcon("Reward Points", getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                }

                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Logout", labels), R.drawable.ic_logout_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
            }
        } else {
            if (company.getConsumerReschedule() == 1) {
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Track", labels), R.drawable.ic_journey_plan_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate(reschedule, labels), R.drawable.ic_re_order_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("My Orders", labels), R.drawable.ic_history_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Account", labels), R.drawable.ic_profile_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Language", labels), R.drawable.ic_language_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));

                if (company != null && company.getIs_reward_points() == 1) {
                    boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton("Reward Points", R.drawable.ic_points_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                }

                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Logout", labels), R.drawable.ic_logout_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
            } else {
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Track", labels), R.drawable.ic_journey_plan_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("My Orders", labels), R.drawable.ic_history_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Account", labels), R.drawable.ic_profile_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Language", labels), R.drawable.ic_language_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));

                if (company != null && company.getIs_reward_points() == 1) {
                    boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton("Reward Points", R.drawable.ic_points_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
                }

                boomMenuButton.addBuilder(BoomMenuHelper.createMenuButton(AppState.translate("Logout", labels), R.drawable.ic_logout_menu, getIconColor(), getPrimaryTextColor(), getMenuTextColor()));
            }
        }
    }

    // periodically refreshes the active orders
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            requestActiveOrders();
        }
    }

    private void showUpdateDialog() {
        String notice = AppState.translate("Notice", labels);
        String description = AppState.translate("A new version is available Update app", labels);
        String descriptionTwo = AppState.translate("to continue", labels);
        String appName = AppState.translate("The Spedoo Eats", labels);

        // The name starts as a fixed translated app name. When AppState does not ask for that
        // default, the company's full name replaces it if a company is loaded.
        if (AppState.useDefaultAppName()) {
            appName = AppState.translate("The Spedoo Eats", labels);
        } else {
            if (company != null) {
                appName = company.getFullName();
            }
        }

        String update = AppState.translate("UPDATE", labels);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_app_update_layout);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView noticeText = dialog.findViewById(R.id.txt_notice);
        noticeText.setText(notice);
        TextView descriptionText = dialog.findViewById(R.id.txt_description_one);
        descriptionText.setText(description);
        TextView descriptionTwoText = dialog.findViewById(R.id.txt_description_two);
        descriptionTwoText.setText(descriptionTwo + " ");
        TextView appNameText = dialog.findViewById(R.id.txt_app_name);
        appNameText.setText(appName);
        TextView updateText = dialog.findViewById(R.id.btnUpdate);
        updateText.setText(update);
        LinearLayout updateLayout = dialog.findViewById(R.id.updateApp);
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initSortFilters() {
        sortFilters = new ArrayList<>();

        // Labels are translated, so onSortFilterClick matches on positions 0 to 3, not on these
        // names.
        MerchantSortFilter freeDelivery = new MerchantSortFilter(1, AppState.translate("Free Delivery", labels), "", null);
        sortFilters.add(freeDelivery);
        MerchantSortFilter topRated = new MerchantSortFilter(2, AppState.translate("Top Rated", labels), "", null);
        sortFilters.add(topRated);
        MerchantSortFilter discount = new MerchantSortFilter(3, AppState.translate("Discount", labels), "", null);
        sortFilters.add(discount);
        MerchantSortFilter favorite = new MerchantSortFilter(4, AppState.translate("Favourite", labels), "", null);
        sortFilters.add(favorite);
    }

    private void filterByMerchantType(long merchantTypeId) {
        if (filterTypes != null) {
            // Clears the shared chip list and refills it with the filter types whose merchant type
            // id matches. Types with no merchant type are skipped.
            filterTypes.clear();
        }

        if (allFilterTypes.size() > 0) {
            for (int i = 0; i < allFilterTypes.size(); i++) {
                MerchantFilterTypes filterType = allFilterTypes.get(i);
                if (filterType.getMerchant_type() != null && filterType.getMerchant_type().getId() == merchantTypeId) {
                    filterTypes.add(filterType);
                }
            }
        }

        // When chips remain, a new adapter shows them with the special offers title. With none,
        // both hide and the old adapter is notified of the cleared list.
        if (filterTypes.size() > 0) {
            specialOffersText.setVisibility(View.VISIBLE);
            filtersRecycler.setVisibility(View.VISIBLE);
            filtersAdapter = new MerchantFiltersAdapter(getActivity(), filterTypes, company, MerchantFragment.this, labels);
            filtersRecycler.setAdapter(filtersAdapter);
        } else {
            specialOffersText.setVisibility(View.GONE);
            filtersRecycler.setVisibility(View.GONE);
            filtersAdapter.notifyDataSetChanged();
        }
    }

    private void filterMerchantsByType(int merchantTypeID) {
        // With no cached merchants, nothing changes, not even the adapter.
        if (merchants.size() > 0) {
            if (filteredMerchants != null) {
                filteredMerchants.clear();
            }
            for (int i = 0; i < merchants.size(); i++) {
                Merchant merchant = merchants.get(i);

                if (merchant.getMerchant_type() != null) {
                    if (merchant.getMerchant_type().getId() == merchantTypeID) {
                        filteredMerchants.add(merchant);
                    }
                }
            }
            // A new adapter over the refilled filteredMerchants list.
            merchantsAdapter = new MerchantsAdapter(getActivity(), filteredMerchants, company, MerchantFragment.this);
            nearMerchantsRecycler.setAdapter(merchantsAdapter);

            // Selects the merchant of this type nearest to userLocation. That loads its catalogue,
            // or asks first when the cart holds items.
            if (filteredMerchants.size() > 0 && userLocation != null) {
                Merchant nearestMerchant = findNearestMerchant(userLocation.getLatitude(), userLocation.getLongitude());
                if (nearestMerchant != null) {
                    selectMerchant(nearestMerchant);
                }
            }
        }
    }

    private void selectMerchant(Merchant merchant) {
        BaseApplication.logEvent(getActivity(), company.getFullName() + "_merchant_screen",
                "merchant_selected", merchant.getLong_name());
        preferences.saveSelectedMerchant(merchant);
        // Same cart rule as action 1 in onMerchantClick: an unchanged merchant reloads, and a
        // different one asks to clear the cart.
        if (getCartItemCount() > 0) {
            if (preferences.getSelectedMerchantId().equalsIgnoreCase(String.valueOf(merchant.getId()))) {
                loadMerchantData(merchant.getId(), true);
            } else {
                showClearCartDialog(merchant.getId());
            }
        } else {
            loadMerchantData(merchant.getId(), true);
        }
    }

    /**
     * Rebuilds the home sections from data already cached, with no network call. The brand
     * selection resets to the first brand. Promotions are filtered again through filterPromotions
     * with isClear true, so the cached matches replace the shared list instead of adding to it.
     */
    private void setupMerchantLists(int merchantTypeId) {
        if (merchants != null || merchants.size() > 0) {
            prepareCategories();
            categoriesAdapter = new CategoriesAdapter(getActivity(), displayedCategories, company, MerchantFragment.this);
            categoriesRecycler.setAdapter(categoriesAdapter);
            loadDeals();
            brandsAdapter = new BrandsAdapter(getActivity(), brands, company, MerchantFragment.this);
            brandsRecycler.setAdapter(brandsAdapter);

            if (brands.size() > 0) {
                selectedBrandIndex = 0;
                brandProducts = getDbHelper().getProductsByBrand(brands.get(0).getId());
                showBrandProducts(brands.get(0));
            }

            if (allPromotions != null && allPromotions.size() > 0) {
                if (selectedMerchantType != null) {
                    filterPromotions(selectedMerchantType.getId(), true);
                } else {
                    filterPromotions(merchantTypeId, true);
                }
            } else {
                promotionsPager.setVisibility(View.GONE);
                noPromoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // squared distance is enough to find the closest merchant
    private Merchant findNearestMerchant(double latitude, double longitude) {
        Merchant result = null;
        // Starting at Float.MAX_VALUE means any finite value wins the first comparison. On a tie,
        // the earlier merchant is kept.
        double distance = Float.MAX_VALUE;

        for (Merchant merchant : filteredMerchants) {
            // Merchant coordinates are strings; Double.parseDouble throws on null or non-numeric
            // values.
            double merchantLat = Double.parseDouble(merchant.getLatitude());
            double merchantLng = Double.parseDouble(merchant.getLongitude());

            // Latitude and longitude degrees are weighted equally. For example, with the user at
            // (0,0), a merchant at (1,1) scores 2 and beats one at (0,2), which scores 4.
            double value = Math.pow(merchantLat - latitude, 2.0) +
                    Math.pow(merchantLng - longitude, 2.0);

            if (value < distance) {
                result = merchant;
                distance = value;
            }
        }

        return result;
    }

    private void loadMerchantData(long merchantId, final boolean isSelected) {
        getApi().getMerchantData(merchantId, new ResultCallback<PreReqData>() {
            @Override
            public void onResult(PreReqData response, boolean status, String message) {
                String noItem = AppState.translate("No Item found.", labels);
                if (status) {
                    // On success, the merchant catalogue in preferences and the database is wiped
                    // before saving. A section missing from the response is then empty, not left
                    // over from the last merchant.
                    preferences.clearCategories();
                    preferences.clearBrands();
                    preferences.clearProducts();
                    preferences.clearDeals();
                    preferences.clearReviews();
                    getDbHelper().clearMerchantData();

                    // Each section is saved to the database and to preferences only when the
                    // response holds at least one entry.
                    if (response.getCategories() != null && response.getCategories().size() > 0) {
                        getDbHelper().saveCategories(response.getCategories());
                        preferences.saveCategories(response.getCategories());
                    }

                    if (response.getBrands() != null && response.getBrands().size() > 0) {
                        getDbHelper().saveBrands(response.getBrands());
                        preferences.saveBrands(response.getBrands());
                    }

                    if (response.getProducts() != null && response.getProducts().size() > 0) {
                        getDbHelper().saveProducts(response.getProducts());

                        // Converts products to ProductOffline by a Gson round trip: they are
                        // serialized to JSON and parsed back as the other type, with fields
                        // matched by name.
                        Gson gson = new Gson();
                        List<ProductOffline> offlineProducts = gson.fromJson(gson.toJson(response.getProducts()),
                                new TypeToken<List<ProductOffline>>() {
                                }.getType());

                        getDbHelper().saveOfflineProducts(offlineProducts);
                        preferences.saveProducts(response.getProducts());
                    }

                    if (response.getDeals() != null && response.getDeals().size() > 0) {
                        getDbHelper().saveDeals(response.getDeals());
                        preferences.saveDeals(response.getDeals());
                    }

                    if (response.getReviews() != null && response.getReviews().size() > 0) {
                        preferences.saveReviews(response.getReviews());
                    }

                    // The screen is rebuilt only when categories, brands and products are all
                    // present. Otherwise the merchant id is not stored, and deals alone open the
                    // deals list instead of the "No Item found." toast.
                    if (response.getCategories() != null && response.getCategories().size() > 0 && response.getBrands() != null
                            && response.getBrands().size() > 0 && response.getProducts() != null && response.getProducts().size() > 0) {
                        // With isSelected, the stored order is cleared; every call in this class
                        // passes true.
                        if (isSelected) {
                            getDbHelper().clearOrder();
                        }
                        preferences.setMerchantId(String.valueOf(merchantId));
                        preferences.setMerchantTypeName(selectedMerchantTypeName);

                        // prepareCategories and loadBrands read what was just saved, so they must
                        // run after the saves above.
                        prepareCategories();
                        loadBrands();
                        categoriesAdapter = new CategoriesAdapter(getActivity(), displayedCategories, company, MerchantFragment.this);
                        categoriesRecycler.setAdapter(categoriesAdapter);

                        loadDeals();
                        brandsAdapter = new BrandsAdapter(getActivity(), brands, company, MerchantFragment.this);
                        brandsRecycler.setAdapter(brandsAdapter);

                        if (brands.size() > 0) {
                            selectedBrandIndex = 0;
                            brandProducts = getDbHelper().getProductsByBrand(brands.get(0).getId());
                            showBrandProducts(brands.get(0));
                        }

                        // The single-merchant screen takes promotions from
                        // MerchantPromotionsFragment's static list rather than allPromotions. It
                        // sorts that list in place and rotates it the same way startPromoRotation
                        // does.
                        if (isSingleMerchant) {
                            preferences.getSelectedMerchant();
                            ArrayList<Promotions> merchantPromotions = MerchantPromotionsFragment.promotionList;

                            if (merchantPromotions != null && merchantPromotions.size() > 0) {
                                promotionsPager.setVisibility(View.VISIBLE);
                                noPromoLayout.setVisibility(View.GONE);

                                if (promoHandler != null) {
                                    promoHandler.removeCallbacks(promoRunnable);
                                }

                                if (MerchantPromotionsFragment.promotionList.size() == 1) {
                                    arrowLeft.setVisibility(View.GONE);
                                    arrowRight.setVisibility(View.GONE);
                                } else {
                                    arrowLeft.setVisibility(View.GONE);
                                    arrowRight.setVisibility(View.GONE);
                                }

                                Collections.sort(MerchantPromotionsFragment.promotionList, new PromotionComparator());

                                promoAdapter = new PromotionsPagerAdapter(getActivity(), getSupportedActivity(), getSupportedActivity(), company, getSupportedActivity(), MerchantFragment.this);
                                promotionsPager.setAdapter(promoAdapter);
                                promoAdapter.setPromotions(MerchantPromotionsFragment.promotionList);

                                promoIndex = 0;
                                promoCount = promotions.size();
                                promoHandler = new Handler();
                                promoRunnable = new Runnable() {
                                    public void run() {
                                        promoCount = MerchantPromotionsFragment.promotionList.size();
                                        if (promoIndex == promoCount) {
                                            promoIndex = 0;
                                        }
                                        if (MerchantPromotionsFragment.promotionList.size() > 0) {
                                            long time = MerchantPromotionsFragment.promotionList.get(promoIndex).getTimeInMilliSeconds();
                                            if (time == 0) {
                                                time = 3000;
                                            }
                                            promoHandler.postDelayed(this, time);
                                            promotionsPager.setCurrentItem(promoIndex++, true);
                                        }
                                    }
                                };
                                long time = MerchantPromotionsFragment.promotionList.get(promoIndex).getTimeInMilliSeconds();
                                if (time == 0) {
                                    time = 3000;
                                }
                                promoHandler.postDelayed(promoRunnable, time);
                            } else {
                                promotionsPager.setVisibility(View.GONE);
                                noPromoLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (response.getDeals() != null && response.getDeals().size() > 0) {
                            getSupportedActivity().replaceFragment(DealsFragment.newInstance(MerchantFragment.this), true,
                                    true);
                        } else {
                            Toast.makeText(getActivity(), noItem, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Promo groups are saved whenever present, whatever the catalogue check above
                    // decided.
                    if (response.getPromos_group() != null) {
                        getDbHelper().savePromoGroups(response.getPromos_group());
                    }
                } else {
                    Toast.makeText(getActivity(), noItem, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onMerchantTypeSelected(MerchantTypes merchantType) {
        // Type id 10 opens ServiceOrderFragment and id 3 opens ReservationFragment, both under tab
        // 1, without touching the lists.
        if (merchantType.getId() == 10) {
            getSupportedActivity().selectTab(1);
            getSupportedActivity().replaceFragment(ServiceOrderFragment.newInstance(), true,
                    true);
        } else if (merchantType.getId() == 3) {
            getSupportedActivity().selectTab(1);
            getSupportedActivity().replaceFragment(ReservationFragment.newInstance(), true,
                    true);
        } else {
            subCategoryLayout.setVisibility(View.GONE);
            selectedMerchantTypeName = merchantType.getMerchant_name();
            selectedMerchantTypeId = (int) merchantType.getId();
            // A type named Food gets the restaurants heading; every other type gets the bargains
            // heading.
            if (selectedMerchantTypeName.equalsIgnoreCase("Food")) {
                subMerchantsText.setText(AppState.translate("Restaurants Near you !", labels));
            } else {
                subMerchantsText.setText(AppState.translate("Best Bargains in your City", labels));
            }

            // Skipped once detached, since the request and its callback need the activity.
            if (getActivity() != null) {
                loadMerchantsByType(selectedMerchantTypeId);
            }
        }
    }

    private boolean hasProductsInCategory(long categoryId) {
        if (categoryProducts != null) {
            // Clears the previous list before reading the products cached in preferences again.
            categoryProducts.clear();
        }

        categoryProducts = preferences.getProducts();
        // Returns true at the first product whose category id matches. For example, products in
        // categories 4 and 7 and a query for 7 return true at the second product; none, or no
        // cached products, give false.
        if (categoryProducts != null && categoryProducts.size() > 0) {
            for (int i = 0; i < categoryProducts.size(); i++) {
                if (categoryProducts.get(i).getCategory().getId() == categoryId) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }

    private int getIconColor() {
        // Falls back to a fixed default colour when the company has no icon colour.
        int iconColor = Color.parseColor("#7E57C2");
        if (company != null && company.getIconColour().length() > 0) {
            iconColor = Color.parseColor(company.getIconColour());
        }
        return iconColor;
    }

    private int getPrimaryTextColor() {
        int primaryColor = Color.parseColor("#7E57C2");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            primaryColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return primaryColor;
    }

    private int getMenuTextColor() {
        // Falls back to a different fixed default than getPrimaryTextColor, but returns the same
        // company primary text colour when one is set.
        int textColor = Color.parseColor("#ffffff");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            textColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return textColor;
    }

    private void showWifiDialog() {
        String positiveText = getString(R.string.settings);
        String negativeText = getString(R.string.cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setMessage(getString(R.string.wifi_message));
        builder.setTitle(getString(R.string.discard_order_title));
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // Settings opens the system Wi-Fi settings; Cancel only closes the dialog.
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog closeDialog = builder.create();
        closeDialog.show();
    }

    private void filterPromotions(long merchantTypeId, boolean isClear) {
        // With isClear false, matches would be added to the current list; every call in this class
        // passes true.
        if (promotions != null && isClear) {
            promotions.clear();
        }
        if (allPromotions.size() > 0) {
            for (int i = 0; i < allPromotions.size(); i++) {
                // Keeps promotions whose merchant's type id matches. Entries without a merchant or
                // merchant type are skipped.
                Merchant merchant = allPromotions.get(i).getPromoMerchant();
                if (merchant != null) {
                    if (merchant.getMerchant_type() != null) {
                        if (merchant.getMerchant_type().getId() == merchantTypeId) {
                            promotions.add(allPromotions.get(i));
                        }
                    }
                }
            }
            if (promotions.size() > 0) {
                promotionsPager.setVisibility(View.VISIBLE);
                noPromoLayout.setVisibility(View.GONE);

                // Stops the running rotation before startPromoRotation begins a new one, so only
                // one runnable moves the pager.
                if (promoHandler != null) {
                    promoHandler.removeCallbacks(promoRunnable);
                }

                if (promotions.size() == 1) {
                    arrowLeft.setVisibility(View.GONE);
                    arrowRight.setVisibility(View.GONE);
                } else {
                    arrowLeft.setVisibility(View.GONE);
                    arrowRight.setVisibility(View.GONE);
                }

                // Sorted with PromotionComparator before the new adapter receives the list.
                Collections.sort(promotions, new PromotionComparator());

                promoAdapter = new PromotionsPagerAdapter(getActivity(), getSupportedActivity(), getSupportedActivity(), company, getSupportedActivity(), MerchantFragment.this);
                promotionsPager.setAdapter(promoAdapter);
                promoAdapter.setPromotions(promotions);
                startPromoRotation();
            } else {
                // With no match, or no promotions at all, the pager hides and the no-promotion
                // layout shows.
                promotionsPager.setVisibility(View.GONE);
                noPromoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            promotionsPager.setVisibility(View.GONE);
            noPromoLayout.setVisibility(View.VISIBLE);
        }
    }

    private String getTimeDifference(String startDateTime, String endDateTime) {
        Date start;
        Date end;
        String timeDifference = "";
        try {
            // Both strings must match yyyy-MM-dd HH:mm:ss. A parse failure gives "00:00:00", the
            // same as an end time that is not after the start.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            start = format.parse(startDateTime);
            end = format.parse(endDateTime);

            if (end.after(start)) {
                long difference = end.getTime() - start.getTime();

                if (difference < 0) {
                    Date endMidnightTime = format.parse("0000-00-00 24:00:00");
                    Date startMidnightTime = format.parse("0000-00-00 00:00:00");
                    difference = (endMidnightTime.getTime() - start.getTime()) +
                            (end.getTime() - startMidnightTime.getTime());
                }

                // Splits the milliseconds into days, hours, minutes and seconds. For example,
                // 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as "01:01:01:01".
                long days = difference / (24 * 60 * 60 * 1000);
                long remainder = (difference % (24 * 60 * 60 * 1000));
                long hours = remainder / (60 * 60 * 1000);
                remainder = difference % (60 * 60 * 1000);
                long minutes = remainder / (60 * 1000);
                remainder = (difference % (60 * 1000));
                long seconds = remainder / 1000;

                String dayString = days > 0 && days < 10 ? "0" + days : days + "";
                String hourString = hours > 0 && hours < 10 ? "0" + hours : hours + "";
                String minuteString = minutes >= 0 && minutes < 10 ? "0" + minutes : minutes + "";
                String secondString = seconds > 0 && seconds < 10 ? "0" + seconds : seconds + "";

                // The day field appears only when it is non-zero. With zero days and hours, the
                // text starts with "00:", so 125000 ms gives "00:02:05".
                if (days != 0) {
                    timeDifference = dayString + ":" + hourString + ":" + minuteString + ":" + secondString;
                } else if (hours != 0) {
                    timeDifference = hourString + ":" + minuteString + ":" + secondString;
                } else {
                    timeDifference = "00:" + minuteString + ":" + secondString;
                }

                return timeDifference;
            } else {
                timeDifference = "00:00:00";
                return timeDifference;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            timeDifference = "00:00:00";
        }

        return timeDifference;
    }

    public int getButtonBackgroundColor() {
        // Public so callers outside this class can read it. It falls back to a fixed default when
        // the company has no button colour.
        int buttonBackgroundColour = Color.parseColor("#b51f23");
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            buttonBackgroundColour = Color.parseColor(company.getButtonsBackgroundColour());
        }

        return buttonBackgroundColour;
    }

    public int getPrimaryColor() {
        int primaryColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }

        return primaryColor;
    }

    private int getCartItemCount() {
        // Counts the items of the stored order, giving 0 when there is no order, and keeps the
        // result in cartItemCount.
        Order order = getDbHelper().getCurrentOrder();
        if (order != null) {
            if (order.getOrderItems().size() > 0) {
                cartItemCount = order.getOrderItems().size();
            } else {
                cartItemCount = 0;
            }
        } else {
            cartItemCount = 0;
        }
        return cartItemCount;
    }

    private void addBrandProducts(long brandId) {
        // Scans allProducts only when the database returned nothing for the brand, matching each
        // product's brand id.
        if (allProducts.size() > 0 && brandProducts.size() == 0) {
            for (int i = 0; i < allProducts.size(); i++) {
                Product product = allProducts.get(i);
                if (product.getBrand().getId() == brandId) {
                    brandProducts.add(product);
                }
            }
        }
    }

    private void showBrandProducts(Brand brand) {
        String show = AppState.translate("Show", labels);
        String products = AppState.translate("products", labels);
        // Builds the heading from translated pieces, for example "Show 'Fresh' products" for a
        // brand named Fresh.
        String title = show + " '" + brand.getName() + "' " + products;
        brandLabelText.setText(title);

        if (getSupportedActivity() != null && !isSingleMerchant) {
            getSupportedActivity().getSupportActionBar().hide();
        }

        // Queries the brand's products itself, so any list the caller prepared is replaced.
        brandProducts = getDbHelper().getProductsByBrand(brand.getId());
        addBrandProducts(brand.getId());

        // With no products, the adapter from the previously shown brand stays in place.
        if (brandProducts.size() > 0) {
            productsAdapter = new ProductsAdapter(getActivity(), brandProducts, company, MerchantFragment.this);
            productsRecycler.setAdapter(productsAdapter);
        }

        // Ends the loading state started in onViewReady: the content appears and the spinner
        // hides.
        dataLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }
}
