package com.lannotra.android.models;

/**
 * A YouTube playlist item (snippet with title, description, playlistId, resourceId.videoId and
 * thumbnails). Built with Builder it is the request body that creates a playlist or adds a video
 * to one; fields left unset are null and not sent.
 */
public class PlaylistItem extends RowItem<PlaylistItem> {
    private Snippet snippet;

    /**
     * Throws if the snippet has no resourceId, as for a body built without withVideoId.
     */
    public String getVideoId() {
        return snippet.getResourceId().getVideoId();
    }

    /**
     * The video id identifies the item, so the adapter can find a given item's position.
     */
    @Override
    public long getIdentifier() {
        // Two entries of the same video get one identifier.
        return getVideoId().hashCode();
    }

    @Override
    protected String getRowTitle() {
        return snippet.getTitle();
    }

    @Override
    protected String getRowSubtitle() {
        return snippet.getDescription();
    }

    @Override
    protected String getRowImage() {
        return snippet.getThumbnailUrl();
    }

    /**
     * Fills the snippet of a request body.
     */
    public static class Builder {
        /**
         * One snippet per Builder: build hands this same object to every item it makes, so later
         * with calls change items already built.
         */
        private final Snippet snippet = new Snippet();

        public Builder withTitle(String title) {
            snippet.title = title;
            return this;
        }

        public Builder withDescription(String description) {
            snippet.description = description;
            return this;
        }

        /**
         * The playlist the video is added to.
         */
        public Builder withPlaylistId(String playlistId) {
            snippet.playlistId = playlistId;
            return this;
        }

        /**
         * Points the item at a video; calling it again replaces the earlier resourceId.
         */
        public Builder withVideoId(String videoId) {
            snippet.resourceId = new Snippet.ResourceId();
            snippet.resourceId.kind = "youtube#video";
            snippet.resourceId.videoId = videoId;
            return this;
        }

        public PlaylistItem build() {
            PlaylistItem item = new PlaylistItem();
            item.snippet = snippet;
            return item;
        }
    }
}
