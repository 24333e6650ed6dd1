/*
 * Reuses TopTracksResponse.Tracks for the inner object, since both responses hold a track array.
 */
package com.lannotra.android.models;

/**
 * Last.fm artist.gettoptracks response: {"toptracks":{"track":[...]}}.
 */
public class SongsFromArtist {
    private TopTracksResponse.Tracks toptracks;

    public TopTracksResponse.Tracks getToptracks() {
        return toptracks;
    }
}
