/*
 * Lists merchants with their long name, a heart and an info button, and narrows the rows by one
 * feature key. merchants stays the full list, while shownMerchants holds the rows on screen. Every
 * tap goes to one listener method, which is told the merchant, its index in the full list, a
 * favourite request code and which part of the row was tapped.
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

import com.belnono.app.models.Company;
import com.belnono.app.models.Merchant;
import com.belnono.app.noorlifeapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The near merchants: name, favourite heart and info button. Positions handed to the listener
 * are indexes in the list the adapter was given, whatever the filter shows.
 */
public class MerchantsAdapter extends RecyclerView.Adapter<MerchantsAdapter.ViewHolder> implements Filterable {

    /**
     * The request codes sent with a tap: 1001 when the merchant is not a favourite yet, 1002 when
     * it already is.
     */
    public static final int ADD_FAVOURITE = 1001;
    private static final int REMOVE_FAVOURITE = 1002;
    private final Context context;
    private final List<Merchant> merchants;
    /**
     * The rows on screen: the full list at first, then the result of the latest filter run.
     */
    private List<Merchant> shownMerchants;
    private final OnMerchantClickListener listener;

    /**
     * action: 1 the merchant was tapped, 2 its heart (requestCode 1001 add, 1002 remove), 3 its
     * info button.
     */
    public interface OnMerchantClickListener {
        void onMerchantClick(Merchant merchant, int position, int requestCode, int action);
    }

    public MerchantsAdapter(Context context, List<Merchant> merchants, Company company,
                            OnMerchantClickListener listener) {
        this.context = context;
        this.merchants = merchants;
        this.shownMerchants = merchants;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int shownPosition) {
        final Merchant merchant = shownMerchants.get(shownPosition);
        // indexOf uses equals and returns the first match, so the position always refers to the
        // full list. Example: with the full list [M0, M1, M2] filtered to [M2], shown row 0
        // reports 2.
        final int position = merchants.indexOf(merchant);
        // Worked out once at bind time and used by the row tap and the info tap. The heart tap
        // below reads is_favorite again at the moment of the tap.
        final int requestCode = merchant.isIs_favorite() ? REMOVE_FAVOURITE : ADD_FAVOURITE;
        holder.name.setText(merchant.getLong_name());
        // One of two heart characters, chosen by is_favorite.
        holder.favourite.setText(merchant.isIs_favorite() ? "\u2665" : "\u2661");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMerchantClick(merchant, position, requestCode, 1);
            }
        });
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the favourite state is read at tap time, a merchant whose flag changed
                // after binding still gets the code for its current state.
                listener.onMerchantClick(merchant, position, merchant.isIs_favorite() ? REMOVE_FAVOURITE : ADD_FAVOURITE, 2);
            }
        });
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMerchantClick(merchant, position, requestCode, 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownMerchants.size();
    }

    /**
     * Keys: "favourite", "Discount", "Top Rated", "free" (free delivery); "" shows all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Keys are compared with equals, so they are case-sensitive: "discount" matches
                // nothing. Any key other than the four keeps no merchants.
                String key = constraint.toString();
                List<Merchant> result = new ArrayList<>();
                for (Merchant merchant : merchants) {
                    // Example: the key "Discount" keeps only merchants whose getDiscount() is
                    // above 0, so a discount of 0 is left out. The key "" keeps the whole list.
                    if (key.isEmpty()
                            || (key.equals("favourite") && merchant.isIs_favorite())
                            || (key.equals("Discount") && merchant.getDiscount() > 0)
                            || (key.equals("Top Rated") && merchant.isIs_top_rated())
                            || (key.equals("free") && merchant.isIs_free_delivery())) {
                        result.add(merchant);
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
                // This runs on the UI thread after performFiltering, replacing the shown rows and
                // rebinding them all.
                shownMerchants = (List<Merchant>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView favourite;
        final TextView info;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            favourite = view.findViewById(R.id.txt_favourite);
            info = view.findViewById(R.id.txt_info);
        }
    }
}
