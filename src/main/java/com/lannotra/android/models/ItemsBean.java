/*
 * Gson fills id and snippet from one search result, and the accessors read straight through them;
 * as a row it shows the title, the channel name and the medium thumbnail.
 */
package com.lannotra.android.models;

/**
 * One YouTube search result (a video): id.videoId and its snippet.
 */
public class ItemsBean extends RowItem<ItemsBean> implements YTItem {
    private IdBean id;
    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }

    @Override
    public String getVideoId() {
        // If the result had no id object, this throws NullPointerException.
        return id.videoId;
    }

    @Override
    public String getTitle() {
        return snippet.getTitle();
    }

    public String getThumbnailUrl() {
        return snippet.getThumbnailUrl();
    }

    @Override
    protected String getRowTitle() {
        return getTitle();
    }

    @Override
    protected String getRowSubtitle() {
        return snippet.getChannelTitle();
    }

    @Override
    protected String getRowImage() {
        return getThumbnailUrl();
    }

    /**
     * The "id" part of a search result.
     */
    public static class IdBean {
        private String videoId;
    }
}
