/*
 * Shows merchant types as chips and highlights the one at selectedPosition, using the colouring
 * shared with MerchantFiltersAdapter. A tap stores the tapped index in selectedPosition and then
 * reports the type and its index to the listener.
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
import com.belnono.app.models.MerchantTypes;
import com.belnono.app.noorlifeapp.R;

import java.util.List;

/**
 * The strip of merchant types; the one at selectedPosition is highlighted in the company colour.
 */
public class MerchantTypesAdapter extends RecyclerView.Adapter<MerchantTypesAdapter.ViewHolder> {

    /**
     * Static, so every instance shares one value, and the value outlives any single adapter. Its
     * default is 0, which highlights the first type until another index is stored.
     */
    public static int selectedPosition;
    private final Context context;
    private final List<MerchantTypes> merchantTypes;
    private final Company company;
    private final OnMerchantTypeClickListener listener;

    public interface OnMerchantTypeClickListener {
        void onMerchantTypeClick(MerchantTypes merchantType, int position);
    }

    public MerchantTypesAdapter(Context context, List<MerchantTypes> merchantTypes, Company company,
                                OnMerchantTypeClickListener listener) {
        this.context = context;
        this.merchantTypes = merchantTypes;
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
        final MerchantTypes merchantType = merchantTypes.get(position);
        holder.name.setText(merchantType.getMerchant_name());
        // Passing the company lets the highlight follow its primary colour, or the fallback when
        // it has none.
        MerchantFiltersAdapter.showChecked(holder.name, position == selectedPosition, company);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the field changes here. This adapter does not notify, so chips already on
                // screen change their highlight when they are next bound.
                selectedPosition = position;
                listener.onMerchantTypeClick(merchantType, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return merchantTypes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
        }
    }
}
