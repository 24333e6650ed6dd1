/*
 * Builds FrameLayout and LinearLayout parameters from dp values, sending sizes through getSize and
 * margins through AppUtils.dp, so callers never handle raw pixels.
 */
package com.lannotra.android.utils;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Layout params in dp; -1 and -2 stand for match_parent and wrap_content.
 */
public class LayoutHelper {

    /**
     * Negative sizes pass through unchanged, so the platform's MATCH_PARENT (-1) and WRAP_CONTENT
     * (-2) keep their meaning. Any other size, such as 48, becomes pixels.
     */
    private static int getSize(int size) {
        return size < 0 ? size : AppUtils.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Reuses the three-argument overload, so width and height get the same negative-size
        // handling before the margins are set.
        FrameLayout.LayoutParams layoutParams = createFrame(width, height, gravity);
        // Margins skip getSize and are always converted, so a negative margin is scaled like a
        // positive one.
        layoutParams.setMargins(AppUtils.dp(leftMargin), AppUtils.dp(topMargin), AppUtils.dp(rightMargin), AppUtils.dp(bottomMargin));
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity) {
        // The weight goes to the constructor as given. Only width and height are converted.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
        layoutParams.gravity = gravity;
        return layoutParams;
    }
}
