/*
 * Keeps the app's reference data and merchant catalogue in SQLite, storing each row as Gson JSON
 * in a json column, with extra columns only where a query filters. Every instance shares one
 * static Store (a SQLiteOpenHelper) and opens its writable database in the constructor. All public
 * getters and savers go through the private query and insert, which convert rows with Gson.
 * Store.onCreate fills the seeded tables once. The save methods append to the merchant tables and
 * clearMerchantData empties them together, so clear first when replacing a catalogue.
 */
package com.belnono.app.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnono.app.BaseApplication;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponsAndPromos;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductOffline;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.noorlifeapp.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local SQLite database. Each kind of row has its own table, holding the row's JSON and
 * the columns that queries filter on. The company, merchant types, merchant filter types and
 * source languages are loaded from res/raw/seed_data.json when the database is created; a
 * merchant's catalogue is saved here when the server sends it.
 */
public class DatabaseHelper {

    /**
     * Table names used by Store.TABLES, by the keys of the seed file and by every query and delete
     * here, so a rename must be made in all of them.
     */
    private static final String COMPANIES = "companies";
    private static final String MERCHANT_TYPES = "merchant_types";
    private static final String MERCHANT_FILTER_TYPES = "merchant_filter_types";
    private static final String SOURCE_LANGUAGES = "source_languages";
    private static final String LANGUAGE_LABELS = "language_labels";
    private static final String CATEGORIES = "categories";
    private static final String BRANDS = "brands";
    private static final String PRODUCTS = "products";
    private static final String OFFLINE_PRODUCTS = "offline_products";
    private static final String DEALS = "deals";
    private static final String PROMO_GROUPS = "promo_groups";
    private static final String CURRENT_ORDER = "current_order";

    /**
     * One helper shared by all instances and guarded by the class lock; it is replaced only when
     * the application context differs, so repeated construction reuses the same open database.
     */
    private static Store store;
    private final Gson gson = new Gson();
    private final SQLiteDatabase db;

    public DatabaseHelper() {
        Context context = BaseApplication.getContext();
        synchronized (DatabaseHelper.class) {
            // A different context closes the old helper before a new one is made on the same file,
            // so only one helper stays open.
            if (store == null || store.context != context) {
                if (store != null) {
                    store.close();
                }
                store = new Store(context);
            }
            // On first use this creates the file and runs Store.onCreate, so the first
            // DatabaseHelper built pays for the seed load; doing it inside the lock keeps two
            // threads from creating it at once.
            db = store.getWritableDatabase();
        }
    }

    public ArrayList<Company> getCompanies() {
        return query(COMPANIES, null, null, Company.class);
    }

    public ArrayList<MerchantTypes> getMerchantTypes() {
        return query(MERCHANT_TYPES, null, null, MerchantTypes.class);
    }

    public ArrayList<MerchantFilterTypes> getMerchantFilterTypes() {
        return query(MERCHANT_FILTER_TYPES, null, null, MerchantFilterTypes.class);
    }

    public ArrayList<SourceLanguage> getSourceLanguages() {
        return query(SOURCE_LANGUAGES, null, null, SourceLanguage.class);
    }

    /**
     * The labels stored for one screen (its number, e.g. "10") in one language.
     */
    public ArrayList<LanguageLabels> getLanguageLabels(String screen, long languageId) {
        // Both values are bound as strings. SQLite applies the INTEGER column's affinity in the
        // comparison, so languageId 2 is bound as "2" and still matches rows stored as 2.
        return query(LANGUAGE_LABELS, "screen_id = ? AND language_id = ?",
                new String[]{screen, String.valueOf(languageId)}, LanguageLabels.class);
    }

    public ArrayList<Brand> getBrands() {
        return query(BRANDS, null, null, Brand.class);
    }

    public ArrayList<Product> getAllProducts() {
        return query(PRODUCTS, null, null, Product.class);
    }

    public ArrayList<Product> getProductsByCategory(long categoryId) {
        // Filters on the category_id column written by saveProducts, not on the JSON, so products
        // saved without a category sit under id 0.
        return query(PRODUCTS, "category_id = ?", new String[]{String.valueOf(categoryId)}, Product.class);
    }

    public ArrayList<Product> getProductsByBrand(long brandId) {
        return query(PRODUCTS, "brand_id = ?", new String[]{String.valueOf(brandId)}, Product.class);
    }

    /**
     * The promo groups of the selected merchant, or null when none are stored.
     */
    public CouponsAndPromos getCouponsAndPromos() {
        ArrayList<CouponsAndPromos> groups = query(PROMO_GROUPS, null, null, CouponsAndPromos.class);
        // Only the first row is used; savePromoGroups deletes before inserting, so that method
        // leaves at most one row.
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * The current (cart) order, or null when there is none.
     */
    public Order getCurrentOrder() {
        ArrayList<Order> orders = query(CURRENT_ORDER, null, null, Order.class);
        // Rows are read in rowid order, so when several are stored the oldest one is returned.
        return orders.isEmpty() ? null : orders.get(0);
    }

    public void clearOrder() {
        db.delete(CURRENT_ORDER, null, null);
    }

    /**
     * Appends without removing earlier rows: saving the same list twice stores every category
     * twice, so call clearMerchantData first when replacing a catalogue.
     */
    public void saveCategories(List<Category> categories) {
        for (Category category : categories) {
            insert(CATEGORIES, new ContentValues(), category);
        }
    }

    public void saveBrands(List<Brand> brands) {
        for (Brand brand : brands) {
            insert(BRANDS, new ContentValues(), brand);
        }
    }

    public void saveProducts(List<Product> products) {
        for (Product product : products) {
            ContentValues values = new ContentValues();
            // The ids are copied into their own columns so getProductsByCategory and
            // getProductsByBrand can filter in SQL, and a missing category or brand is stored as
            // 0. For example, a product with brand 7 and no category gets category_id 0 and
            // brand_id 7.
            values.put("category_id", product.getCategory() != null ? product.getCategory().getId() : 0);
            values.put("brand_id", product.getBrand() != null ? product.getBrand().getId() : 0);
            insert(PRODUCTS, values, product);
        }
    }

    public void saveOfflineProducts(List<ProductOffline> products) {
        for (ProductOffline product : products) {
            insert(OFFLINE_PRODUCTS, new ContentValues(), product);
        }
    }

    public void saveDeals(List<Deals> deals) {
        for (Deals deal : deals) {
            insert(DEALS, new ContentValues(), deal);
        }
    }

    /**
     * Replaces the stored promo groups with the selected merchant's.
     */
    public void savePromoGroups(CouponsAndPromos promoGroups) {
        // Deleting first keeps the table to one row, which getCouponsAndPromos relies on when it
        // takes the first.
        db.delete(PROMO_GROUPS, null, null);
        insert(PROMO_GROUPS, new ContentValues(), promoGroups);
    }

    /**
     * Forgets the selected merchant's catalogue: categories, brands, products, deals and promos.
     */
    public void clearMerchantData() {
        // The seeded tables, language_labels and current_order are left alone, so the company, the
        // reference lists and the cart survive a change of merchant.
        for (String table : new String[]{CATEGORIES, BRANDS, PRODUCTS, OFFLINE_PRODUCTS, DEALS, PROMO_GROUPS}) {
            db.delete(table, null, null);
        }
    }

    private void insert(String table, ContentValues values, Object row) {
        // Writes into the caller's values, so any filter columns put there beforehand are stored
        // in the same row as the JSON.
        values.put("json", gson.toJson(row));
        db.insert(table, null, values);
    }

    private <T> ArrayList<T> query(String table, String selection, String[] args, Class<T> type) {
        ArrayList<T> rows = new ArrayList<>();
        // Reads only the json column, ordered by rowid so rows come back in insertion order; a
        // null selection returns the whole table.
        Cursor cursor = db.query(table, new String[]{"json"}, selection, args, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                // Each row is parsed into type on its own; fields missing from the stored JSON
                // keep their Java defaults and unknown keys are ignored.
                rows.add(gson.fromJson(cursor.getString(0), type));
            }
        } finally {
            // Closing in finally frees the cursor even when Gson throws on a bad row.
            cursor.close();
        }
        return rows;
    }

    /**
     * Opens the database file on the application's context, creating the tables and loading the
     * seed data the first time.
     */
    private static class Store extends SQLiteOpenHelper {

        /**
         * Each entry is a table name followed by its column list, and onCreate puts CREATE TABLE
         * in front of it. Every table has the json column that insert and query use.
         */
        private static final String[] TABLES = {
                COMPANIES + " (json TEXT)",
                MERCHANT_TYPES + " (json TEXT)",
                MERCHANT_FILTER_TYPES + " (json TEXT)",
                SOURCE_LANGUAGES + " (json TEXT)",
                LANGUAGE_LABELS + " (screen_id TEXT, language_id INTEGER, json TEXT)",
                CATEGORIES + " (json TEXT)",
                BRANDS + " (json TEXT)",
                PRODUCTS + " (category_id INTEGER, brand_id INTEGER, json TEXT)",
                OFFLINE_PRODUCTS + " (json TEXT)",
                DEALS + " (json TEXT)",
                PROMO_GROUPS + " (json TEXT)",
                CURRENT_ORDER + " (json TEXT)"};

        /**
         * Kept so onCreate can open the seed resource, and so the outer constructor can tell
         * whether a new context needs a new helper.
         */
        private final Context context;

        Store(Context context) {
            // The database file name and schema version 1. onCreate runs only when the file does
            // not exist yet, so changes to TABLES or to the seed reach existing installs only
            // through a higher version and onUpgrade.
            super(context, "belnono.db", null, 1);
            this.context = context;
        }

        /**
         * The seed file maps table names to lists of rows.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TABLES) {
                db.execSQL("CREATE TABLE " + table);
            }
            // Parses the whole seed into memory. A malformed file throws out of onCreate and so
            // out of the getWritableDatabase call that triggered it.
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.seed_data), StandardCharsets.UTF_8)).getAsJsonObject();
            // Each top-level key names the table its rows go into. Each row is stored unchanged as
            // JSON text, so seed entries must use the field names the model classes read.
            for (String table : seed.keySet()) {
                for (JsonElement row : seed.getAsJsonArray(table)) {
                    ContentValues values = new ContentValues();
                    values.put("json", row.toString());
                    // Only the json column is set here, so seeded rows leave any other columns of
                    // their table null.
                    db.insert(table, null, values);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
