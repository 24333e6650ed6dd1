package com.lannotra.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "snippet" part of YouTube search results, playlists and playlist items. Fields are
 * package-private so PlaylistItem.Builder can fill a request body.
 */
public class Snippet {
    String title;
    String description;
    String channelTitle;
    String playlistId;
    ResourceId resourceId;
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

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    /**
     * URL of the medium thumbnail.
     */
    public String getThumbnailUrl() {
        return thumbnails.getMedium().getUrl();
    }

    /**
     * The video a playlist item points at.
     */
    public static class ResourceId {
        String kind;
        String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    /**
     * The thumbnails in the sizes YouTube gives.
     */
    public static class Thumbnails {
        @SerializedName("default")
        private Thumbnail defaultThumbnail;
        private Thumbnail medium;
        private Thumbnail high;

        public Thumbnail getDefault() {
            return defaultThumbnail;
        }

        public Thumbnail getMedium() {
            return medium;
        }

        public Thumbnail getHigh() {
            return high;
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
