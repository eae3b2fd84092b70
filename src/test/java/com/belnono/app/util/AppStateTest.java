/*
 * Robolectric tests of three static helpers of AppState: label translation with a fallback to the
 * key, moving one category to the front of a list, and price formatting with two decimals in the
 * digits of a named language.
 */
package com.belnono.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnono.app.models.Category;
import com.belnono.app.models.LanguageLabels;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The label, category and price rules of AppState. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    private final Gson gson = new Gson();

    @Test
    public void translateGivesTheLabelsTranslationElseTheKey() {
        List<LanguageLabels> labels = Arrays.asList(gson.fromJson("[{\"label\":\"Brands\",\"translation\":\"Marken\"},"
                + "{\"label\":\"Category\",\"translation\":\"\"}]", LanguageLabels[].class));
        // A non-empty translation replaces the label. An empty translation, a label that is not
        // listed or a null list each give back the key unchanged.
        assertEquals("Marken", AppState.translate("Brands", labels));
        assertEquals("Category", AppState.translate("Category", labels));
        assertEquals("Search Category", AppState.translate("Search Category", labels));
        assertEquals("Brands", AppState.translate("Brands", null));
    }

    @Test
    public void moveCategoryToFrontKeepsTheOthersInOrder() {
        List<Category> categories = new ArrayList<>(Arrays.asList(gson.fromJson(
                "[{\"name\":\"Pizza\"},{\"name\":\"Burgers\"},{\"name\":\"Deals\"},{\"name\":\"Drinks\"}]", Category[].class)));
        List<String> names = new ArrayList<>();
        // categories.get(2) is "Deals", which moves to index 0 while Pizza, Burgers and Drinks
        // keep their order.
        for (Category category : AppState.moveCategoryToFront(categories, categories.get(2))) {
            names.add(category.getName());
        }
        assertEquals(Arrays.asList("Deals", "Pizza", "Burgers", "Drinks"), names);
    }

    @Test
    public void formatPriceWritesTwoDecimalsInTheLanguagesDigits() {
        assertEquals("12.50", AppState.formatPrice("12.5", "English"));
        // "3" gains two decimals, and a language that is not known falls back to Latin digits.
        assertEquals("3.00", AppState.formatPrice("3", "Unknown"));
        // The lowercase "arabic" still selects the other digit set, so no exact capitalisation is
        // needed.
        assertEquals("\u0661\u0662\u066b\u0665\u0660", AppState.formatPrice("12.5", "arabic"));
        // Text that is not a number is returned unchanged, and null gives null rather than
        // throwing.
        assertEquals("free", AppState.formatPrice("free", "English"));
        assertNull(AppState.formatPrice(null, "English"));
    }
}
