package com.belnono.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.shawnlin.preferencesmanager.PreferencesManager;

/**
 * The application: sets up the stored preferences and keeps the application context.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        PreferencesManager.init(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Analytics is not part of this build: the event goes to the log.
     */
    public static void logEvent(Context context, String event, String name, String value) {
        Log.i("BaseApplication", event + ": " + name + " = " + value);
    }
}
