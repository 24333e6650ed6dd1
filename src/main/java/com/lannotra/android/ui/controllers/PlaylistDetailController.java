/*
 * Shows the tracks of one playlist in a list and plays them all from a floating button. Each time
 * the view is built, it registers for removeFromPlaylist notifications and creates a new adapter.
 * If the arguments hold a playlist id, it loads that playlist's items on an io thread and appends
 * them on the main thread. The play button reads the video ids from whatever the adapter holds
 * when it is clicked. A removeFromPlaylist notification drops the matching item from the adapter,
 * and onDestroy unregisters the observer.
 */
package com.lannotra.android.ui.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.lannotra.android.NotificationCenter;
import com.lannotra.android.R;
import com.lannotra.android.models.PlaylistItem;
import com.lannotra.android.models.PlaylistItemListResponse;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.controllers.base.ButterknifeController;
import com.lannotra.android.utils.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class PlaylistDetailController extends ButterknifeController implements NotificationCenter.NotificationDelegate {

  /**
   * Bundle key for the playlist id read in inflateView; if the arguments have no value under it,
   * nothing is loaded and the list stays empty.
   */
  public static final String PLAYLIST_ID = "PLAYLIST_ID";

  /**
   * Set only in inflateView, so it is null until the view is first built, which is why
   * didNotificationReceived checks for null.
   */
  private FastItemAdapter<PlaylistItem> adapter;

  public PlaylistDetailController(Bundle args) {
    super(args);
    // Without this call, onCreateOptionsMenu is not invoked and the playlist_detail menu never
    // appears.
    setHasOptionsMenu(true);
  }

  @Override protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
    // Paired with the removeObserver call in onDestroy, which uses the same notification id.
    NotificationCenter.getInstance().addObserver(this, NotificationCenter.removeFromPlaylist);
    FrameLayout frameLayout = new FrameLayout(getActivity());
    frameLayout.setBackgroundColor(0xfff0f0f0);

    // A fresh adapter is made on every inflation and replaces any earlier one, so the items are
    // requested again each time the view is rebuilt.
    adapter = new FastItemAdapter<>();

    RecyclerView mPlaylistListView = new RecyclerView(getActivity());
    // The list's own bounds don't depend on its contents, so adding or removing items need not
    // re-measure the RecyclerView.
    mPlaylistListView.setHasFixedSize(true);
    mPlaylistListView.setItemAnimator(new DefaultItemAnimator());
    mPlaylistListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mPlaylistListView.setAdapter(adapter);

    // The list fills the frame with margins of 8 on the left and right.
    frameLayout.addView(mPlaylistListView, LayoutHelper.createFrame(MATCH_PARENT, MATCH_PARENT, Gravity.LEFT,
        8, 0, 8, 0));

    // Only a null id skips the request; any other string is passed to the API as it is.
    if(getArgs().getString(PLAYLIST_ID) != null){
      // The request runs on Schedulers.io, and results are delivered on the main thread because
      // they touch the adapter. The subscription is added to subscriptions, which is shared with
      // the base class.
      subscriptions.add(getApi().getPlaylistItems(getArgs().getString(PLAYLIST_ID))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<PlaylistItemListResponse>() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {
          // Failures are only logged, so the list keeps whatever it had, possibly nothing.
          Timber.d(e.getMessage());
        }

        @Override public void onNext(PlaylistItemListResponse playlistItemListResponse) {
          // Each response is appended to the adapter rather than replacing it, so several
          // emissions accumulate.
          adapter.add(playlistItemListResponse.getPlaylistItems());
        }
      }));
    }

    FloatingActionButton playButton = new FloatingActionButton(getActivity());
    playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        List<String> videos = new ArrayList<>();

        // Ids are collected in adapter order, so playback follows the displayed order, including
        // any removals; an empty adapter passes an empty list to playPlaylist.
        for (int i = 0; i < adapter.getAdapterItems().size(); i++) {
          videos.add(adapter.getAdapterItem(i).getVideoId());
        }

        MediaCenter.getInstance().playPlaylist(videos);
      }
    });
    // The 56 by 56 button sits in the bottom-right corner with right and bottom margins of 4,
    // drawn over the list because it is added after it.
    frameLayout.addView(playButton, LayoutHelper.createFrame(56, 56, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 4, 4));

    // The frame goes into the container, and the container itself is returned as this controller's
    // view.
    container.addView(frameLayout,LayoutHelper.createFrame(MATCH_PARENT, MATCH_PARENT));
    return container;
  }

  @Override public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.playlist_detail, menu);
  }

  @Override protected void onDestroy() {
    NotificationCenter.getInstance().removeObserver(this, NotificationCenter.removeFromPlaylist);
    super.onDestroy();
  }

  @Override public void didNotificationReceived(int id, Object... args) {
    if (id == NotificationCenter.removeFromPlaylist) {
      // The sender is expected to pass the removed PlaylistItem as the first argument.
      PlaylistItem item = (PlaylistItem) args[0];
      // Notifications can arrive before inflateView has created the adapter, so a null adapter is
      // skipped, as is an item this list does not hold.
      if (adapter != null) {
        int position = adapter.getAdapterPosition(item);
        if (position != -1) {
          adapter.remove(position);
        }
      }
    }
  }
}
