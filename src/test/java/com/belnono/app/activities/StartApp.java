package com.belnono.app.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.noorlifeapp.R;
import com.belnono.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app the way a user runs it here (the README's start command; the normal test run
 * skips this class): the server stand-in, a logged-in customer, MainActivity; once the home screen
 * has loaded it prints the texts on the screen and saves a picture of the window to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    /** The customer that the login leaves in the preferences, at home near Grill Burgers Co. */
    private static final String CUSTOMER = "{\"name\":\"Sara\",\"default_address\":\"h\","
            + "\"address\":\"12 Marina Walk\",\"latitude\":25.0850,\"longitude\":55.1450}";

    @Test
    public void start() throws Exception {
        BackendServer server = startServer();
        try {
            View window = launchHome().getWindow().getDecorView();
            texts(window).forEach(System.out::println);
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File picture = new File("target/home.png");
            try (OutputStream out = new FileOutputStream(picture)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("Picture of the window: " + picture.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** The server stand-in on the port of the base_url setting. */
    public static BackendServer startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendServer server = new BackendServer();
        server.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        return server;
    }

    /** Seeds the logged-in customer, starts MainActivity and waits until the categories show. */
    public static MainActivity launchHome() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences_manager", Context.MODE_PRIVATE)
                .edit().putString("customer_pref", CUSTOMER).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home screen to load", () -> {
            RecyclerView categories = activity.findViewById(R.id.recycler_categories);
            return categories != null && categories.getChildCount() > 0;
        });
        return activity;
    }

    /** Runs the main looper (and lets the server's answers arrive) until done holds, 20 s at most. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The texts of the shown TextViews under view, in the order of the view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
