package com.belnono.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnono.app.fragments.merchant.MerchantFragment;
import com.belnono.app.interfaces.BackPressListener;
import com.belnono.app.noorlifeapp.R;

/**
 * The launcher. Its action bar holds the back button and the title that the screens set, the
 * screens take turns in the container, and the bar of two tabs (0 Home, 1 Account) shows which one
 * is selected. It starts on the home screen (MerchantFragment).
 */
public class MainActivity extends AppCompatActivity {

    public static ImageView backButton;
    /** Set once the home screen has auto-selected the first merchant type. */
    public static boolean merchantTypeOpened;
    private static TextView titleText;
    private static LinearLayout tabBar;

    private BackPressListener backPressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_title);
        backButton = actionBar.getCustomView().findViewById(R.id.img_back);
        titleText = actionBar.getCustomView().findViewById(R.id.txt_toolbar_title);
        tabBar = findViewById(R.id.layout_tabs);

        if (savedInstanceState == null) {
            replaceFragment(MerchantFragment.newInstance(null), false, false);
        }
    }

    /**
     * Sets the action bar's title and shows or hides its back button; a home screen selects tab 0.
     */
    public static void setToolbarTitle(String title, boolean isHome, boolean showBack) {
        titleText.setText(title);
        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        if (isHome) {
            showTab(0);
        }
    }

    public void selectTab(int position) {
        showTab(position);
    }

    private static void showTab(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * While a listener is set, the back press goes to it instead of the default handling.
     */
    public void setBackPressListener(BackPressListener listener) {
        backPressListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (backPressListener != null) {
            backPressListener.onBack();
        } else {
            super.onBackPressed();
        }
    }

    public void addFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        transaction(addToBackStack, animate).add(R.id.container, fragment).commit();
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        transaction(addToBackStack, animate).replace(R.id.container, fragment).commit();
    }

    private FragmentTransaction transaction(boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        return transaction;
    }
}
