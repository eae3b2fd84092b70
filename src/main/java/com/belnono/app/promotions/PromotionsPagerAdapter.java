/*
 * Backs a ViewPager of promotion pages: setPromotions replaces a private copy of the list and
 * notifies the pager, which then asks getCount and builds or drops pages through instantiateItem
 * and destroyItem. Each page is inflated from item_promotion, filled with its title and image, and
 * reports taps to the listener given at construction.
 */
package com.belnono.app.promotions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belnono.app.models.Company;
import com.belnono.app.models.Promotions;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per promotion: its image and title; a tap reports the promotion. The three activity
 * arguments and the company are taken as the screens pass them; nothing here uses them.
 */
public class PromotionsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final OnPromotionClickListener listener;
    /**
     * Starts empty, so the pager shows no pages until setPromotions is called.
     */
    private List<Promotions> promotions = new ArrayList<>();

    public interface OnPromotionClickListener {
        void onPromotionClick(Promotions promotion);
    }

    public PromotionsPagerAdapter(Context context, Activity firstActivity, Activity secondActivity, Company company,
                                  Activity thirdActivity, OnPromotionClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps a copy, so the screens may refill their list before they set a new adapter.
     */
    public void setPromotions(List<Promotions> promotions) {
        this.promotions = new ArrayList<>(promotions);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Promotions promotion = promotions.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.item_promotion, container, false);
        ((TextView) page.findViewById(R.id.txt_title)).setText(promotion.getTitle());
        // Shows the default image at once and swaps in the fetched picture later, when the url is
        // http.
        ImageLoader.loadImage(promotion.getImage_url(), R.drawable.default_image,
                (ImageView) page.findViewById(R.id.img_promotion));
        // The listener captures this page's promotion, so a tap reports the item the page was
        // built for.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so one must be given at
                // construction.
                listener.onPromotionClick(promotion);
            }
        });
        // A PagerAdapter adds its own pages; returning the view as the key lets isViewFromObject
        // match page and key by identity.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view itself, so removing it undoes the addView of instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
