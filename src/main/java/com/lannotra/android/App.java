/*
 * Sets up process-wide state at start-up: the application context in a static field, a debug log
 * tree, and the display size in AppUtils.displaySize. getPreferences builds its object from that
 * context, so it needs onCreate to have run first.
 */
package com.lannotra.android;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.lannotra.android.utils.AppUtils;

import timber.log.Timber;

/**
 * Application entry: keeps the application context and the preferences, and measures the display
 * for AppUtils.
 */
public class App extends Application {
    public static volatile Context applicationContext;
    private static Preferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        Timber.plant(new Timber.DebugTree());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Fills the shared Point in place rather than assigning a new one.
        windowManager.getDefaultDisplay().getSize(AppUtils.displaySize);
    }

    public static Preferences getPreferences() {
        if (preferences == null) {
            preferences = new Preferences(applicationContext);
        }
        return preferences;
    }
}
