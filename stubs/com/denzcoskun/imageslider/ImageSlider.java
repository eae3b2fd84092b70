/*
 * Stand-in for com.github.denzcoskun:ImageSlideshow, which no registry here serves.
 * Shows all the slides side by side; the library's paging and automatic cycling are not rebuilt.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnono.app.util.ImageLoader;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

/**
 * A row of images, one per slide: urls are loaded through ImageLoader, drawable ids shown as they
 * are. A slide without its own scale type takes the list's.
 */
public class ImageSlider extends LinearLayout {

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        removeAllViews();
        for (SlideModel slide : imageList) {
            ImageView image = new ImageView(getContext());
            ScaleTypes slideScale = slide.getScaleType() != null ? slide.getScaleType() : scaleType;
            image.setScaleType(slideScale.getScaleType());
            if (slide.getImageUrl() != null) {
                ImageLoader.loadImage(slide.getImageUrl(), 0, image);
            } else {
                image.setImageResource(slide.getImagePath());
            }
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
