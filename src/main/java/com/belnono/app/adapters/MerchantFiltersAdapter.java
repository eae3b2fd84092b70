/*
 * Shows merchant filter types as chips, with labels translated through AppState using the given
 * labels, and keeps at most one chip checked. checkedPosition holds the checked index. Each tap
 * updates it, redraws every chip, and then tells the listener which type was tapped and whether it
 * is now checked. showChecked is the colouring that the merchant type and sort chip adapters also
 * call.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.util.AppState;

import java.util.List;

/**
 * Merchant filter chips. A tap checks the chip, or unchecks the checked one, and reports which.
 */
public class MerchantFiltersAdapter extends RecyclerView.Adapter<MerchantFiltersAdapter.ViewHolder> {

    private final Context context;
    private final List<MerchantFilterTypes> filterTypes;
    private final Company company;
    private final OnFilterClickListener listener;
    private final List<LanguageLabels> labels;
    /**
     * -1 means no chip is checked. Because it starts that way, the first bind shows every chip
     * grey.
     */
    private int checkedPosition = -1;

    public interface OnFilterClickListener {
        void onFilterClick(MerchantFilterTypes filterType, boolean checked, int position);
    }

    public MerchantFiltersAdapter(Context context, List<MerchantFilterTypes> filterTypes, Company company,
                                  OnFilterClickListener listener, List<LanguageLabels> labels) {
        this.context = context;
        this.filterTypes = filterTypes;
        this.company = company;
        this.listener = listener;
        this.labels = labels;
    }

    /**
     * A checked chip takes the company's primary colour (the screens' fallback when it has none),
     * an unchecked one grey.
     */
    static void showChecked(TextView chip, boolean checked, Company company) {
        int primaryColor = Color.parseColor("#7E57C2");
        // A null company or an empty colour string keeps the fallback. Any other string goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }
        // The unchecked grey comes from the app's resources through the chip's own context. Text
        // is white on a checked chip and black on an unchecked one.
        chip.setBackgroundColor(checked ? primaryColor : ContextCompat.getColor(chip.getContext(), R.color.colorGrey200));
        chip.setTextColor(checked ? Color.WHITE : Color.BLACK);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final MerchantFilterTypes filterType = filterTypes.get(position);
        holder.name.setText(AppState.translate(filterType.getMerchant_name(), labels));
        showChecked(holder.name, position == checkedPosition, company);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the checked chip clears the check to -1, and tapping any other chip
                // moves the check there. Example: with 2 checked, tapping 2 gives -1 and reports
                // false; tapping 4 next gives 4 and reports true.
                checkedPosition = checkedPosition == position ? -1 : position;
                // Every row is rebound, so the chip that lost the check turns grey as well as the
                // tapped one changing colour.
                notifyDataSetChanged();
                // The listener is called after the state has changed, so checked is computed from
                // the new checkedPosition.
                listener.onFilterClick(filterType, checkedPosition == position, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterTypes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
        }
    }
}
