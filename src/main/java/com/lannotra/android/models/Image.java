package com.lannotra.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * One Last.fm image: its URL ("#text") and size (small, medium, large, extralarge).
 */
public class Image {
    /**
     * Last.fm's key "#text" is not a Java identifier.
     */
    @SerializedName("#text")
    private String text;
    private String size;

    public String getText() {
        return text;
    }
}
