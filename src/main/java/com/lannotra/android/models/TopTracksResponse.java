package com.lannotra.android.models;

import java.util.List;

/**
 * Last.fm geo.gettoptracks response: {"tracks":{"track":[...]}}.
 */
public class TopTracksResponse {
    /**
     * Field names match the JSON keys "tracks" and "track", because Gson maps by name.
     */
    private Tracks tracks;

    public Tracks getTracks() {
        return tracks;
    }

    /**
     * A list of tracks, as Last.fm wraps it.
     */
    public static class Tracks {
        private List<TrackBean> track;

        public List<TrackBean> getTrack() {
            return track;
        }
    }
}
