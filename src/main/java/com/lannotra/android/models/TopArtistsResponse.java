package com.lannotra.android.models;

import java.util.List;

/**
 * Last.fm geo.gettopartists response: {"topartists":{"artist":[...]}}.
 */
public class TopArtistsResponse {
    /**
     * Field names match the JSON keys, because Gson maps by name; renaming one needs a
     * SerializedName.
     */
    private Artists topartists;

    public Artists getTopartists() {
        return topartists;
    }

    /**
     * A list of artists, as Last.fm wraps it.
     */
    public static class Artists {
        private List<ArtistBean> artist;

        public List<ArtistBean> getArtist() {
            return artist;
        }
    }
}
