/*
 * Holds the items array of a playlists list; null if the response has none.
 */
package com.lannotra.android.models;

import java.util.List;

/**
 * YouTube playlists list response.
 */
public class PlaylistsResponse {
    private List<Playlist> items;

    public List<Playlist> getItems() {
        return items;
    }
}
