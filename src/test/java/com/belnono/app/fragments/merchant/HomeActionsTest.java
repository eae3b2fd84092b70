/*
 * Drives MainActivity's home screen, launched by StartApp.launchHome with the BackendServer from
 * StartApp.startServer, and checks what each tap, back press, menu button or stored value leads
 * to. Outcomes are read as the fragment in R.id.container, the latest dialog or toast, or the next
 * started activity. Several tests first write rows into belnono.db, after DatabaseHelper has
 * created and seeded it, or values into the app_preferences SharedPreferences, so the screens find
 * that data on launch. The idle() helper runs the paused main looper wherever a click posts work,
 * such as fragment transactions.
 */
package com.belnono.app.fragments.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.activities.StartApp;
import com.belnono.app.base.database.DatabaseHelper;
import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.fragments.AccountFragment;
import com.belnono.app.fragments.AddressFragment;
import com.belnono.app.fragments.ChatFragment;
import com.belnono.app.fragments.MenuShortcutFragment;
import com.belnono.app.fragments.MyOrdersFragment;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Promotions;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.orders.TrackOrderFragment;
import com.belnono.server.BackendServer;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/** The home screen's actions, driven from MainActivity with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {

    private BackendServer server;
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        // The flag is static on MainActivity and would carry over between tests in the same JVM,
        // so it is reset before each launch.
        MainActivity.merchantTypeOpened = false;
        // Saved so that tearDown can restore whatever default locale a test leaves behind, such as
        // after the Arabic restart.
        locale = Locale.getDefault();
        server = StartApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    /** The basket icon opens the checkout; the menu basket toasts on an empty order, else asks. */
    @Test
    public void basketOpensCheckoutAndMenuBasketAsksOnlyWithItems() throws Exception {
        MainActivity activity = StartApp.launchHome();
        // The toolbar's basket icon opens the checkout directly, without looking at the order.
        activity.findViewById(R.id.img_basket).performClick();
        idle();
        assertTrue(shown(activity) instanceof CheckoutFragment);

        // A RoboMenuItem that carries only the ic_basket id is enough to reach
        // onMenuItemSelected's basket branch.
        MenuItem basket = new RoboMenuItem(R.id.ic_basket);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, basket);
        // With no current_order row, the menu basket only toasts and opens nothing.
        assertEquals("No product added. Please add a product.", ShadowToast.getTextOfLatestToast());
        // Nothing in the app writes the current (cart) order yet (the checkout screens are
        // placeholders): the row goes in the way DatabaseHelper stores it, as the order's JSON.
        ContentValues order = new ContentValues();
        // One order item with quantity 1 and deal "0" makes the order non-empty, so the same menu
        // action now asks instead of toasting.
        order.put("json", "{\"orderItems\":[{\"quantity\":1,\"deal\":\"0\"}]}");
        insert("current_order", order);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, basket);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Want to checkout?", text(dialog, R.id.txt_message));
        // OK closes the dialog and opens the checkout, leaving two back stack entries.
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(activity) instanceof CheckoutFragment);
    }

    /** Back from an opened screen returns home; back at home asks first (No stays, Yes leaves). */
    @Test
    public void backReturnsHomeThenAsksBeforeExit() throws Exception {
        MainActivity activity = StartApp.launchHome();
        // Chat is opened first so that the next back press has a screen to leave.
        activity.findViewById(R.id.img_chat).performClick();
        idle();
        assertTrue(shown(activity) instanceof ChatFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof MerchantFragment);
        // the home screen built again from the cache shows each Food promotion once
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());

        // At home, back does not finish at once; it shows the exit confirmation.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", text(dialog, R.id.txt_message));
        // Cancel dismisses the dialog and keeps the activity. The next back press shows it again,
        // and OK there finishes the activity.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The boom menu's buttons follow the company; offline, Track asks for Wi-Fi; Logout leaves. */
    @Test
    public void boomMenuOpensScreensAndAsksForWifiOffline() throws Exception {
        // The seeded company, made a Retail Outlet here, has reward points and reschedule, and
        // Arabic is stored beside English.
        new DatabaseHelper();
        // The helper constructed just above has created and seeded belnono.db, so the companies
        // rows exist. SQL replace swaps the text Marketplace for Retail Outlet inside every
        // company's stored JSON.
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("belnono.db", Context.MODE_PRIVATE, null)) {
            db.execSQL("UPDATE companies SET json = replace(json, ?, ?)", new Object[]{"Marketplace", "Retail Outlet"});
        }
        MainActivity activity = StartApp.launchHome();
        View menu = activity.findViewById(R.id.right_bmb_menu);
        menu.performClick();
        // The texts are read from the boom dialog's decor view in layout order. Reward Points
        // appears among the seven buttons with this edited company.
        assertEquals(Arrays.asList("Track", "Open Orders", "My Orders", "Account", "Language", "Reward Points", "Logout"),
                StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();

        // The current network info is kept so it can be restored. A null active network is what
        // makes the app treat the device as offline.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        boom(menu, "Track");
        AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
        // Offline, Track shows the Wi-Fi alert instead of tracking. Its positive button starts the
        // Wi-Fi settings screen, and home stays shown.
        assertEquals(activity.getString(R.string.wifi_message), shadowOf(wifi).getMessage().toString());
        wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(shown(activity) instanceof MerchantFragment);

        // Back online, the same Track button opens TrackOrderFragment with the second tab (child
        // 1) of layout_tabs selected.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        boom(menu, "Track");
        assertTrue(shown(activity) instanceof TrackOrderFragment);
        assertTrue(((ViewGroup) activity.findViewById(R.id.layout_tabs)).getChildAt(1).isSelected());
        // Logout starts LoginActivity and finishes this activity.
        boom(menu, "Logout");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The language dialog offers English and Arabic; Arabic is stored and restarts right to left. */
    @Test
    public void languageChoiceIsStoredAndRestartsRightToLeft() throws Exception {
        MainActivity activity = StartApp.launchHome();
        boom(activity.findViewById(R.id.right_bmb_menu), "Language");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's list adapter holds the language names in order: English at 0 and Arabic at
        // 1.
        ListAdapter languages = dialog.getListView().getAdapter();
        assertEquals(Arrays.asList("English", "Arabic"), Arrays.asList(languages.getItem(0), languages.getItem(1)));
        // Choosing item 1 stores Arabic with language id 2 in PaymentDialog, starts MainActivity
        // again and finishes the current one.
        shadowOf(dialog).clickOnItem(1);

        PaymentDialog preferences = new PaymentDialog(activity);
        assertEquals("Arabic", preferences.getLanguageName(activity));
        assertEquals(2, preferences.getLanguageId(activity));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The captured restart intent is built into a new activity, to show that the stored choice
        // takes effect on launch as a right-to-left window.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.getWindow().getDecorView().getLayoutDirection());
    }

    /** With Arabic chosen and its labels stored, the home and categories screens show them. */
    @Test
    public void storedLabelsTranslateTheScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both the name and the id are stored, since the labels below are keyed by language id 2.
        new PaymentDialog(context).setLanguageName(context, "Arabic");
        new PaymentDialog(context).setLanguageId(context, 2);
        // No call in the app stores language labels yet: the rows go in the way DatabaseHelper
        // keeps them, per screen (10 home, 198 categories) and language id, the label as JSON.
        label("10", "Categories", "الفئات");
        label("10", "Track", "تتبع");
        label("198", "Category", "فئة");
        // Launched only after the labels are stored, so the home screen and its boom menu read
        // them as they build.
        MainActivity activity = StartApp.launchHome();
        // The home screen shows the translation stored for Categories, and the boom menu the one
        // stored for Track.
        assertTrue(StartApp.texts(activity.getWindow().getDecorView()).contains("الفئات"));
        activity.findViewById(R.id.right_bmb_menu).performClick();
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("تتبع"));
        ShadowDialog.getLatestDialog().dismiss();

        // The categories screen, screen id 198, takes its toolbar title from the stored Category
        // label.
        activity.findViewById(R.id.img_forward_categories).performClick();
        idle();
        assertTrue(shown(activity) instanceof SelectCategoriesFragment);
        assertEquals("فئة", text(activity.getSupportActionBar().getCustomView(), R.id.txt_toolbar_title));
    }

    /** The stored flag opens the order dialog once; Marketplace prices, dine-in text, History, Track. */
    @Test
    public void orderStatusDialogShowsTheLastOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PaymentDialog preferences = new PaymentDialog(context);
        // Nothing in the app stores the finished order yet (the checkout screens are placeholders):
        // its values go into PaymentDialog's preferences under the keys that the dialog reads.
        SharedPreferences stored = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        // The dialog reads order_id and order_1 to order_5. With order_5 at 1, the price details
        // show and the 12.5 figure appears as 12.50 in txt_value_vat. Later, order_5 at 3 gives
        // the dine-in text with no prices. commit writes synchronously, so the values are in place
        // before launch.
        stored.edit().putString("order_id", "7001").putString("order_1", "10").putString("order_2", "2.5")
                .putString("order_3", "0.0").putString("order_4", "12.5").putString("order_5", "1").commit();
        // The dialog opens on launch only while this flag is set. Showing it clears the flag,
        // which the check below confirms.
        preferences.setShowOrderDialog(context, true);
        MainActivity activity = StartApp.launchHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Order # 7001", text(dialog, R.id.txt_order_id));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_price_details).getVisibility());
        assertEquals("12.50", text(dialog, R.id.txt_value_vat));
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_vale_destination).getVisibility());
        assertFalse(preferences.shouldShowOrderDialog(context));
        dialog.findViewById(R.id.layout_my).performClick();
        idle();
        assertTrue(shown(activity) instanceof MyOrdersFragment);

        // Setting order_5 to 3 and raising the flag again makes the dialog appear once more when
        // home is shown again.
        stored.edit().putString("order_5", "3").commit();
        preferences.setShowOrderDialog(context, true);
        // Back from My Orders returns to home, which reads the flag again and shows the dine-in
        // version.
        activity.onBackPressed();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your Dine In Reservation has been made", text(dialog, R.id.txt_order_status));
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_price_details).getVisibility());
        // The dialog's Track row opens the tracking screen, as its History row opened My Orders
        // above.
        dialog.findViewById(R.id.layout_track).performClick();
        idle();
        assertTrue(shown(activity) instanceof TrackOrderFragment);
    }

    /** The server's active orders (5001 and 5002 are not delivered) fill the status line; a gone screen's refresh runs. */
    @Test
    public void activeOrdersFillTheStatusLine() throws Exception {
        MainActivity activity = StartApp.launchHome();
        View line = activity.findViewById(R.id.ll_tracking_orders);
        // The active orders come from the server asynchronously, so the test waits for the line to
        // appear rather than idling once.
        StartApp.waitFor("the active orders", () -> line.getVisibility() == View.VISIBLE);
        // The spacing is part of the text the screen builds, so the assertion matches it character
        // for character. The count 2 and the two order numbers come from the server's undelivered
        // orders.
        assertEquals("You have  ( 2 )  active orders!", text(line, R.id.txt_status_one));
        assertEquals("Order # 5001\nOrder # 5002", text(line, R.id.txt_order_no));
        // once the activity is gone (a restart), the old home screen's refresh still goes through
        MerchantFragment home = (MerchantFragment) shown(activity);
        // refreshTimer is private, so reflection reads it before recreate detaches this fragment.
        Field timer = MerchantFragment.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        Timer refreshTimer = (Timer) timer.get(home);
        // After recreate, the old fragment's getActivity() returns null, which confirms the test
        // now holds the detached instance.
        activity.recreate();
        idle();
        assertTrue(home.getActivity() == null);
        // the gone view's refresh timer is cancelled: it takes no task any more
        assertThrows(IllegalStateException.class, () -> refreshTimer.schedule(home.new RefreshTask(), 0));
        // Running a refresh task by hand on the detached fragment must not throw, even with no
        // activity attached.
        home.new RefreshTask().run();
    }

    /**
     * Play's app-update library offers FakeAppUpdateManager but no way to hand it to
     * AppUpdateManagerFactory, which the fragment calls in onCreate: this test-only shadow of the
     * factory returns the library's fake, reporting an update, instead of the Play Store's manager.
     */
    @Implements(AppUpdateManagerFactory.class)
    public static class UpdateAvailableFactory {
        /**
         * Robolectric runs this in place of AppUpdateManagerFactory.create in any test whose
         * Config installs this shadow.
         */
        @Implementation
        public static AppUpdateManager create(Context context) {
            FakeAppUpdateManager manager = new FakeAppUpdateManager(context);
            // The fake reports an update with version code 2 as available, which makes the home
            // screen show its update dialog on launch.
            manager.setUpdateAvailable(2);
            return manager;
        }
    }

    /** When Play reports an update, the update dialog's button opens the store page. */
    @Test
    @Config(shadows = UpdateAvailableFactory.class)
    public void updateDialogOpensTheStorePage() throws Exception {
        MainActivity activity = StartApp.launchHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("UPDATE", text(dialog, R.id.btnUpdate));
        dialog.findViewById(R.id.updateApp).performClick();
        // The click starts a view intent for the market details URI of this package and dismisses
        // the dialog.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
    }

    /** The other buttons open their screens; the countdown broadcast and company colours show. */
    @Test
    public void otherButtonsOpenTheirScreens() throws Exception {
        MainActivity activity = StartApp.launchHome();
        View home = shown(activity).getView();
        // These colours, read back from the subtitle text and the title card, come from the seeded
        // company's data.
        assertEquals(Color.parseColor("#4527A0"), ((TextView) home.findViewById(R.id.txt_sub_merchants)).getCurrentTextColor());
        assertEquals(Color.parseColor("#7E57C2"), ((CardView) home.findViewById(R.id.cvTitle)).getCardBackgroundColor().getDefaultColor());
        // A dealTimeUpdate local broadcast carries the countdown in its time extra. After the
        // looper runs, the home screen copies it into the flash timer unchanged.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("dealTimeUpdate").putExtra("time", "01:02:03"));
        idle();
        assertEquals("01:02:03", text(home, R.id.txt_flash_timer));
        // img_hide_show toggles the navigation buttons: the first tap hides them and the second
        // shows them again.
        home.findViewById(R.id.img_hide_show).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_navigation_buttons).getVisibility());
        home.findViewById(R.id.img_hide_show).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_navigation_buttons).getVisibility());
        View line = home.findViewById(R.id.ll_tracking_orders);
        StartApp.waitFor("the active orders", () -> line.getVisibility() == View.VISIBLE);

        // buttons and screens are parallel arrays, so button i must open screens.get(i). Two
        // buttons lead to AddressFragment and two to CouponsRewardsFragment.
        int[] buttons = {R.id.img_chat, R.id.img_reward, R.id.img_location, R.id.txt_address_default,
                R.id.layout_track, R.id.layout_history, R.id.ll_menu_two, R.id.ll_menu_three, R.id.ll_menu_four,
                R.id.img_forward_categories, R.id.img_forward_deals, R.id.ll_brands_section};
        List<Class<?>> screens = Arrays.asList(ChatFragment.class, CouponsRewardsFragment.class, AddressFragment.class,
                AddressFragment.class, TrackOrderFragment.class, MyOrdersFragment.class, MenuShortcutFragment.class,
                CouponsRewardsFragment.class, AccountFragment.class, SelectCategoriesFragment.class,
                DealsFragment.class, SelectBrandsFragment.class);
        for (int i = 0; i < buttons.length; i++) {
            // Each round looks the button up again from the shown fragment, since returning home
            // with back builds home's view anew.
            shown(activity).getView().findViewById(buttons[i]).performClick();
            idle();
            assertEquals(screens.get(i), shown(activity).getClass());
            activity.onBackPressed();
            idle();
            assertTrue(shown(activity) instanceof MerchantFragment);
        }
    }

    /** The single-merchant screen loads the stored merchant's data and shows its promotions. */
    @Test
    public void singleMerchantScreenLoadsTheStoredMerchant() throws Exception {
        MainActivity activity = StartApp.launchHome();
        Gson gson = new Gson();
        // Merchant id 1 and the static promotionList are set before the screen is opened, so it
        // has both when it builds.
        new PaymentDialog(activity).saveSelectedMerchant(gson.fromJson("{\"id\":1}", Merchant.class));
        MerchantPromotionsFragment.promotionList = gson.fromJson("[{\"title\":\"Two pizzas for one\"}]",
                new TypeToken<ArrayList<Promotions>>() {}.getType());
        // The flag true opens the single-merchant form of MerchantFragment.
        activity.replaceFragment(MerchantFragment.newInstanceWithFlag(true), true, false);
        // The brand label only appears once the merchant's data has come back from the server, so
        // the later checks wait for it.
        StartApp.waitFor("Napoli Pizza House's data", () -> StartApp.texts(activity.getWindow().getDecorView())
                .contains("Show 'Napoli Originals' products"));
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Margherita"));
        assertTrue(texts.toString(), texts.contains("Two pizzas for one"));
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    /**
     * Runs every task posted to the paused main looper, such as pending fragment transactions and
     * work started by clicks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Opens the boom menu and taps the button with this text. */
    private static void boom(View menu, String button) {
        // The menu is opened afresh on each call because a tap on one of its buttons closes it.
        menu.performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view whose text matches, so a button text that also appears elsewhere in
        // the menu would pick whichever is found first.
        found.get(0).performClick();
        idle();
    }

    private static void label(String screen, String label, String translation) {
        ContentValues values = new ContentValues();
        values.put("screen_id", screen);
        values.put("language_id", 2);
        // The JSON is built by plain concatenation, and each row is keyed by screen id and
        // language id 2.
        values.put("json", "{\"label\":\"" + label + "\",\"translation\":\"" + translation + "\"}");
        insert("language_labels", values);
    }

    /** Adds a row to the app's database, which DatabaseHelper creates and seeds first. */
    private static void insert(String table, ContentValues values) {
        // The helper is constructed first so the database file and its tables exist before the raw
        // insert.
        new DatabaseHelper();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("belnono.db", Context.MODE_PRIVATE, null);
        db.insert(table, null, values);
        db.close();
    }
}
