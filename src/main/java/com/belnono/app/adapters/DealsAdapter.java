/*
 * Lists deals, one row per deal with its name and its price as text, and hands a tapped deal to
 * the listener. Rows are bound straight from the given list in its order, with no filtering, so a
 * reported position is the row's index in that list.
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
import com.belnono.app.models.Deals;
import com.belnono.app.noorlifeapp.R;

import java.util.List;

/**
 * Deals by name and price. The fourth, sixth and seventh constructor arguments are taken as the
 * screens pass them; nothing here uses them.
 */
public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.ViewHolder> {

    private final Context context;
    private final List<Deals> deals;
    private final OnDealClickListener listener;

    public interface OnDealClickListener {
        void onDealClick(Deals deal, int position, int value);
    }

    public DealsAdapter(Context context, List<Deals> deals, OnDealClickListener listener, Object unused,
                        Company company, boolean firstFlag, boolean secondFlag) {
        this.context = context;
        this.deals = deals;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_name_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The position is fixed into the click listener when the row is bound and stays there
        // until the row is bound again.
        final Deals deal = deals.get(position);
        holder.name.setText(deal.getName());
        // String.valueOf prints whatever getPrice returns as plain text, with no currency sign,
        // grouping or rounding added.
        holder.detail.setText(String.valueOf(deal.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From this adapter the third argument is always 0.
                listener.onDealClick(deal, position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deals.size();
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
