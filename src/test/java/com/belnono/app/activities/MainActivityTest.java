/*
 * Starts the local BackendServer and opens the home screen through StartApp, then checks texts
 * that come from the seeded customer and from the nearest merchant's data.
 */
package com.belnono.app.activities;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.belnono.app.noorlifeapp.R;
import com.belnono.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The home screen fills from the seeded data and from the merchant nearest the customer. */
    @Test
    public void startOpensHomeScreenOfNearestMerchant() throws Exception {
        // Cleared before launch because a static field keeps its value from earlier tests in the
        // same JVM.
        MainActivity.merchantTypeOpened = false;
        BackendServer server = StartApp.startServer();
        try {
            MainActivity activity = StartApp.launchHome();
            List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("Grocery"));
            assertTrue(texts.toString(), texts.contains("Grill House"));
            assertTrue(texts.toString(), texts.contains("Happy Hour Flash"));
            assertTrue(texts.toString(), texts.contains("12 Marina Walk"));
            assertTrue(((ViewGroup) activity.findViewById(R.id.layout_tabs)).getChildAt(0).isSelected());
        } finally {
            // Stops the server even when an assertion fails, so a later test can start it on the
            // same port.
            server.stop();
        }
    }
}
