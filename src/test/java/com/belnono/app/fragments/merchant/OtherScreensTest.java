/*
 * Robolectric tests that drive the merchant screens from a launched home activity: the product
 * details dialog, the coupons and rewards screen, the all-categories screen and the all-brands
 * screen. Before each test a backend server is started and the home activity launched, and after
 * each test the server is stopped. The helpers do four jobs: open a screen by tapping a home view
 * and waiting for its text, find the current fragment in R.id.container, store a cart order
 * straight into belnono.db, and show a product dialog. After each fragment transaction the main
 * looper is idled so that the asserts see the committed state.
 */
package com.belnono.app.fragments.merchant;

import static com.belnono.app.activities.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.activities.StartApp;
import com.belnono.app.base.database.DatabaseHelper;
import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.fragments.CategoryProductsFragment;
import com.belnono.app.models.Category;
import com.belnono.app.models.CouponsAndPromos;
import com.belnono.app.models.Product;
import com.belnono.app.noorlifeapp.R;
import com.belnono.server.BackendServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The product dialog, coupons and rewards, all categories and all brands. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void openHome() throws Exception {
        // The flag is static, so a value set by an earlier test in the same JVM would carry over;
        // it is reset before every launch.
        MainActivity.merchantTypeOpened = false;
        server = StartApp.startServer();
        activity = StartApp.launchHome();
    }

    @After
    public void stopServer() {
        // If startServer throws in @Before, server stays null while @After still runs; the check
        // keeps a NullPointerException here from hiding the first failure.
        if (server != null) server.stop();
    }

    @Test
    public void productDialogShowsHttpImagesNamePriceWithTaxAndCurrency() throws Exception {
        // The dialog falls back to "AED" without a company: give the stored one another currency
        try (SQLiteDatabase db = activity.openOrCreateDatabase("belnono.db", 0, null)) {
            // Every quoted "AED" in the stored company JSON becomes "QAR", so the currency
            // asserted below can only come from the stored company.
            db.execSQL("UPDATE companies SET json = replace(json, ?, ?)", new Object[]{"\"AED\"", "\"QAR\""});
        }
        // Gson's fromJson(String) reads the unquoted names and single quotes leniently. Of the
        // three images, only the http one is expected in the slider; "tea.png" and the empty path
        // give no child.
        View view = showProduct("{name:'Tea',description:'Green tea.',price:100,tax:5,image_url:'http://localhost/t.png',"
                + "images:[{imagePath:'http://localhost/1.png'},{imagePath:'tea.png'},{imagePath:''}]}").getView();
        // A price of 100 with a tax of 5 is expected to show as 105.0, followed by the tax label
        // and the stored currency.
        assertEquals(Arrays.asList("Tea", "Green tea.", "105.0", "w TAX QAR"), texts(view));
        // The tests read each image view's tag as the URL it was given to load.
        assertEquals("http://localhost/t.png", view.findViewById(R.id.photo_view).getTag());
        ViewGroup slider = view.findViewById(R.id.slider);
        assertEquals(1, slider.getChildCount());
        assertEquals("http://localhost/1.png", slider.getChildAt(0).getTag());
        String sixImages = String.join(",", Collections.nCopies(6, "{imagePath:'http://localhost/p.png'}"));
        slider = showProduct("{name:'Set',images:[" + sixImages + "]}").getView().findViewById(R.id.slider);
        // Six http images give five slider children, so the slider shows at most five images.
        assertEquals(5, slider.getChildCount());

        // Without an images list, the product's image_url fills the slider's first child.
        slider = showProduct("{name:'Mug',image_url:'http://localhost/m.png'}").getView().findViewById(R.id.slider);
        assertEquals("http://localhost/m.png", slider.getChildAt(0).getTag());
        ProductDetailsDialog dialog = showProduct("{name:'Cup',image_url:'cup.png'}");
        slider = dialog.getView().findViewById(R.id.slider);
        // A non-http image_url leaves the default_image resource in the slider, which the
        // Robolectric shadow reports as the drawable's source resource id.
        assertEquals(R.drawable.default_image, shadowOf(((ImageView) slider.getChildAt(0)).getDrawable()).getCreatedFromResId());
        dialog.getView().findViewById(R.id.img_cross).performClick();
        // The dismiss goes through the main looper, so isAdded would still be true without this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void rewardsButtonShowsStoredPromosAndCardsSwitch() throws Exception {
        View view = open(R.id.img_reward, "Smash deal");
        // These titles come from the promos stored at launch, and all of them show together on the
        // first tab.
        assertTrue(texts(view).containsAll(Arrays.asList("Grill week", "15% off all burgers", "Free fries", "Smash deal")));
        view.findViewById(R.id.cvRewards).performClick();
        // Each card tap shows its own list and hides the other.
        assertEquals(View.GONE, view.findViewById(R.id.ll_coupons).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_rewards).getVisibility());
        view.findViewById(R.id.cvCoupon).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_coupons).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_rewards).getVisibility());
        // Going back from the rewards screen returns to the merchant home fragment.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof MerchantFragment);
    }

    @Test
    public void promoSectionWithoutPromosIsHidden() throws Exception {
        // Only one general promo is stored and every other list is empty, so the customer and
        // product sections must be hidden.
        new DatabaseHelper().savePromoGroups(new Gson().fromJson("{general_promos:[{name:'Grill week'}],"
                + "customer_specific_promos:[],product_promos:[],one_time_redeem:{general_promos:[],"
                + "customer_specific_promos:[],product_promos:[]}}", CouponsAndPromos.class));
        View view = open(R.id.img_reward, "Grill week");
        assertEquals(View.GONE, view.findViewById(R.id.ll_customer_promos).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_product_promos).getVisibility());
    }

    @Test
    public void allCategoriesFilterBySearchAndChipsAndOpenOne() throws Exception {
        // the server sends "Deals" first: store the categories the other way round
        PaymentDialog storage = new PaymentDialog(activity);
        List<Category> stored = storage.getCategories();
        Collections.reverse(stored);
        // With the stored order reversed, "Deals" is last, so the expected "Deals" first in the
        // list below shows that the screen moves it to the front instead of keeping the stored
        // order.
        storage.saveCategories(stored);
        View view = open(R.id.img_forward_categories, "Flatbread Pizza");
        RecyclerView categories = view.findViewById(R.id.recycler_categories);
        // The categories are laid out three to a row.
        assertEquals(3, ((GridLayoutManager) categories.getLayoutManager()).getSpanCount());
        // the merchant's filter "Burgers" is dropped from the names
        List<String> all = Arrays.asList("Deals", "Flatbread Pizza", "Chicken ", "Beef ");
        // The names keep the trailing space that is left after the filter word is removed.
        assertEquals(all, texts(categories));
        RecyclerView chips = view.findViewById(R.id.recycler_merchants_filters);
        chips.getChildAt(0).performClick();
        // The first chip is a toggle: the first tap narrows the list to two categories, and a
        // second tap on the same chip brings back all four.
        StartApp.waitFor("the chip filter", () -> texts(categories).equals(Arrays.asList("Chicken ", "Beef ")));
        chips.getChildAt(0).performClick();
        StartApp.waitFor("no chip filter", () -> texts(categories).equals(all));

        // The search icon lives in the activity's action bar, not in the fragment's view.
        activity.findViewById(R.id.ic_search).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_search).getVisibility());
        EditText search = view.findViewById(R.id.edit_search);
        // "FLAT" matches "Flatbread Pizza", so the search ignores case.
        search.setText("FLAT");
        StartApp.waitFor("the search", () -> texts(categories).equals(Arrays.asList("Flatbread Pizza")));
        search.setText("");
        // Clearing the text restores the full list.
        StartApp.waitFor("the empty search", () -> texts(categories).equals(all));

        // Child 3 is the fourth name, "Beef ".
        categories.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof CategoryProductsFragment);
    }

    @Test
    public void allCategoriesBasketOpensCheckoutAndBackShowsTheBar() throws Exception {
        open(R.id.img_forward_categories, "Flatbread Pizza");
        activity.findViewById(R.id.ic_basket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof CheckoutFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back from checkout restores the categories screen together with its action bar,
        // its "Category" title and both of its icons.
        assertTrue(shown() instanceof SelectCategoriesFragment);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(Arrays.asList("Category"), texts(activity.getSupportActionBar().getCustomView()));
        assertTrue(activity.findViewById(R.id.ic_basket).isShown());
        assertTrue(activity.findViewById(R.id.ic_search).isShown());
    }

    /**
     * The home screen's refresh only hides the action bar, which its own resume does as well; so
     * the screens are opened here as the home screen opens them, by an opener that counts the calls.
     */
    @Test
    public void backFromCategoriesAndBrandsRefreshesTheOpener() {
        // the two screens open and close all the same when no company is stored
        try (SQLiteDatabase db = activity.openOrCreateDatabase("belnono.db", 0, null)) {
            db.delete("companies", null, null);
        }
        // The counter is an array so that the lambda can change it, because a captured local must
        // be effectively final.
        int[] refreshes = {0};
        activity.replaceFragment(SelectCategoriesFragment.newInstance(() -> refreshes[0]++), true, true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Each back press calls the opener once, so the count is 1 here and reaches 2 after the
        // brands screen.
        assertEquals(1, refreshes[0]);
        assertTrue(shown() instanceof MerchantFragment);

        activity.replaceFragment(SelectBrandsFragment.newInstance(() -> refreshes[0]++, false), true, true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, refreshes[0]);
        assertTrue(shown() instanceof MerchantFragment);
    }

    @Test
    public void allBrandsSearchBasketAndCartCount() throws Exception {
        View view = open(R.id.ll_brands_section, "Cluck");
        RecyclerView brands = view.findViewById(R.id.recycler_brands);
        // The order asserted here is the order the brands are listed in.
        assertEquals(Arrays.asList("Delivery", "Grill House", "Cluck"), texts(brands));
        activity.findViewById(R.id.ic_search).performClick();
        ((EditText) view.findViewById(R.id.edit_search)).setText("clu");
        StartApp.waitFor("the search", () -> texts(brands).equals(Arrays.asList("Cluck")));

        // The basket's screen, going back, refreshes its opener, which counts the order again; the
        // count is shown nowhere, so it is read from its private field: there is no user path to it
        SelectBrandsFragment fragment = (SelectBrandsFragment) shown();
        // If the field is renamed, this throws NoSuchFieldException, so the name must follow the
        // fragment's code.
        Field cartCount = SelectBrandsFragment.class.getDeclaredField("cartCount");
        cartCount.setAccessible(true);
        // one deal plus one non-deal item with a quantity count 2; an order with no item counts 0
        basketAndBack("{id:1,dealsArray:[{id:21}],orderItems:[{quantity:2,deal:'0'},{quantity:0,deal:'0'},{quantity:1,deal:'21'}]}");
        // The expected count of 2 is not the sum of the quantities (2 + 0 + 1 = 3).
        assertEquals(2, cartCount.getInt(fragment));
        basketAndBack("{id:1,dealsArray:[{id:21}],orderItems:[]}");
        // An order with an empty orderItems list resets the count to 0, so the count is not kept
        // from the previous order.
        assertEquals(0, cartCount.getInt(fragment));
    }

    /** Opens the basket, stores the order while it shows, and goes back. */
    private void basketAndBack(String order) {
        activity.findViewById(R.id.ic_basket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof CheckoutFragment);
        // The order is written while checkout shows, so the count the opener recomputes on return
        // reads this order.
        storeOrder(order);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home screen's view and waits until the screen it opens shows the text. */
    private View open(int button, String text) throws InterruptedException {
        activity.findViewById(button).performClick();
        // The whole window is searched for the text because the screen is not yet known; once it
        // shows, its fragment is taken from the container.
        StartApp.waitFor(text, () -> texts(activity.getWindow().getDecorView()).contains(text));
        return shown().getView();
    }

    /**
     * Nothing in the app writes the current (cart) order: this stores one as DatabaseHelper keeps
     * its rows, the JSON in the json column of current_order, in place of any other.
     */
    private void storeOrder(String json) {
        try (SQLiteDatabase db = activity.openOrCreateDatabase("belnono.db", 0, null)) {
            ContentValues row = new ContentValues();
            row.put("json", json);
            // The old rows are deleted before the insert, so the table holds exactly this one
            // order.
            db.delete("current_order", null, null);
            db.insert("current_order", null, row);
        }
    }

    private ProductDetailsDialog showProduct(String json) {
        ProductDetailsDialog dialog = ProductDetailsDialog.showProductDialog(activity.getSupportFragmentManager(),
                new Gson().fromJson(json, Product.class));
        // Idling runs the pending transaction, so getView() is non-null when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private Fragment shown() {
        // Each screen in these tests is swapped into this container, so it holds the fragment on
        // top.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
