/*
 * Shows brand names as chips and narrows them by text. The full list given to the constructor
 * stays fixed, while shownBrands holds the rows on screen: at first the same list, and after each
 * filter run a new list built from the full one. Each row reports its brand together with its
 * index in the full list, so the listener's position does not depend on the current filter.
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

import com.belnono.app.models.Brand;
import com.belnono.app.models.Company;
import com.belnono.app.noorlifeapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The brands, by name. The filter keeps the brands whose name contains the text, in any case.
 * Positions handed to the listener are indexes in the given list.
 */
public class BrandsAdapter extends RecyclerView.Adapter<BrandsAdapter.ViewHolder> implements Filterable {

    private final Context context;
    private final List<Brand> brands;
    /**
     * The rows on screen. getItemCount and onBindViewHolder read this list, not brands.
     */
    private List<Brand> shownBrands;
    private final BrandClickListener listener;

    public interface BrandClickListener {
        void onBrandClick(Brand brand, int position);
    }

    public BrandsAdapter(Context context, List<Brand> brands, Company company, BrandClickListener listener) {
        this.context = context;
        this.brands = brands;
        this.shownBrands = brands;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int shownPosition) {
        final Brand brand = shownBrands.get(shownPosition);
        // indexOf compares with equals and returns the first match, so if equal brands appear
        // twice, both rows report the first index. Example: with the full list [A, B, C] filtered
        // to [C], shown row 0 binds C and reports position 2.
        final int position = brands.indexOf(brand);
        holder.name.setText(brand.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBrandClick(brand, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownBrands.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased with Locale.ROOT, so case does not matter. An empty
                // text is contained in every name, so it brings every brand back. Example: "IK"
                // becomes "ik", which "nike" contains, so Nike is kept.
                String text = constraint.toString().toLowerCase(Locale.ROOT);
                List<Brand> result = new ArrayList<>();
                // Each run starts again from the full list, so typing more letters and deleting
                // letters both filter the same source.
                for (Brand brand : brands) {
                    if (brand.getName().toLowerCase(Locale.ROOT).contains(text)) {
                        result.add(brand);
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
                // Android's Filter runs performFiltering off the main thread and this method on
                // it, so the shown list is swapped and the rows are rebound on the UI thread.
                shownBrands = (List<Brand>) results.values;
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
