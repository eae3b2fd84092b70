/*
 * Shows sort options as chips and keeps at most one checked. A tap toggles checkedPosition,
 * redraws every chip through the colouring shared with MerchantFiltersAdapter, and then reports
 * the option, whether it is now checked and its index.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.models.Company;
import com.belnono.app.models.MerchantSortFilter;
import com.belnono.app.noorlifeapp.R;

import java.util.List;

/**
 * Sort chips of the merchant list. A tap checks the chip, or unchecks the checked one, and
 * reports which.
 */
public class SortFiltersAdapter extends RecyclerView.Adapter<SortFiltersAdapter.ViewHolder> {

    private final Context context;
    private final List<MerchantSortFilter> sortFilters;
    private final Company company;
    private final OnSortFilterClickListener listener;
    /**
     * -1 stands for no sort chosen, which is the starting state.
     */
    private int checkedPosition = -1;

    public interface OnSortFilterClickListener {
        void onSortFilterClick(MerchantSortFilter sortFilter, boolean checked, int position);
    }

    public SortFiltersAdapter(Context context, List<MerchantSortFilter> sortFilters, Company company,
                              OnSortFilterClickListener listener) {
        this.context = context;
        this.sortFilters = sortFilters;
        this.company = company;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final MerchantSortFilter sortFilter = sortFilters.get(position);
        holder.name.setText(sortFilter.getName());
        // Only the chip at checkedPosition gets the company colour; every other chip is grey.
        MerchantFiltersAdapter.showChecked(holder.name, position == checkedPosition, company);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with 1 checked, tapping 1 gives -1 and reports false, so no sort is
                // chosen; tapping 3 next gives 3 and reports true.
                checkedPosition = checkedPosition == position ? -1 : position;
                // Rebinding every row is what turns the previously checked chip grey.
                notifyDataSetChanged();
                listener.onSortFilterClick(sortFilter, checkedPosition == position, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortFilters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
        }
    }
}
