/*
 * Parses merchants and categories from JSON with Gson, wraps them in their adapters and runs each
 * adapter's Filter through the filter helper. That helper waits for the results, then builds and
 * binds one holder per shown item. names reads txt_name from those holders, and taps on them
 * append lines to clicks, whose positions are indexes in the unfiltered list.
 */
package com.belnono.app.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.StartApp;
import com.belnono.app.models.Category;
import com.belnono.app.models.Merchant;
import com.belnono.app.noorlifeapp.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The filters of the merchant list and the category grid, and the positions their taps hand on. */
@RunWith(RobolectricTestRunner.class)
public class AdapterFiltersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each tap appends one line, so the final comparison checks both what was tapped and the order
     * of the taps.
     */
    private final List<String> clicks = new ArrayList<>();

    /** Runs the filter as the screens do and returns the shown items, bound, in order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<RecyclerView.ViewHolder> filter(RecyclerView.Adapter adapter, Filter filter, String text)
            throws InterruptedException {
        // A one-element array, since the lambda can change array contents but cannot assign a
        // local variable.
        boolean[] done = new boolean[1];
        // Filter works on a worker thread and delivers its results through the main looper, which
        // waitFor keeps running until the listener sets the flag.
        filter.filter(text, count -> done[0] = true);
        StartApp.waitFor("the filter", () -> done[0]);
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Makes a fresh holder for each shown item, with a plain FrameLayout parent and view
            // type 0, so each adapter is treated as having a single item layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
            adapter.bindViewHolder(holder, i);
            holders.add(holder);
        }
        return holders;
    }

    private static List<String> names(List<RecyclerView.ViewHolder> holders) {
        List<String> names = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : holders) {
            names.add(((TextView) holder.itemView.findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void merchantFilterKeysKeepTheirMerchantsAndTapsGiveFullListPositions() throws Exception {
        // Full-list positions are Fav 0, Disc 1, Free 2 and Plain 3; Disc and Free are both top
        // rated.
        List<Merchant> merchants = Arrays.asList(new Gson().fromJson("["
                + "{\"long_name\":\"Fav\",\"is_favorite\":true},"
                + "{\"long_name\":\"Disc\",\"discount\":5,\"is_top_rated\":true},"
                + "{\"long_name\":\"Free\",\"is_free_delivery\":true,\"is_top_rated\":true},"
                + "{\"long_name\":\"Plain\"}]", Merchant[].class));
        MerchantsAdapter adapter = new MerchantsAdapter(context, merchants, null,
                (merchant, position, requestCode, action) ->
                        clicks.add(merchant.getLong_name() + " " + position + " " + requestCode + " " + action));
        Filter filter = adapter.getFilter();
        List<RecyclerView.ViewHolder> shown = filter(adapter, filter, "favourite");
        assertEquals(Arrays.asList("Fav"), names(shown));
        // Fav sits at shown index 0 and at full-list index 0, so this tap records position 0.
        shown.get(0).itemView.findViewById(R.id.txt_favourite).performClick();
        assertEquals(Arrays.asList("Disc"), names(filter(adapter, filter, "Discount")));
        assertEquals(Arrays.asList("Disc", "Free"), names(filter(adapter, filter, "Top Rated")));
        shown = filter(adapter, filter, "free");
        assertEquals(Arrays.asList("Free"), names(shown));
        // Free is shown at index 0 but is recorded at its full-list position 2, for the item,
        // favourite and info taps alike.
        shown.get(0).itemView.performClick();
        shown.get(0).itemView.findViewById(R.id.txt_favourite).performClick();
        shown.get(0).itemView.findViewById(R.id.txt_info).performClick();
        // An empty text brings back all four merchants in their first order.
        assertEquals(Arrays.asList("Fav", "Disc", "Free", "Plain"), names(filter(adapter, filter, "")));
        // Item, favourite and info taps give actions 1, 2 and 3; Fav's tap records request code
        // 1002, and each of Free's taps records 1001.
        assertEquals(Arrays.asList("Fav 0 1002 2", "Free 2 1001 1", "Free 2 1001 2", "Free 2 1001 3"), clicks);
    }

    @Test
    public void categoryFilterMatchesNamesInAnyCaseAndTapsGiveFullListPositions() throws Exception {
        List<Category> categories = Arrays.asList(new Gson().fromJson("["
                + "{\"name\":\"Deals\",\"displayName\":\"Deals\"},"
                + "{\"name\":\"Pizza Food\",\"displayName\":\"Pizza \"},"
                + "{\"name\":\"Burgers\",\"displayName\":\"Burgers\"},"
                + "{\"name\":\"Fresh pizza\",\"displayName\":\"Fresh pizza\"}]", Category[].class));
        CategoriesAdapter adapter = new CategoriesAdapter(context, categories, null,
                (category, position) -> clicks.add(category.getName() + " " + position));
        Filter filter = adapter.getFilter();
        // Upper-case PIZZA still keeps both pizza categories in list order and drops Deals and
        // Burgers; Pizza Food shows its displayName "Pizza " with its trailing space.
        List<RecyclerView.ViewHolder> shown = filter(adapter, filter, "PIZZA");
        assertEquals(Arrays.asList("Pizza ", "Fresh pizza"), names(shown));
        // The second shown item is Fresh pizza, recorded at its full-list position 3.
        shown.get(1).itemView.performClick();
        assertEquals(Arrays.asList("Fresh pizza 3"), clicks);
        assertEquals(Arrays.asList("Deals", "Pizza ", "Burgers", "Fresh pizza"), names(filter(adapter, filter, "")));
    }
}
