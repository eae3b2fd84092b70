/*
 * Checks the home screen's lists and taps under MainActivity. Each test starts from a fresh launch
 * against the BackendServer and clears the static merchantTypeOpened flag around it. The list,
 * item, names and name helpers read RecyclerViews by each row's txt_name text. They scroll to
 * every position and advance the looper 50 ms so the row is bound before it is read or tapped.
 * Some tests change PaymentDialog's stored deals, products or selected merchant, or insert a
 * current order into belnono.db, to reach branches the server's data does not. waitFor covers the
 * server's asynchronous answers, where a single idle is not enough.
 */
package com.belnono.app.fragments.merchant;

import static com.belnono.app.activities.StartApp.launchHome;
import static com.belnono.app.activities.StartApp.startServer;
import static com.belnono.app.activities.StartApp.texts;
import static com.belnono.app.activities.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.MerchantsAdapter;
import com.belnono.app.base.database.DatabaseHelper;
import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.fragments.CategoryProductsFragment;
import com.belnono.app.fragments.ServiceOrderFragment;
import com.belnono.app.models.Deals;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Product;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.orders.ReservationFragment;
import com.belnono.server.BackendServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home screen's lists and taps, from MainActivity with the server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        MainActivity.merchantTypeOpened = false;
        // The server starts before the launch, because the home screen asks it for data while it
        // builds.
        server = startServer();
        activity = launchHome();
    }

    @After
    public void tearDown() {
        MainActivity.merchantTypeOpened = false;
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void merchantTypeNarrowsChipsPromotionsAndMerchantsOrOpensItsScreen() throws Exception {
        TextView subtitle = activity.findViewById(R.id.txt_sub_merchants);
        assertEquals("Restaurants Near you !", subtitle.getText().toString());
        // Tapping Grocery changes the subtitle, the filter chips and the nearby merchants at once.
        // The promotion pager and brand label follow once the server answers.
        tap(item(list(R.id.recycler_merchants), "Grocery"));
        assertEquals("Best Bargains in your City", subtitle.getText().toString());
        assertEquals(Arrays.asList("Fresh", "Frozen"), names(list(R.id.recycler_merchants_filters)));
        assertEquals(Collections.singletonList("Green Basket Market"), names(list(R.id.recycler_near_merchants)));
        waitFor("the Grocery promotion", () -> texts(activity.findViewById(R.id.viewpager))
                .equals(Collections.singletonList("Fresh fruit week")));
        waitFor("the nearest Grocery merchant's data", () -> brandLabel().equals("Show 'Orchard' products"));

        // Dine In and Services do not narrow the lists; each opens its own screen instead.
        tap(item(list(R.id.recycler_merchants), "Dine In"));
        assertTrue(shownScreen() instanceof ReservationFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(item(list(R.id.recycler_merchants), "Services"));
        assertTrue(shownScreen() instanceof ServiceOrderFragment);
    }

    @Test
    public void merchantTapLoadsItsDataAskingFirstWhenCartHoldsAnotherMerchants() throws Exception {
        item(list(R.id.recycler_near_merchants), "Napoli Pizza House").performClick();
        waitFor("Napoli's data", () -> brandLabel().equals("Show 'Napoli Originals' products"));
        // A current order now exists while merchant 1 is selected, so tapping another merchant
        // asks before discarding it.
        storeCartOrder();
        item(list(R.id.recycler_near_merchants), "Grill Burgers Co").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Selected Items from other Merchant in your Checkout Basket will be removed, Please confirm.",
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        // Cancel keeps the cart order, the selected merchant id 1 and the data already shown.
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(new DatabaseHelper().getCurrentOrder());
        assertEquals("1", new PaymentDialog(activity).getSelectedMerchantId());
        assertEquals("Show 'Napoli Originals' products", brandLabel());

        item(list(R.id.recycler_near_merchants), "Grill Burgers Co").performClick();
        // OK clears the current order, selects merchant 2 and loads its data.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertNull(new DatabaseHelper().getCurrentOrder());
        waitFor("Grill's data", () -> brandLabel().equals("Show 'Grill House' products"));
        assertEquals("2", new PaymentDialog(activity).getSelectedMerchantId());

        // a merchant whose data holds deals and no categories, brands or products opens the deals
        RecyclerView merchants = list(R.id.recycler_near_merchants);
        Merchant dealsOnly = new Gson().fromJson("{\"id\":4,\"long_name\":\"Weekend Boxes\"}", Merchant.class);
        // A one-item adapter with the home fragment as listener routes the tap through the same
        // handler as the real list.
        merchants.setAdapter(new MerchantsAdapter(activity, new ArrayList<>(Collections.singletonList(dealsOnly)), null,
                (MerchantFragment) shownScreen()));
        item(merchants, "Weekend Boxes").performClick();
        waitFor("the deals screen", () -> shownScreen() instanceof DealsFragment);
    }

    @Test
    public void heartOfMerchantUnknownToServerShowsItsMessageAndInfoOpensDetails() throws Exception {
        RecyclerView merchants = list(R.id.recycler_near_merchants);
        // A merchant that the server does not know (no merchant in the stand-in's list is unknown
        // to it, so the list shown here holds one, with the home screen as its listener).
        Merchant unknown = new Gson().fromJson("{\"id\":99,\"long_name\":\"Closed Shop\"}", Merchant.class);
        merchants.setAdapter(new MerchantsAdapter(activity, new ArrayList<>(Collections.singletonList(unknown)), null,
                (MerchantFragment) shownScreen()));
        item(merchants, "Closed Shop").findViewById(R.id.txt_favourite).performClick();
        // The favourite request fails, and the server's message becomes a toast. waitFor polls
        // because the answer arrives later.
        waitFor("the server's refusal", () -> "No merchant found with id 99".equals(ShadowToast.getTextOfLatestToast()));

        // The info button opens MerchantDetailsFragment after a single looper idle.
        item(merchants, "Closed Shop").findViewById(R.id.txt_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownScreen() instanceof MerchantDetailsFragment);
    }

    @Test
    public void heartAddsFavouriteAndSortChipsFilterMerchantsAndUncheckingShowsAll() throws Exception {
        RecyclerView chips = list(R.id.recycler_sorting_filters);
        RecyclerView merchants = list(R.id.recycler_near_merchants);
        String napoli = "Napoli Pizza House";
        String grill = "Grill Burgers Co";
        // Napoli joins Grill among the favourites (once the server agrees), so each chip shows
        // another list; its heart shows full.
        assertEquals("\u2665", tapHeart(merchants, napoli));
        // Each step is a chip name followed by the merchants expected after tapping it. The first
        // Discount tap leaves no merchant, and the second unchecks the chip and brings back both.
        String[][] steps = {{"Free Delivery", napoli}, {"Top Rated", grill}, {"Favourite", napoli, grill}, {"Discount"},
                {"Discount", napoli, grill}};
        for (String[] step : steps) {
            tap(item(chips, step[0]));
            // The expected names are the step without its first element, the chip's name.
            List<String> shown = Arrays.asList(step).subList(1, step.length);
            waitFor(step[0] + " to show " + shown, () -> names(merchants).equals(shown));
        }
        // a second tap asks the server to remove the favourite, and the heart shows empty
        assertEquals("\u2661", tapHeart(merchants, napoli));
    }

    /** Taps the merchant's heart, waits for the server's answer and returns the heart shown then. */
    private static String tapHeart(RecyclerView merchants, String name) throws InterruptedException {
        item(merchants, name).findViewById(R.id.txt_favourite).performClick();
        // The answer is taken to be in once the latest dialog has closed.
        waitFor("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) item(merchants, name).findViewById(R.id.txt_favourite)).getText().toString();
    }

    @Test
    public void filterChipsAndSearchFilterCategoriesAndButtonsToggleTheirRows() throws Exception {
        RecyclerView categories = list(R.id.recycler_categories);
        RecyclerView chips = list(R.id.recycler_merchants_filters);
        // The Burgers chip narrows categories to Beef and Chicken; a second tap unchecks it and
        // brings Deals back.
        tap(item(chips, "Burgers"));
        waitFor("the burger categories", () -> names(categories).equals(Arrays.asList("Beef", "Chicken")));
        tap(item(chips, "Burgers"));
        waitFor("all categories", () -> names(categories).equals(Arrays.asList("Deals", "Beef", "Chicken")));
        ((EditText) activity.findViewById(R.id.edit_search)).setText("CHICK");
        waitFor("the searched category", () -> names(categories).equals(Collections.singletonList("Chicken")));

        View searchRow = activity.findViewById(R.id.layout_search);
        // The search icon and the filters button each toggle their row, the first tap one way and
        // the second back.
        activity.findViewById(R.id.img_search_icon).performClick();
        assertEquals(View.VISIBLE, searchRow.getVisibility());
        activity.findViewById(R.id.img_search_icon).performClick();
        assertEquals(View.GONE, searchRow.getVisibility());
        activity.findViewById(R.id.btn_filters).performClick();
        assertEquals(View.GONE, chips.getVisibility());
        activity.findViewById(R.id.btn_filters).performClick();
        assertEquals(View.VISIBLE, chips.getVisibility());
    }

    @Test
    public void categoryTapOpensDealsOrProductsElseToasts() throws Exception {
        PaymentDialog stored = new PaymentDialog(activity);
        // No user path empties the stored deals or products with the stand-in's data, so the test
        // does, then stores them again.
        List<Deals> deals = stored.getDeals();
        List<Product> products = stored.getProducts();
        stored.clearDeals();
        stored.clearProducts();
        // With no stored deals, the Deals row toasts. With no stored products, a category such as
        // Beef toasts.
        tap(item(list(R.id.recycler_categories), "Deals"));
        assertEquals("No deal found.", ShadowToast.getTextOfLatestToast());
        tap(item(list(R.id.recycler_categories), "Beef"));
        assertEquals("No Items found against this category. Please select other category",
                ShadowToast.getTextOfLatestToast());

        // Storing the same lists again makes the same taps open DealsFragment and
        // CategoryProductsFragment.
        stored.saveDeals(deals);
        stored.saveProducts(products);
        tap(item(list(R.id.recycler_categories), "Deals"));
        assertTrue(shownScreen() instanceof DealsFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(item(list(R.id.recycler_categories), "Beef"));
        assertTrue(shownScreen() instanceof CategoryProductsFragment);
    }

    @Test
    public void dealTapStoresDealClearsOrderAndOpensDetails() throws Exception {
        storeCartOrder();
        // Tapping a deal stores it under selected_deal as text containing its name, clears the
        // cart order and opens its details.
        item(list(R.id.recycler_deals), "Happy Hour Flash").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownScreen() instanceof DealDetailsFragment);
        assertTrue(new PaymentDialog(activity).getValue("selected_deal").contains("Happy Hour Flash"));
        assertNull(new DatabaseHelper().getCurrentOrder());
    }

    @Test
    public void brandTapShowsItsProductsAndSelectedBrandCardOpensFirstBrandsCategory() throws Exception {
        // At launch, the label and products are those of the first brand. Tapping Cluck switches
        // both to that brand.
        assertEquals("Show 'Grill House' products", brandLabel());
        assertEquals(Arrays.asList("Double Smash", "Grilled Flatbread"), names(list(R.id.recycler_products)));
        tap(item(list(R.id.rv_brand_list), "Cluck"));
        assertEquals("Show 'Cluck' products", brandLabel());
        assertEquals(Collections.singletonList("Crispy Chicken"), names(list(R.id.recycler_products)));
        // another merchant's data shows its first brand, and the card opens that brand's first
        // category (Classic Pizza), the only one left with products, not the second brand's
        item(list(R.id.recycler_near_merchants), "Napoli Pizza House").performClick();
        waitFor("Napoli's data", () -> brandLabel().equals("Show 'Napoli Originals' products"));
        PaymentDialog stored = new PaymentDialog(activity);
        List<Product> products = stored.getProducts();
        // Only category 11's products remain, so every other category has none when the brand card
        // is tapped.
        products.removeIf(product -> product.getCategory().getId() != 11);
        stored.saveProducts(products);
        activity.findViewById(R.id.cvSelectedBrand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownScreen() instanceof CategoryProductsFragment);
    }

    @Test
    public void productTapOpensProductDetailsDialog() throws Exception {
        item(list(R.id.recycler_products), "Grilled Flatbread").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The product details are a fragment added under the tag order_dialog, so they are found
        // by tag, not through ShadowDialog.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("order_dialog");
        assertTrue(dialog instanceof ProductDetailsDialog);
        assertEquals("Grilled Flatbread",
                ((TextView) dialog.getView().findViewById(R.id.tv_product_name)).getText().toString());
    }

    /**
     * Nothing in the app writes the current (cart) order yet (the checkout screens are
     * placeholders), so the test stores one the way DatabaseHelper keeps it: its JSON in the
     * current_order table.
     */
    private void storeCartOrder() {
        ContentValues values = new ContentValues();
        values.put("json", "{\"id\":1,\"orderItems\":[{\"quantity\":1,\"deal\":\"0\"}]}");
        // Try-with-resources closes the raw connection once the row is written.
        try (SQLiteDatabase db = activity.openOrCreateDatabase("belnono.db", Context.MODE_PRIVATE, null)) {
            db.insert("current_order", null, values);
        }
        // Confirms that DatabaseHelper reads the inserted row as the current order before the test
        // relies on it.
        assertNotNull(new DatabaseHelper().getCurrentOrder());
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private Fragment shownScreen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String brandLabel() {
        return ((TextView) activity.findViewById(R.id.txt_brand_label)).getText().toString();
    }

    /** Taps the item's name, where the chips and the category, type and brand lists listen. */
    private static void tap(View item) {
        item.findViewById(R.id.txt_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item named name, scrolled to and laid out (a frame passes) so that it can be tapped. */
    private static View item(RecyclerView list, String name) {
        // Walks positions in order through name, which scrolls to and binds each row. It fails
        // with the list's names when none matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(name(list, i))) {
                // The holder exists because name has just scrolled to and laid out this position.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(name + " is not in " + names(list));
    }

    /** The names of all the list's items, trimmed. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(name(list, i));
        }
        return names;
    }

    private static String name(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Fifty milliseconds of looper time lets the scroll and layout finish, so
        // findViewHolderForAdapterPosition finds a holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Trimmed so that spaces around a name do not affect the comparisons.
        return ((TextView) item.findViewById(R.id.txt_name)).getText().toString().trim();
    }
}
