/*
 * Stand-in for the boom menu library (com.nightonke:boommenu), which no registry here serves.
 * The library's animations are not rebuilt: a tap opens the buttons in a dialog.
 */
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu button: a tap opens a dialog with one button per added builder, three to a row. A
 * picked button closes the dialog and is passed to the listener's onClicked with its index; a tap
 * beside the buttons closes it too and calls onBackgroundClick.
 */
public class BoomMenuButton extends TextView {

    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private OnBoomListener onBoomListener;
    private int normalColor, highlightedColor, unableColor;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    // The button kind and the places of dots and buttons shape the library's animation, which is
    // not rebuilt: the dialog shows every kind and count in the same grid.
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void setNormalColor(int color) {
        normalColor = color;
        updateBackground();
    }

    public void setHighlightedColor(int color) {
        highlightedColor = color;
        updateBackground();
    }

    public void setUnableColor(int color) {
        unableColor = color;
        updateBackground();
    }

    public void setShadowColor(int color) {
        setShadowLayer(2, 1, 1, color);
    }

    public void setOnBoomListener(OnBoomListener listener) {
        onBoomListener = listener;
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(highlightedColor));
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(unableColor));
        background.addState(new int[]{}, new ColorDrawable(normalColor));
        setBackground(background);
    }

    /** Opens the menu with the buttons of the added builders. */
    private void boom() {
        if (builders.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButton button = builders.get(i).build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBoomListener != null) {
                        onBoomListener.onBoomWillHide();
                    }
                    dialog.dismiss();
                    if (onBoomListener != null) {
                        onBoomListener.onClicked(index, button);
                    }
                }
            });
            grid.addView(button);
        }
        dialog.setContentView(grid);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (onBoomListener != null) {
                    onBoomListener.onBackgroundClick();
                    onBoomListener.onBoomWillHide();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onBoomListener != null) {
                    onBoomListener.onBoomDidHide();
                }
            }
        });
        if (onBoomListener != null) {
            onBoomListener.onBoomWillShow();
        }
        dialog.show();
        if (onBoomListener != null) {
            onBoomListener.onBoomDidShow();
        }
    }
}
