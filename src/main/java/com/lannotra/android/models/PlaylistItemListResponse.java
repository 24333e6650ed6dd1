/*
 * Parses a playlistItems list: the JSON "items" array is read into playlistItems, which stays null
 * if the array is absent.
 */
package com.lannotra.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * YouTube playlistItems list response.
 */
public class PlaylistItemListResponse {
    @SerializedName("items")
    private List<PlaylistItem> playlistItems;

    public List<PlaylistItem> getPlaylistItems() {
        return playlistItems;
    }
}
