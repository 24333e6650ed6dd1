package com.lannotra.android.models;


/**
 * The "snippet" part of YouTube search results, playlists and playlist items. Fields are
 * package-private so PlaylistItem.Builder can fill a request body.
 */
public class Snippet {
    String title;
    String description;
    String channelTitle;
    String playlistId;
    /**
     * Set by PlaylistItem.Builder.withVideoId; otherwise null in built bodies.
     */
    ResourceId resourceId;
    /**
     * The Builder never sets this, so built bodies send no thumbnails.
     */
    Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    /**
     * URL of the medium thumbnail.
     */
    public String getThumbnailUrl() {
        // Throws if thumbnails or the medium entry is absent, as in a body built by
        // PlaylistItem.Builder.
        return thumbnails.getMedium().getUrl();
    }

    /**
     * The video a playlist item points at.
     */
    public static class ResourceId {
        /**
         * Sent in request bodies; nothing here reads it.
         */
        String kind;
        String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    /**
     * The thumbnails in the sizes YouTube gives; the medium one is shown.
     */
    public static class Thumbnails {
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    /**
     * One thumbnail; only its URL is read.
     */
    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
