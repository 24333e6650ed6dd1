/*
 * Shows an options screen for one listed video, with buttons to play it or add it to a playlist.
 * show packs the video's id, title, channel and thumbnail URL into the arguments and pushes the
 * screen with circular reveal handlers. onViewBound reads those arguments back to fill the views
 * and builds a YTItem that the buttons pass on. Each action, and a tap on the background, pops the
 * screen with handleBack.
 */
package com.lannotra.android.ui.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.lannotra.android.NotificationCenter;
import com.lannotra.android.R;
import com.lannotra.android.models.ItemsBean;
import com.lannotra.android.models.YTItem;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.changehandler.CircularRevealChangeHandlerCompat;
import com.lannotra.android.ui.controllers.base.ButterknifeController;
import com.squareup.picasso.Picasso;

import rx.Observable;

public class OptionsItemController extends ButterknifeController {

    /**
     * Argument keys written by show and read in onViewBound and by the YTItem built there.
     */
    public final static String ITEM_ID = "ITEM_ID";
    public final static String ITEM_NAME = "ITEM_NAME";
    public final static String ITEM_CHANNEL = "ITEM_CHANNEL";
    public final static String ITEM_THUMBNAIL = "ITEM_THUMBNAIL";

    /**
     * Built in onViewBound, and null until the view is bound.
     */
    private YTItem item;

    private ImageView mThumbnailView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private FloatingActionButton mPlayButton;
    private FloatingActionButton mAddToPlaylistButton;

    public OptionsItemController(Bundle args) {
        super(args);
    }

    /**
     * Opens the options of a listed video on the router, revealed from its row.
     */
    public static void show(Router router, ItemsBean item, View fromView, View containerView) {
        Bundle args = new Bundle();
        args.putString(ITEM_ID, item.getVideoId());
        args.putString(ITEM_NAME, item.getSnippet().getTitle());
        args.putString(ITEM_CHANNEL, item.getSnippet().getChannelTitle());
        args.putString(ITEM_THUMBNAIL, item.getThumbnailUrl());
        // The same reveal handler type is used for both push and pop, and both are built from
        // fromView and containerView; below Lollipop the compat handler fades alpha instead.
        router.pushController(RouterTransaction.with(new OptionsItemController(args))
                .pushChangeHandler(new CircularRevealChangeHandlerCompat(fromView, containerView))
                .popChangeHandler(new CircularRevealChangeHandlerCompat(fromView, containerView)));
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.controller_options, container, false);
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);

        // Arguments are required, because every value shown or played comes from them.
        if (getArgs() == null) {
            throw new NullPointerException("no item is found!");
        }

        // This YTItem reads the arguments on each call instead of storing their values.
        item = new YTItem() {
            @Override
            public String getVideoId() {
                return getArgs().getString(ITEM_ID);
            }

            @Override
            public String getTitle() {
                // Joins name and channel, so "Intro" and "Band" give "Intro - Band"; a missing key
                // appears as "null".
                return getArgs().getString(ITEM_NAME) + " - " + getArgs().getString(ITEM_CHANNEL);
            }
        };

        // A tap on the container that no child handles closes the options screen.
        view.findViewById(R.id.option_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().handleBack();
            }
        });

        mThumbnailView = (ImageView) view.findViewById(R.id.option_thumbnail);
        mTitleTextView = (TextView) view.findViewById(R.id.option_title);
        mSubtitleTextView = (TextView) view.findViewById(R.id.option_subtitle);

        mPlayButton = (FloatingActionButton) view.findViewById(R.id.option_play);

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the screen first, then starts playback of the item built above.
                getRouter().handleBack();

                if (item != null) {
                    MediaCenter.getInstance().playItem(item, -1);
                }
            }
        });

        mAddToPlaylistButton = (FloatingActionButton) view.findViewById(R.id.option_add_to_playlist);

        mAddToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is sent wrapped in a one-element Observable under the addtoPlaylist
                // notification, and the screen closes after posting.
                NotificationCenter.getInstance().postNotificationInternalName(NotificationCenter.addtoPlaylist, Observable.just(item));
                getRouter().handleBack();
            }
        });

        // Picasso loads the thumbnail URL into the image view asynchronously.
        Picasso.with(getActivity()).load(getArgs().getString(ITEM_THUMBNAIL)).into(mThumbnailView);

        mTitleTextView.setText(getArgs().getString(ITEM_NAME));
        mSubtitleTextView.setText(getArgs().getString(ITEM_CHANNEL));
    }
}
