/*
 * Shows category display names in a grid and narrows them by text. categories stays the full list
 * from the constructor, while shownCategories holds what is on screen: the same list until the
 * first filter run, then a new list each run. A tapped row reports its category and that
 * category's index in the full list, whatever the filter currently shows.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.noorlifeapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The category grid, showing display names. The filter keeps the categories whose name contains
 * the text, in any case. Positions handed to the listener are indexes in the given list.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> implements Filterable {

    private final Context context;
    private final List<Category> categories;
    /**
     * The rows on screen. Binding and the item count read this list, never categories directly.
     */
    private List<Category> shownCategories;
    private final OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, int position);
    }

    public CategoriesAdapter(Context context, List<Category> categories, Company company,
                             OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.shownCategories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int shownPosition) {
        final Category category = shownCategories.get(shownPosition);
        // indexOf uses equals and returns the first match, so equal categories listed twice both
        // report the first index. Example: with the full list [X, Y, Z] filtered to [Y], shown row
        // 0 reports position 1.
        final int position = categories.indexOf(category);
        holder.name.setText(category.getDisplayName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCategoryClick(category, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownCategories.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-casing with Locale.ROOT on both sides makes the match case-insensitive. An
                // empty text matches every category, so clearing the search shows them all again.
                String text = constraint.toString().toLowerCase(Locale.ROOT);
                List<Category> result = new ArrayList<>();
                for (Category category : categories) {
                    // The text is compared with getName, while rows show getDisplayName. What
                    // decides a match is the name, not the label the user sees.
                    if (category.getName().toLowerCase(Locale.ROOT).contains(text)) {
                        result.add(category);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread after performFiltering has finished off it. The shown
                // list is replaced and every row is rebound.
                shownCategories = (List<Category>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
        }
    }
}
