/*
 * Drives a VideoView through its loadUrl and loadDataWithBaseURL calls. onLoadVideo loads the raw
 * player page with the video id filled in, while play, pause, cue and seek call script functions
 * on that page. onStateChange records each state; on ENDED it clears MediaCenter's current item
 * and posts videoPlayStateChanged, which makes VideoPlayerService stop itself.
 */
package com.lannotra.android.player;

import android.content.res.Resources;

import com.lannotra.android.App;
import com.lannotra.android.NotificationCenter;
import com.lannotra.android.R;
import com.lannotra.android.widget.VideoView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

public class VideoPlayerImpl implements VideoPlayer {
    private VideoView videoView;

    @Override
    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public VideoView.STATE getState() {
        return state;
    }

    /**
     * Last state passed to onStateChange; null until the first report.
     */
    private VideoView.STATE state;

    @Override
    public void onReady() {
        Timber.d("[onReady]");
    }

    @Override
    public void onStateChange(VideoView.STATE state) {
        this.state = state;
        if (state == VideoView.STATE.ENDED) {
            Timber.d("[state: %s]", "ENDED");
            // Clearing the item first means the posted notification reaches VideoPlayerService
            // with no current item, so it stops; nothing here moves on to the next queue item.
            MediaCenter.getInstance().setCurrentPlayingItem(null);
            NotificationCenter.getInstance().postNotificationInternalName(NotificationCenter.videoPlayStateChanged);
        }
    }

    @Override
    public void onPlaybackQualityChange(String arg) {

    }

    @Override
    public void onPlaybackRateChange(String arg) {

    }

    @Override
    public void onError(String arg) {

    }

    @Override
    public void onApiChange(String arg) {

    }

    @Override
    public void onCurrentSecond(double second) {

    }

    @Override
    public void onDuration(double duration) {

    }

    @Override
    public void logs(String log) {

    }

    @Override
    public void seekToMillis(double millis) {
        // The double is joined into the script as text, so 1500 becomes onSeekTo(1500.0).
        getVideoView().loadUrl("javascript:onSeekTo("+millis+")");
    }

    @Override
    public void pause() {
        // Runs on the calling thread, while play, load and cue post their work to the view's
        // thread.
        getVideoView().loadUrl("javascript:onVideoPause()");
    }
    @Override
    public void play() {
        getVideoView().post(new Runnable() {
            @Override
            public void run() {
                getVideoView().loadUrl("javascript:onVideoPlay()");
            }
        });
    }

    @Override
    public void onLoadVideo(final String videoId, float seek) {
        getVideoView().post(new Runnable() {
            @Override
            public void run() {
                // youtube.com serves as both base URL and history URL, so the page's relative
                // references resolve against it.
                getVideoView().loadDataWithBaseURL("http://youtube.com", getVideoHTML(videoId), "text/html","UTF-8","http://youtube.com");
            }
        });
    }

    @Override
    public void onCueVideo(final String id) {
        getVideoView().post(new Runnable() {
            @Override
            public void run() {
                getVideoView().loadUrl("javascript:cueVideo('" + id + "')");
            }
        });
    }

    /**
     * Reads the raw player page line by line, adds a newline after each line, and replaces every
     * [VIDEO_ID] placeholder with the id. Any exception is printed and "" is returned, as it is
     * when openRawResource gives null.
     */
    public static String getVideoHTML(String videoId) {
        try {
            Resources res = App.applicationContext.getResources();
            InputStream in = res.openRawResource(R.raw.player);
            if (in != null) {
                InputStreamReader stream = new InputStreamReader(in, "utf-8");
                BufferedReader buffer = new BufferedReader(stream);
                String read;
                StringBuilder sb = new StringBuilder("");
                while ((read = buffer.readLine()) != null) {
                    sb.append(read + "\n");
                }
                in.close();
                return sb.toString().replace("[VIDEO_ID]", videoId);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
