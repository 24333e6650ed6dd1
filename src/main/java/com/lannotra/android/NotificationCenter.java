/*
 * Routes app-wide events by integer id from posters to registered delegates. Each event id is a
 * distinct positive int handed out in declaration order, and a SparseArray maps each id to its
 * list of delegates. Posting calls the delegates for that id in registration order; an id with no
 * list is ignored, and a delegate that throws stops the rest from being told.
 */
package com.lannotra.android;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Posts app-wide events by id to the delegates observing that id, at once on the posting thread.
 */
public class NotificationCenter {
    /**
     * Counter used only while the constants below initialise; each takes its current value and
     * bumps it, so videoPlayStateChanged is 1, didVideoCompleted 2, and so on up to
     * didLoginRequired 6.
     */
    private static int totalEvents = 1;

    public static final int videoPlayStateChanged = totalEvents++;
    public static final int didVideoCompleted = totalEvents++;
    public static final int didNewPlaylistPlay = totalEvents++;
    public static final int addtoPlaylist = totalEvents++;
    public static final int removeFromPlaylist = totalEvents++;
    public static final int didLoginRequired = totalEvents++;

    private static volatile NotificationCenter Instance = null;

    private final SparseArray<ArrayList<NotificationDelegate>> observers = new SparseArray<>();

    public interface NotificationDelegate {
        void didNotificationReceived(int id, Object... args);
    }

    public static NotificationCenter getInstance() {
        // The local copy means the common path does one volatile read; the lock is taken only
        // while no instance exists yet.
        NotificationCenter localInstance = Instance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    localInstance = new NotificationCenter();
                    Instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    public void postNotificationInternalName(int id, Object... args) {
        ArrayList<NotificationDelegate> delegates = observers.get(id);
        if (delegates == null) {
            return;
        }
        // A copy, so a delegate may remove itself while being told.
        for (NotificationDelegate delegate : new ArrayList<>(delegates)) {
            delegate.didNotificationReceived(id, args);
        }
    }

    /**
     * Adding the same delegate twice for an id changes nothing, so it is told once per post.
     */
    public void addObserver(NotificationDelegate observer, int id) {
        ArrayList<NotificationDelegate> delegates = observers.get(id);
        if (delegates == null) {
            delegates = new ArrayList<>();
            observers.put(id, delegates);
        }
        if (!delegates.contains(observer)) {
            delegates.add(observer);
        }
    }

    public void removeObserver(NotificationDelegate observer, int id) {
        ArrayList<NotificationDelegate> delegates = observers.get(id);
        if (delegates != null) {
            delegates.remove(observer);
        }
    }
}
