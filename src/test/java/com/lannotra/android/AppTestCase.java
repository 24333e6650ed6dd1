/*
 * Base class that runs the app under Robolectric against WebApiServer and gives each test fresh
 * app singletons. startWebApi starts the server once per class. resetApp clears the server state
 * and nulls the static Instance fields of NotificationCenter, MediaCenter and DBHelper before each
 * test, so getInstance builds new ones. waitFor drives the main looper and real time until a
 * condition holds. The view helpers find the top screen's RecyclerView and read row titles from
 * it.
 */
package com.lannotra.android;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotra.android.db.DBHelper;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.stubs.WebApiServer;
import com.lannotra.android.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against the web API stand-in, with the app's singletons fresh for
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startWebApi() {
        WebApiServer.start();
    }

    @Before
    public void resetApp() throws Exception {
        WebApiServer.reset();
        // Reflection needs a static field named exactly "Instance" on each class; if it is
        // renamed, getDeclaredField throws and every test fails in setup.
        for (Class<?> type : new Class<?>[]{NotificationCenter.class, MediaCenter.class, DBHelper.class}) {
            Field instance = type.getDeclaredField("Instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper, and lets background calls finish, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds, each advancing the main looper's clock by 50 ms and then sleeping 20
        // ms of real time. Background threads get about 10 s in all before the test fails.
        for (int i = 0; i < 500; i++) {
            // The looper runs before the first check, so queued work such as a delivered broadcast
            // is processed even when the condition is already true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    protected static MainActivity startApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The app counts as started only once the first list has laid out at least one row.
        waitFor(() -> shownList(activity).getChildCount() > 0);
        return activity;
    }

    protected static void selectMenuItem(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** The list of the screen on top. */
    protected static RecyclerView shownList(Activity activity) {
        // Screens hosted as views inside controller_container stack with the newest last.
        // Activities without that container are searched through their whole decor view instead.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.controller_container);
        if (container == null) {
            // get(0) throws if no RecyclerView exists yet. Inside a waitFor condition, that
            // exception ends the wait instead of retrying.
            return find(activity.getWindow().getDecorView(), RecyclerView.class).get(0);
        }
        return find(container.getChildAt(container.getChildCount() - 1), RecyclerView.class).get(0);
    }

    protected static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Covers only the child views the RecyclerView has laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString());
        }
        return titles;
    }

    /** Waits for the shown list to have rows and returns their titles. */
    protected static List<String> shownTitles(Activity activity) {
        waitFor(() -> shownList(activity).getChildCount() > 0);
        return rowTitles(shownList(activity));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
