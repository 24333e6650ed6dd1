/*
 * Hands work to the main thread through one shared Handler and turns dp values into whole pixels
 * using the application context's display density.
 */
package com.lannotra.android.utils;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.lannotra.android.App;

/**
 * Small helpers for the UI thread and sizes in dp.
 */
public class AppUtils {
    public static Point displaySize = new Point();
    /**
     * Bound to the main looper, so a Runnable posted from any thread runs on the UI thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            uiHandler.post(runnable);
        } else {
            uiHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Rounds up, so any small positive value gives at least one pixel: at density 2.625, dp(10) is
     * ceil(26.25) = 27. Needs App.applicationContext to be set before the first call.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(App.applicationContext.getResources().getDisplayMetrics().density * value);
    }
}
