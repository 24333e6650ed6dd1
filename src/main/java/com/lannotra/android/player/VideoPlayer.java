/*
 * Contract for a video player: one group of methods takes player events such as readiness, state
 * changes, errors, time and duration, and the other group commands it to seek, pause, play, load
 * or cue a video.
 */
package com.lannotra.android.player;

import com.lannotra.android.widget.VideoView;

public interface VideoPlayer {
    VideoView getVideoView();
    void setVideoView(VideoView videoView);

    VideoView.STATE getState();
    void onReady();
    void onStateChange(VideoView.STATE state);
    void onPlaybackQualityChange(String arg);
    void onPlaybackRateChange(String arg);
    void onError(String arg);
    void onApiChange(String arg);
    void onCurrentSecond(double second);
    void onDuration(double duration);
    void logs(String log);
    void seekToMillis(double millis);
    void pause();
    void play();
    void onLoadVideo(String id, float seek);
    void onCueVideo(String id);
}
