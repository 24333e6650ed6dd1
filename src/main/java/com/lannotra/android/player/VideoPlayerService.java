/*
 * Service that shows the current video in a floating window over other apps: a white container
 * with a toolbar holding the app name and a close button, above a VideoView. On start it stops
 * itself if MediaCenter has no current item; otherwise it builds the window and loads that item's
 * video. While running it reacts to videoPlayStateChanged by loading the new current item or
 * stopping. onDestroy clears the current item, unregisters and removes the window.
 */
package com.lannotra.android.player;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotra.android.NotificationCenter;
import com.lannotra.android.R;
import com.lannotra.android.models.YTItem;
import com.lannotra.android.ui.activities.MainActivity;
import com.lannotra.android.utils.AppUtils;
import com.lannotra.android.utils.LayoutHelper;
import com.lannotra.android.widget.RippleImageButton;
import com.lannotra.android.widget.VideoView;

import timber.log.Timber;

public class VideoPlayerService extends Service implements NotificationCenter.NotificationDelegate {
    private VideoView videoView;
    private WindowManager windowManager;
    private VideoPlayerContainer videoPlayerContainer;
    /**
     * In dp units: the window height converts it with AppUtils.dp, while the LayoutHelper calls
     * take it as is for the toolbar height and the video's top margin.
     */
    private int toolbarHeight = 24;


    /** Binder given to clients */
    private final IBinder binder = new ServiceBinder();

    /** Binder that hands clients this service instance. */
    public class ServiceBinder extends Binder {
        /** @return this instance of the service so clients can call public methods */
        VideoPlayerService 	getService() { return VideoPlayerService.this; }
    }

    @Override
    public void onCreate() {
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.videoPlayStateChanged);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY applies even on the stop path. After a process restart MediaCenter is new
        // and has no current item, so a restarted service stops itself here.
        try {
            if (MediaCenter.getInstance().getCurrentPlayingItem() == null) {
                AppUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf();
                    }
                });
            } else {
                // The window is built first, so the VideoView exists before the player is asked to
                // load the current item's video.
                createAndAttachView();
                MediaCenter.getInstance().getVideoPlayer().onLoadVideo(MediaCenter.getInstance().getCurrentPlayingItem().getVideoId(), 0.f);
            }

        } catch (Exception e) {
            Timber.e(e.getMessage());
        }
        return START_STICKY;
    }

    public void createAndAttachView() {
        // The params are stored on the container, and that same object is passed to addView.
        videoPlayerContainer = new VideoPlayerContainer(this);
        videoPlayerContainer.setBackgroundColor(Color.WHITE);
        videoPlayerContainer.setViewParams(buildLayoutParamsForPlayer());
        getWindowManager().addView(videoPlayerContainer, videoPlayerContainer.getViewParams());

        final LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setBackgroundColor(0xfff44336);

        final TextView titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(getText(R.string.app_name));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setPadding(AppUtils.dp(4), AppUtils.dp(4), 0, AppUtils.dp(4));

        final RippleImageButton closeButton = new RippleImageButton(this);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);
        closeButton.setPadding(0, AppUtils.dp(4), AppUtils.dp(4), AppUtils.dp(4));
        // Closing goes through stopSelf, so onDestroy clears the current item and removes the
        // window.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf();
                    }
                });
            }
        });

        // The title has zero width and weight 1, so it takes all space left by the fixed 24 by 24
        // close button.
        toolbar.addView(titleView, LayoutHelper.createLinear(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f, Gravity.CENTER_VERTICAL|Gravity.LEFT));
        toolbar.addView(closeButton, LayoutHelper.createFrame(24, 24, Gravity.CENTER_VERTICAL|Gravity.RIGHT));

        // Built with MainActivity.context and the MediaCenter player, and given the same window
        // manager that holds the container.
        videoView = new VideoView(MainActivity.context, MediaCenter.getInstance().getVideoPlayer());
        videoView.setWindowManager(getWindowManager());

        videoPlayerContainer.addView(toolbar, LayoutHelper.createFrame(FrameLayout.LayoutParams.MATCH_PARENT, toolbarHeight, Gravity.TOP|Gravity.LEFT));
        // The top margin of toolbarHeight places the video under the toolbar; bringChildToFront
        // keeps the toolbar drawn above the video where they overlap.
        videoPlayerContainer.addView(videoView, LayoutHelper.createFrame(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM|Gravity.LEFT, 0, toolbarHeight, 0, 0));
        videoPlayerContainer.bringChildToFront(toolbar);

    }

    private WindowManager.LayoutParams buildLayoutParamsForPlayer() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // 40% of the display width, with a 16:9 video area plus the toolbar: a 1080-pixel-wide
        // display gives width 432 and height 243 plus dp(24).
        int rawWidth = (int) (AppUtils.displaySize.x * 0.4);
        int rawHeight = (int) (rawWidth * 0.5625 + AppUtils.dp(toolbarHeight));
        // Not focusable, so key input goes to the app behind. Below API 19 hardware acceleration
        // is also requested.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (Build.VERSION.SDK_INT < 19) {
            flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                rawWidth,
                rawHeight,
                WindowManager.LayoutParams.TYPE_PHONE,
                flags,
                PixelFormat.TRANSPARENT
        );
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Centred on screen, since both offsets are 0.
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }

        return windowManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the item means the next playItem starts this service again.
        MediaCenter.getInstance().setCurrentPlayingItem(null);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.videoPlayStateChanged);

        // The container is null when the service stopped before building it; any removal exception
        // is only logged.
        try {
            getWindowManager().removeView(videoPlayerContainer);
        } catch (Exception e) {
            Timber.d(e.getMessage());
        }
    }

    @Override
    public void didNotificationReceived(int id, Object... args) {
        // A non-null item reloads its video in the same window; null, as set on ENDED or in
        // onDestroy, stops the service.
        if (id == NotificationCenter.videoPlayStateChanged) {
            YTItem currentPlayingItem = MediaCenter.getInstance().getCurrentPlayingItem();
            if (currentPlayingItem != null) {
                MediaCenter.getInstance().getVideoPlayer().onLoadVideo(currentPlayingItem.getVideoId(), 0.f);
            } else {
                stopSelf();
            }
        }
    }
}
