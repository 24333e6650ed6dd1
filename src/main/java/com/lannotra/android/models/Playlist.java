/*
 * A playlist parsed from the YouTube list response, shown as a row with its title, video count and
 * medium thumbnail.
 */
package com.lannotra.android.models;

/**
 * A YouTube playlist: id, snippet and contentDetails.itemCount.
 */
public class Playlist extends RowItem<Playlist> {
    private String id;
    private Snippet snippet;
    private ContentDetails contentDetails;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    @Override
    protected String getRowTitle() {
        return snippet.getTitle();
    }

    @Override
    protected String getRowSubtitle() {
        // Example: itemCount 12 gives "12 videos"; a missing itemCount reads as 0, while a missing
        // contentDetails object throws NullPointerException.
        return contentDetails.getItemCount() + " videos";
    }

    @Override
    protected String getRowImage() {
        return snippet.getThumbnailUrl();
    }

    /**
     * The playlist's item count.
     */
    public static class ContentDetails {
        private int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
