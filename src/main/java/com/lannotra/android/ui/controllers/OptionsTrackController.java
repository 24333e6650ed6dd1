/*
 * Shows the same options layout for a music track that is known only by its name, artist and
 * thumbnail URL from the arguments. With no video id, both buttons build a search keyword from
 * artist and name and pass it to MediaCenter. Play pops the screen and plays by keyword.
 * Add-to-playlist posts the video item that MediaCenter derives from the keyword.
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

import com.lannotra.android.NotificationCenter;
import com.lannotra.android.R;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.controllers.base.ButterknifeController;
import com.squareup.picasso.Picasso;

public class OptionsTrackController extends ButterknifeController {

    /**
     * Argument keys read in onViewBound; nothing in this class writes them.
     */
    public final static String TRACK_NAME = "TRACK_NAME";
    public final static String TRACK_ARTIST_NAME = "TRACK_ARTIST_NAME";
    public final static String TRACK_THUMBNAIL = "TRACK_THUMBNAIL";

    private ImageView mThumbnailView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private FloatingActionButton mPlayButton;
    private FloatingActionButton mAddToPlaylistButton;

    public OptionsTrackController(Bundle args) {
        super(args);
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.controller_options, container, false);
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);

        // Arguments are required, because every label and keyword is read from them.
        if (getArgs() == null) {
            throw new NullPointerException("no track is found!");
        }

        // A tap on the container that no child handles closes the screen.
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
                getRouter().handleBack();

                // Artist comes first, so artist "Band" and track "Intro" give "Band Intro"; a
                // missing value is formatted as "null".
                String trackKeyword = String.format("%s %s", getArgs().getString(TRACK_ARTIST_NAME), getArgs().getString(TRACK_NAME));
                MediaCenter.getInstance().playWithKeyword(trackKeyword);
            }
        });

        mAddToPlaylistButton = (FloatingActionButton) view.findViewById(R.id.option_add_to_playlist);

        mAddToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same keyword as play, but unlike play this button leaves the options
                // screen open.
                String trackKeyword = String.format("%s %s", getArgs().getString(TRACK_ARTIST_NAME), getArgs().getString(TRACK_NAME));
                // Posts whatever getVideoItemFromKeyword returns under the addtoPlaylist
                // notification.
                NotificationCenter.getInstance().postNotificationInternalName(NotificationCenter.addtoPlaylist, MediaCenter.getInstance().getVideoItemFromKeyword(trackKeyword));
            }
        });

        // Picasso loads the thumbnail asynchronously; the title shows the track name and the
        // subtitle shows the artist.
        Picasso.with(getActivity()).load(getArgs().getString(TRACK_THUMBNAIL)).into(mThumbnailView);

        mTitleTextView.setText(getArgs().getString(TRACK_NAME));
        mSubtitleTextView.setText(getArgs().getString(TRACK_ARTIST_NAME));
    }
}
