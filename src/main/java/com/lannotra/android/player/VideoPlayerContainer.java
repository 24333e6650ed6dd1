package com.lannotra.android.player;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Root view of the floating player window; keeps the window's layout params.
 */
public class VideoPlayerContainer extends FrameLayout {
    /**
     * Null until setViewParams is called; this view never applies them itself.
     */
    private WindowManager.LayoutParams viewParams;

    public VideoPlayerContainer(Context context) {
        super(context);
    }

    public WindowManager.LayoutParams getViewParams() {
        return viewParams;
    }

    public void setViewParams(WindowManager.LayoutParams viewParams) {
        this.viewParams = viewParams;
    }
}
