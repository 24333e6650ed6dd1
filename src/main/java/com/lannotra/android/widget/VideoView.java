/*
 * Hosts the player page in a WebView with JavaScript on, and passes the page's callbacks to a
 * VideoPlayer. The constructor enables scripting, lets media start without a user gesture on API
 * 17 and up, exposes a Bridge object to the page under the name "Bridge", and then registers the
 * view with its player. Page events come in on a WebView thread, not the main one. Each Bridge
 * method re-posts its call through AppUtils.runOnUIThread, so the VideoPlayer sees every callback
 * on the UI thread, in the order the posts were made.
 */
package com.lannotra.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lannotra.android.player.VideoPlayer;
import com.lannotra.android.utils.AppUtils;

/**
 * WebView that shows the player page and hands the page's events to a VideoPlayer.
 */
public class VideoView extends WebView {

    /**
     * The embedded player's states, with the codes the page reports.
     */
    public enum STATE {
        /**
         * Code 4 has no constant, so fromCode maps it to UNSTARTED like any other unknown code.
         */
        UNSTARTED(-1), ENDED(0), PLAYING(1), PAUSED(2), BUFFERING(3), CUED(5);

        private final int code;

        STATE(int code) {
            this.code = code;
        }

        /**
         * Linear search over the six constants: fromCode(2) gives PAUSED, while fromCode(4) or
         * fromCode(99) falls through to UNSTARTED instead of returning null.
         */
        public static STATE fromCode(int code) {
            for (STATE state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return UNSTARTED;
        }
    }

    private final VideoPlayer player;
    private WindowManager windowManager;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public VideoView(Context context, VideoPlayer player) {
        super(context);
        this.player = player;
        // The page's player script and its calls back into Bridge need JavaScript to be enabled.
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Added before the view is handed to the player, so the "Bridge" name exists before any
        // page the player loads.
        addJavascriptInterface(new Bridge(), "Bridge");
        // Runs last, so the player only receives a view that is already configured.
        player.setVideoView(this);
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * Called by the page on a WebView thread; each call is passed to the player on the UI thread.
     */
    private class Bridge {
        /**
         * On API 17 and up, only methods with this annotation can be called from the page.
         */
        @JavascriptInterface
        public void onReady() {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    player.onReady();
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(final int code) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // The raw page code is turned into a STATE only on the UI thread. For example,
                    // 0 arrives as ENDED.
                    player.onStateChange(STATE.fromCode(code));
                }
            });
        }

        @JavascriptInterface
        public void onPlaybackQualityChange(final String arg) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    player.onPlaybackQualityChange(arg);
                }
            });
        }

        @JavascriptInterface
        public void onPlaybackRateChange(final String arg) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    player.onPlaybackRateChange(arg);
                }
            });
        }

        @JavascriptInterface
        public void onError(final String arg) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    player.onError(arg);
                }
            });
        }

        @JavascriptInterface
        public void onApiChange(final String arg) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    player.onApiChange(arg);
                }
            });
        }

        @JavascriptInterface
        public void onCurrentSecond(final double second) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    player.onCurrentSecond(second);
                }
            });
        }

        @JavascriptInterface
        public void onDuration(final double duration) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    player.onDuration(duration);
                }
            });
        }

        @JavascriptInterface
        public void logs(final String log) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    player.logs(log);
                }
            });
        }
    }
}
