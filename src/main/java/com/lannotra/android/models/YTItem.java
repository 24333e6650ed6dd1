/*
 * Minimal video entry, a video id plus a display title, used for search hits and queue items.
 */
package com.lannotra.android.models;

public interface YTItem {
    String getVideoId();
    String getTitle();
}
