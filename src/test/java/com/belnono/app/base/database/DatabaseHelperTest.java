/*
 * Checks DatabaseHelper's local storage and PaymentDialog's merchant type lookup under
 * Robolectric. Products and promo groups are parsed from JSON with Gson, saved, then read back
 * through the helper's queries. One test confirms that clearMerchantData empties products, brands
 * and promo groups but leaves the seeded merchant types and companies. Each test builds its own
 * DatabaseHelper. The promo test reads through a second instance, so the saved data has to be
 * reachable from a helper other than the one that wrote it.
 */
package com.belnono.app.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.models.Brand;
import com.belnono.app.models.CouponsAndPromos;
import com.belnono.app.models.Product;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local data rules: the database's queries and the stored merchant type lookup. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * The first two products share brand 7 and differ in category (1 and 2). The third has neither
     * category nor brand, so it only counts in getAllProducts, and the category and brand queries
     * must not fail on it.
     */
    private static final String PRODUCTS = "[{\"name\":\"Margherita\",\"category\":{\"id\":1},\"brand\":{\"id\":7}},"
            + "{\"name\":\"Cola\",\"category\":{\"id\":2},\"brand\":{\"id\":7}},"
            + "{\"name\":\"Napkins\"}]";

    private final Gson gson = new Gson();

    /**
     * Keeps the names in list order, so the equality checks below also pin the order in which the
     * queries return products.
     */
    private static List<String> names(List<Product> products) {
        List<String> names = new ArrayList<>();
        for (Product product : products) {
            names.add(product.getName());
        }
        return names;
    }

    @Test
    public void productsAreFoundByCategoryAndByBrand() {
        DatabaseHelper db = new DatabaseHelper();
        db.saveProducts(Arrays.asList(gson.fromJson(PRODUCTS, Product[].class)));
        // Category 1 matches only the first product, and brand 7 matches the first two in saved
        // order. Category 3 matches nothing and yields an empty list rather than null.
        assertEquals(Arrays.asList("Margherita"), names(db.getProductsByCategory(1)));
        assertEquals(Arrays.asList("Margherita", "Cola"), names(db.getProductsByBrand(7)));
        assertTrue(db.getProductsByCategory(3).isEmpty());
        assertEquals(3, db.getAllProducts().size());
    }

    @Test
    public void promoGroupsRoundTripAndReplaceTheStoredOnes() {
        DatabaseHelper db = new DatabaseHelper();
        // Before any save, the promo groups read back as null, not as an empty object.
        assertNull(db.getCouponsAndPromos());
        // This first save is followed by a second one. The later check that general_promos holds
        // exactly one entry, WELCOME10, shows the second save replaces OLD instead of adding to
        // it.
        db.savePromoGroups(gson.fromJson("{\"general_promos\":[{\"name\":\"OLD\"}]}", CouponsAndPromos.class));
        db.savePromoGroups(gson.fromJson("{\"general_promos\":[{\"name\":\"WELCOME10\"}],"
                + "\"customer_specific_promos\":[{\"name\":\"SARA5\",\"description\":\"5 off\"}],"
                + "\"product_promos\":[],\"one_time_redeem\":{\"general_promos\":[{\"name\":\"ONCE\"}]}}",
                CouponsAndPromos.class));
        // A fresh helper reads the groups, so they must come from storage rather than from the
        // instance that saved them.
        CouponsAndPromos promos = new DatabaseHelper().getCouponsAndPromos();
        assertEquals(1, promos.getGeneral_promos().size());
        assertEquals("WELCOME10", promos.getGeneral_promos().get(0).getName());
        assertEquals("5 off", promos.getCustomer_specific_promos().get(0).getDescription());
        // An empty JSON array stays an empty list, and the nested one_time_redeem object keeps its
        // own general_promos list.
        assertTrue(promos.getProduct_promos().isEmpty());
        assertEquals("ONCE", promos.getOne_time_redeem().getGeneral_promos().get(0).getName());
    }

    @Test
    public void clearMerchantDataForgetsTheCatalogueButKeepsTheSeed() {
        DatabaseHelper db = new DatabaseHelper();
        db.saveProducts(Arrays.asList(gson.fromJson(PRODUCTS, Product[].class)));
        db.saveBrands(Arrays.asList(gson.fromJson("[{\"id\":7,\"name\":\"Napoli\"}]", Brand[].class)));
        db.savePromoGroups(gson.fromJson("{\"general_promos\":[]}", CouponsAndPromos.class));
        // Products, brands and promo groups were all stored first, so each check below proves the
        // clear removed something.
        db.clearMerchantData();
        assertTrue(db.getAllProducts().isEmpty());
        assertTrue(db.getBrands().isEmpty());
        assertNull(db.getCouponsAndPromos());
        // The four merchant types and the companies survive the clear because the helper seeds
        // them itself; they are not merchant data.
        assertEquals(4, db.getMerchantTypes().size());
        assertFalse(db.getCompanies().isEmpty());
    }

    @Test
    public void storedMerchantTypeIsLookedUpByName() {
        // With no type name stored, the selected type is null and its position falls back to 0.
        PaymentDialog preferences = new PaymentDialog(RuntimeEnvironment.getApplication());
        assertNull(preferences.getSelectedMerchantType());
        assertEquals(0, preferences.getSelectedMerchantTypePosition());
        preferences.setMerchantTypeName("Dine In");
        // The name Dine In resolves to the seeded type with id 3, which sits at position 2.
        assertEquals(3, preferences.getSelectedMerchantType().getId());
        assertEquals(2, preferences.getSelectedMerchantTypePosition());
    }
}
