/*
 * Keeps the app's settings and the values screens pass to each other in one private
 * SharedPreferences file named app_preferences. Simple values are stored directly, while lists and
 * objects go through putJson and getList as Gson JSON strings. Every write uses apply, which
 * returns before the disk write ends, while later reads on the same preferences already see the
 * new value. The merchant type is stored only by name and is looked up again among
 * DatabaseHelper's merchant types each time it is requested.
 */
package com.belnono.app.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnono.app.base.database.DatabaseHelper;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Deals;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Product;
import com.belnono.app.models.Review;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored preferences: the chosen language, the selected merchant and its cached
 * catalogue, the cart's merchant and deal, and the values that the order screens leave behind.
 * Objects are kept as JSON.
 */
public class PaymentDialog {

    /**
     * Keys in the shared file. getValue can read these as well as keys written elsewhere, so a new
     * key must not reuse one of these names.
     */
    private static final String LANGUAGE_ID = "language_id";
    private static final String LANGUAGE_NAME = "language_name";
    private static final String BRANDS = "brands";
    private static final String PRODUCTS = "products";
    private static final String DEALS = "deals";
    private static final String CATEGORIES = "categories";
    private static final String REVIEWS = "reviews";
    private static final String SELECTED_MERCHANT = "selected_merchant";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String MERCHANT_TYPE_NAME = "merchant_type_name";
    private static final String SELECTED_DEAL = "selected_deal";
    private static final String SHOW_ORDER_DIALOG = "show_order_dialog";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PaymentDialog(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every instance opened on this name sees the
        // same values.
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public long getLanguageId(Context context) {
        // 0 when no language has been stored.
        return preferences.getLong(LANGUAGE_ID, 0);
    }

    public void setLanguageId(Context context, long languageId) {
        preferences.edit().putLong(LANGUAGE_ID, languageId).apply();
    }

    public String getLanguageName(Context context) {
        // English until a language name is stored.
        return preferences.getString(LANGUAGE_NAME, "English");
    }

    public void setLanguageName(Context context, String languageName) {
        preferences.edit().putString(LANGUAGE_NAME, languageName).apply();
    }

    public ArrayList<Brand> getBrands() {
        // The anonymous TypeToken keeps the element type, which Gson needs to rebuild Brand
        // objects instead of generic maps.
        return getList(BRANDS, new TypeToken<ArrayList<Brand>>() {}.getType());
    }

    public void saveBrands(List<Brand> brands) {
        putJson(BRANDS, brands);
    }

    public void clearBrands() {
        remove(BRANDS);
    }

    public ArrayList<Product> getProducts() {
        return getList(PRODUCTS, new TypeToken<ArrayList<Product>>() {}.getType());
    }

    public void saveProducts(List<Product> products) {
        // Replaces the whole stored list with one JSON string; nothing is appended.
        putJson(PRODUCTS, products);
    }

    public void clearProducts() {
        remove(PRODUCTS);
    }

    public ArrayList<Deals> getDeals() {
        return getList(DEALS, new TypeToken<ArrayList<Deals>>() {}.getType());
    }

    public void saveDeals(List<Deals> deals) {
        putJson(DEALS, deals);
    }

    public void clearDeals() {
        remove(DEALS);
    }

    public ArrayList<Category> getCategories() {
        return getList(CATEGORIES, new TypeToken<ArrayList<Category>>() {}.getType());
    }

    public void saveCategories(List<Category> categories) {
        putJson(CATEGORIES, categories);
    }

    public void clearCategories() {
        remove(CATEGORIES);
    }

    public void saveReviews(List<Review> reviews) {
        putJson(REVIEWS, reviews);
    }

    public void clearReviews() {
        remove(REVIEWS);
    }

    /**
     * The merchant last chosen, or null when none is stored.
     */
    public Merchant getSelectedMerchant() {
        // Gson returns null for a null string, which is how a missing key becomes null here.
        return gson.fromJson(preferences.getString(SELECTED_MERCHANT, null), Merchant.class);
    }

    public void saveSelectedMerchant(Merchant merchant) {
        putJson(SELECTED_MERCHANT, merchant);
    }

    /**
     * The id of the merchant whose items the cart holds, "" when none.
     */
    public String getSelectedMerchantId() {
        // The empty string, not null, means no cart merchant; clearCart removes the key so that
        // this default comes back.
        return preferences.getString(MERCHANT_ID, "");
    }

    public void setMerchantId(String merchantId) {
        preferences.edit().putString(MERCHANT_ID, merchantId).apply();
    }

    public void setMerchantTypeName(String merchantTypeName) {
        preferences.edit().putString(MERCHANT_TYPE_NAME, merchantTypeName).apply();
    }

    /**
     * The database's merchant type whose name setMerchantTypeName stored, or null.
     */
    public MerchantTypes getSelectedMerchantType() {
        List<MerchantTypes> merchantTypes = new DatabaseHelper().getMerchantTypes();
        // The name is looked up again in the database on each call, so a type whose name changed
        // there is no longer found and null is returned.
        int position = findMerchantType(merchantTypes);
        return position >= 0 ? merchantTypes.get(position) : null;
    }

    /**
     * The stored merchant type's position among the database's merchant types, 0 when none.
     */
    public int getSelectedMerchantTypePosition() {
        // Clamping -1 to 0 means that a missing name and a match at the first position give the
        // same answer, 0.
        return Math.max(findMerchantType(new DatabaseHelper().getMerchantTypes()), 0);
    }

    public void saveSelectedDeal(Deals deal) {
        putJson(SELECTED_DEAL, deal);
    }

    /**
     * A value stored under the key by another screen (e.g. "order_id"), or null.
     */
    public String getValue(String key) {
        // Any key can be read, including keys this class writes as JSON, which then come back as
        // raw JSON text.
        return preferences.getString(key, null);
    }

    public boolean shouldShowOrderDialog(Context context) {
        return preferences.getBoolean(SHOW_ORDER_DIALOG, false);
    }

    public void setShowOrderDialog(Context context, boolean show) {
        preferences.edit().putBoolean(SHOW_ORDER_DIALOG, show).apply();
    }

    /**
     * Forgets the cart's merchant and the selected deal.
     */
    public void clearCart() {
        // Both removals are in one edit and are applied together; the selected merchant and the
        // cached catalogue are kept.
        preferences.edit().remove(MERCHANT_ID).remove(SELECTED_DEAL).apply();
    }

    private int findMerchantType(List<MerchantTypes> merchantTypes) {
        // When no name was stored this is null, which equals no type's name, so the search returns
        // -1.
        String name = preferences.getString(MERCHANT_TYPE_NAME, null);
        for (int i = 0; i < merchantTypes.size(); i++) {
            // Matching is exact and case-sensitive, and the first equal name wins, so with
            // duplicate names the earlier position is returned.
            if (merchantTypes.get(i).getMerchant_name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private <T> ArrayList<T> getList(String key, Type type) {
        // A missing key makes Gson return null, and the empty list returned in its place lets
        // callers iterate without a null check.
        ArrayList<T> list = gson.fromJson(preferences.getString(key, null), type);
        return list != null ? list : new ArrayList<T>();
    }

    private void putJson(String key, Object value) {
        // Gson writes a null value as the text null, which reads back as null from
        // getSelectedMerchant and as an empty list from getList.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    private void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
