/*
 * Lists the top artists for the fixed country "turkey" and opens ArtistDetailActivity when one is
 * tapped. The adapter is local to inflateView, so each rebuild of the view makes a new adapter and
 * a new request. The request runs on an io thread and each response is appended on the main
 * thread. The click handler builds the activity's intent from the tapped ArtistBean.
 */
package com.lannotra.android.ui.controllers;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.lannotra.android.models.ArtistBean;
import com.lannotra.android.models.TopArtistsResponse;
import com.lannotra.android.ui.activities.ArtistDetailActivity;
import com.lannotra.android.ui.controllers.base.ButterknifeController;
import com.lannotra.android.utils.LayoutHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class TopArtistsController extends ButterknifeController {

  @NonNull @Override protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
    FrameLayout frameLayout = new FrameLayout(getActivity());
    frameLayout.setBackgroundColor(0xfff0f0f0);

    // Declared final so the anonymous listener and observer can capture it.
    final FastItemAdapter<ArtistBean> adapter = new FastItemAdapter<>();

    adapter.withOnClickListener(new FastAdapter.OnClickListener<ArtistBean>() {
      @Override public boolean onClick(View v, IAdapter<ArtistBean> adapter, ArtistBean artistBean, int position) {
        Timber.d("[artist : %s]", artistBean.getName());

        Intent intent = new Intent(getActivity(), ArtistDetailActivity.class);
        intent.putExtra(ArtistDetailActivity.ARTIST_NAME, artistBean.getName());
        // The thumbnail is taken from index 2 of the artist's image list, so it relies on that
        // list having at least three entries.
        intent.putExtra(ArtistDetailActivity.ARTIST_THUMBNAIL, artistBean.getImage().get(2).getText());
        // The artist's mbid is passed as the id extra.
        intent.putExtra(ArtistDetailActivity.ARTIST_ID, artistBean.getMbid());
        startActivity(intent);
        // Returning true marks the click as handled after the activity is started.
        return true;
      }
    });

    RecyclerView topArtistsListView = new RecyclerView(getActivity());
    topArtistsListView.setHasFixedSize(true);
    topArtistsListView.setItemAnimator(new DefaultItemAnimator());
    topArtistsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    topArtistsListView.setAdapter(adapter);

    // The country argument is fixed. subscribeOn puts the request on Schedulers.io regardless of
    // where it sits in the chain, while observeOn moves the callbacks to the main thread.
    subscriptions.add(getApi().getTopArtist("turkey")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Observer<TopArtistsResponse>() {
      @Override public void onCompleted() {
        Timber.d("done!");
      }

      @Override public void onError(Throwable e) {
        // Failures are only logged, so the list stays empty.
        Timber.e(e.getMessage());
      }

      @Override public void onNext(TopArtistsResponse topArtistsResponse) {
        // Appends the artist list nested in each response.
        adapter.add(topArtistsResponse.getTopartists().getArtist());
      }
    }));

    frameLayout.addView(topArtistsListView, LayoutHelper.createFrame(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER, 8, 0, 8, 0));
    container.addView(frameLayout);
    return container;
  }
}
