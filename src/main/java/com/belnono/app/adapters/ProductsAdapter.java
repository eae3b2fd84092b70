/*
 * Lists products, one row per product with its name and price, and hands a tapped product and its
 * row index to the listener. Rows follow the given list in order, and there is no filter.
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
import com.belnono.app.models.Product;
import com.belnono.app.noorlifeapp.R;

import java.util.List;

/**
 * Products by name and price.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {

    private final Context context;
    private final List<Product> products;
    private final OnProductClickListener listener;

    public interface OnProductClickListener {
        void onProductClick(Product product, int position);
    }

    public ProductsAdapter(Context context, List<Product> products, Company company, OnProductClickListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_name_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The position is captured in the click listener at bind time and stays until the row is
        // rebound.
        final Product product = products.get(position);
        holder.name.setText(product.getName());
        // The price is shown as String.valueOf gives it, with no currency or formatting added.
        holder.detail.setText(String.valueOf(product.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProductClick(product, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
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
