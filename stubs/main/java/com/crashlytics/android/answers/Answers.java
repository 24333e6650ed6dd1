// Stand-in for Crashlytics Answers (not served by the registry): it records and logs each event
// instead of sending it.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Answers {
    private static final Answers instance = new Answers();
    private final List<CustomEvent> loggedEvents = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        loggedEvents.add(event);
        Timber.i("Answers event %s", event);
    }

    /**
     * Not in Crashlytics Answers; hands out the recorded list itself.
     */
    public List<CustomEvent> getLoggedEvents() {
        return loggedEvents;
    }
}
