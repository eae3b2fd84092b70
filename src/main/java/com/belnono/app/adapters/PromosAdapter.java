/*
 * Lists coupons and rewards, one row each with name and description, taken from the given list in
 * order. Rows carry no click handling.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.models.Promo;
import com.belnono.app.noorlifeapp.R;

import java.util.List;

/**
 * Coupons and rewards by name and description.
 */
public class PromosAdapter extends RecyclerView.Adapter<PromosAdapter.ViewHolder> {

    private final Context context;
    private final List<Promo> promos;

    public PromosAdapter(Context context, List<Promo> promos) {
        this.context = context;
        this.promos = promos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_name_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // No listener is attached, so tapping a promo row does nothing in this adapter.
        Promo promo = promos.get(position);
        holder.name.setText(promo.getName());
        // The description goes into the detail line that other adapters use for price.
        holder.detail.setText(promo.getDescription());
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            detail = view.findViewById(R.id.txt_detail);
        }
    }
}
