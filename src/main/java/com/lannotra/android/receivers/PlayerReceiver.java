/*
 * Turns an OPEN_VIDEO broadcast into playback by reading a video id and title from the intent
 * extras, wrapping them in an anonymous YTItem and handing it to the shared MediaCenter instance.
 * Broadcasts with a null intent, another action or no extras are ignored.
 */
package com.lannotra.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannotra.android.models.YTItem;
import com.lannotra.android.player.MediaCenter;

import timber.log.Timber;

public class PlayerReceiver extends BroadcastReceiver {

    public static final String OPEN_VIDEO = "com.playtubeapp.action.OPEN_VIDEO";
    public static final String VIDEO_ID = "videoId";
    public static final String VIDEO_TITLE = "videoTitle";

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("%s is received an action", PlayerReceiver.class.getSimpleName());
        if (intent != null && OPEN_VIDEO.equals(intent.getAction())) {
            if (intent.getExtras()!=null) {
                Timber.d("%s is called!", OPEN_VIDEO);
                Bundle extras = intent.getExtras();
                // A missing key gives a null string here, and it is passed on unchecked.
                final String videoId = extras.getString(VIDEO_ID);
                final String videoTitle = extras.getString(VIDEO_TITLE);
                // Only the id and title are overridden, so the item carries just the two broadcast
                // values.
                YTItem item = new YTItem() {
                    @Override
                    public String getVideoId() {
                        return videoId;
                    }

                    @Override
                    public String getTitle() {
                        return videoTitle;
                    }
                };
                MediaCenter.getInstance().playItem(item, -1);
            }
        }
    }
}
