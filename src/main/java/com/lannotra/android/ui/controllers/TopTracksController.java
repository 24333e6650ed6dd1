/*
 * Lists the top tracks for the fixed country "turkey". A tap plays a track found by keyword, and a
 * long press pushes an options controller for it into a child router over the list. The adapter
 * and child router are local to inflateView and captured by both listeners, so each rebuild of the
 * view creates new ones and repeats the request. The request runs on an io thread and each
 * response is appended on the main thread.
 */
package com.lannotra.android.ui.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.lannotra.android.models.TopTracksResponse;
import com.lannotra.android.models.TrackBean;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.changehandler.CircularRevealChangeHandlerCompat;
import com.lannotra.android.ui.controllers.base.ButterknifeController;
import com.lannotra.android.utils.LayoutHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class TopTracksController extends ButterknifeController {

  @NonNull @Override protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
    FrameLayout frameLayout = new FrameLayout(getActivity());
    frameLayout.setBackgroundColor(0xfff0f0f0);

    // A child router on the container shows a track's options over the list; with
    // setPopsLastView(true) it may pop its last one.
    final Router childRouter = getChildRouter(container, null);
    childRouter.setPopsLastView(true);

    // Declared final so the listeners and observer can capture it.
    final FastItemAdapter<TrackBean> adapter = new FastItemAdapter<>();

    RecyclerView tracksListView = new RecyclerView(getActivity());
    tracksListView.setHasFixedSize(true);
    tracksListView.setItemAnimator(new DefaultItemAnimator());
    tracksListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    tracksListView.setAdapter(adapter);

    // The list is placed in the frame now, and the frame is added to the container only at the end
    // of the method.
    frameLayout.addView(tracksListView, LayoutHelper.createFrame(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER, 8, 0, 8, 0));

    adapter.withOnClickListener(new FastAdapter.OnClickListener<TrackBean>() {
      @Override public boolean onClick(View v, IAdapter<TrackBean> adapter, TrackBean trackBean, int position) {
        // The keyword joins artist and track name with a single space; for example, artist "A" and
        // track "B" give "A B". Playback goes by this text rather than by a video id.
        String keyword = String.format("%s %s", trackBean.getArtist().getName(), trackBean.getName());

        MediaCenter.getInstance().playWithKeyword(keyword);
        return true;
      }
    });
    adapter.withOnLongClickListener(new FastAdapter.OnLongClickListener<TrackBean>() {
      @Override public boolean onLongClick(View v, IAdapter<TrackBean> adapter, TrackBean trackBean, int position) {
        Bundle args = new Bundle();
        // The options controller receives only three strings: the track name, the artist name and
        // the thumbnail.
        args.putString(OptionsTrackController.TRACK_NAME, trackBean.getName());
        args.putString(OptionsTrackController.TRACK_ARTIST_NAME, trackBean.getArtist().getName());
        args.putString(OptionsTrackController.TRACK_THUMBNAIL, trackBean.getThumbnail());
        // The push and pop handlers are both built from the pressed row view and the container, so
        // showing and hiding the options use the same reveal.
        childRouter.pushController(RouterTransaction.with(new OptionsTrackController(args))
            .pushChangeHandler(new CircularRevealChangeHandlerCompat(v, container))
            .popChangeHandler(new CircularRevealChangeHandlerCompat(v, container)));
        return true;
      }
    });

    // Errors are only logged, so a failed load leaves an empty list.
    subscriptions.add(getApi().getTopTracks("turkey")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Observer<TopTracksResponse>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {
        Timber.e(e.getMessage());
      }

      @Override public void onNext(TopTracksResponse topTracksResponse) {
        // Appends the track list nested in each response.
        adapter.add(topTracksResponse.getTracks().getTrack());
      }
    }));

    // The container, now holding the frame, is returned as this controller's view.
    container.addView(frameLayout);
    return container;
  }
}
