/*
 * Reads and writes the chosen playlist id in a private shared-preferences file named "lannotra".
 */
package com.lannotra.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the playlist that "Add to playlist" adds to.
 */
public class Preferences {
    private static final String PLAYLIST_ID = "playlist_id";
    private final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("lannotra", Context.MODE_PRIVATE);
    }

    public String getPlaylistId() {
        // Null until setPlaylistId has stored a value.
        return sharedPreferences.getString(PLAYLIST_ID, null);
    }

    public void setPlaylistId(String playlistId) {
        // apply writes to disk in the background and returns at once; getPlaylistId sees the new
        // value immediately.
        sharedPreferences.edit().putString(PLAYLIST_ID, playlistId).apply();
    }
}
