/*
 * A track parsed from Last.fm JSON, shown as a row with its name, its artist's name and its third
 * image.
 */
package com.lannotra.android.models;

import java.util.List;

/**
 * A Last.fm track: name, artist and images.
 */
public class TrackBean extends RowItem<TrackBean> {
    private String name;
    private ArtistBean artist;
    private List<Image> image;

    public String getName() {
        return name;
    }

    public ArtistBean getArtist() {
        return artist;
    }

    /**
     * URL of the third ("large") image.
     */
    public String getThumbnail() {
        // Needs at least three images; a shorter list throws IndexOutOfBoundsException.
        return image.get(2).getText();
    }

    @Override
    protected String getRowTitle() {
        return name;
    }

    @Override
    protected String getRowSubtitle() {
        return artist.getName();
    }

    @Override
    protected String getRowImage() {
        return getThumbnail();
    }
}
