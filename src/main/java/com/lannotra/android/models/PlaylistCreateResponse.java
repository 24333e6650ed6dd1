/*
 * Holds the kind and id fields of the reply to adding a video to a playlist.
 */
package com.lannotra.android.models;

public class PlaylistCreateResponse {
    private String kind;
    private String id;

    public String getKind() {
        return kind;
    }

    public String getId() {
        return id;
    }

}
