package com.lannotra.android.models;

import java.util.List;

/**
 * A Last.fm artist: name, mbid and images; also the artist object inside a track.
 */
public class ArtistBean extends RowItem<ArtistBean> {
    private String name;
    private String mbid;
    private List<Image> image;

    public String getName() {
        return name;
    }

    public String getMbid() {
        return mbid;
    }

    public List<Image> getImage() {
        return image;
    }

    @Override
    protected String getRowTitle() {
        return name;
    }

    @Override
    protected String getRowSubtitle() {
        // No subtitle; setting null text leaves the subtitle empty.
        return null;
    }

    @Override
    protected String getRowImage() {
        // The third image, "large" in Last.fm's order; throws if there are fewer than three or
        // none.
        return image.get(2).getText();
    }
}
