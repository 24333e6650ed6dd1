/*
 * Shows an artist page: the name and image from the launching intent fill a collapsing toolbar,
 * and the artist id drives an API request for top tracks whose results fill a list. Tapping a
 * track hands it to the shared MediaCenter for playback. The request runs on the io scheduler and
 * delivers on the main thread, and its subscription is kept so onDestroy can cancel it. The screen
 * also loads a banner ad and logs an analytics event naming the artist.
 */
package com.lannotra.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.lannotra.android.R;
import com.lannotra.android.models.SongsFromArtist;
import com.lannotra.android.models.TrackBean;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.common.BaseActivity;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ArtistDetailActivity extends BaseActivity {

    /**
     * Keys read by handleIntent, and each is read as a string extra, so callers should put all
     * three.
     */
    public static final String ARTIST_NAME = "ARTIST_NAME";
    public static final String ARTIST_THUMBNAIL = "ARTIST_THUMBNAIL";
    public static final String ARTIST_ID = "ARTIST_ID";
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView backdrop;
    private RecyclerView songsListView;
    private FastItemAdapter<TrackBean> adapter;
    private AdView adView;
    /**
     * Kept so onDestroy can cancel the track request if it is still pending.
     */
    private Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_artist_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        backdrop = (ImageView) findViewById(R.id.backdrop);
        songsListView = (RecyclerView) findViewById(R.id.list_view);
        adView = (AdView) findViewById(R.id.adview);

        // The toolbar must be installed first so that getSupportActionBar returns it instead of
        // null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adapter = new FastItemAdapter<>();
        adapter.withOnClickListener(new FastAdapter.OnClickListener<TrackBean>() {
            @Override
            public boolean onClick(View view, IAdapter<TrackBean> iAdapter, TrackBean trackBean, int i) {

                MediaCenter.getInstance().playTrack(trackBean);
                // Returning true marks the click as handled.
                return true;
            }
        });
        // Tells the RecyclerView that adding tracks does not change its own size, so it can skip
        // relayout of itself.
        songsListView.setHasFixedSize(true);
        songsListView.setItemAnimator(new DefaultItemAnimator());
        songsListView.setLayoutManager(new LinearLayoutManager(this));
        songsListView.setAdapter(adapter);
        // Runs last because it uses the adapter, collapsing toolbar and backdrop set up above.
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        // With no intent there is nothing to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        String artist_name = intent.getExtras().getString(ARTIST_NAME);
        String thumbnail = intent.getExtras().getString(ARTIST_THUMBNAIL);
        String artist_id = intent.getExtras().getString(ARTIST_ID);
        collapsingToolbarLayout.setTitle(artist_name);
        Picasso.with(this).load(thumbnail).into(backdrop);
        // The request runs on an io thread while callbacks come back on the main thread, which
        // keeps the adapter updates on the UI thread.
        subscription = getApi().getSongsFromArtist(artist_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SongsFromArtist>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("done");
                    }

                    // Errors are only logged, so a failed request leaves the track list empty.
                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable.getMessage());
                    }

                    @Override
                    public void onNext(SongsFromArtist songsFromArtist) {
                        // Each emission appends its whole top-track list rather than replacing
                        // earlier items.
                        adapter.add(songsFromArtist.getToptracks().getTrack());
                    }
                });

        // Logged as soon as the request starts, whether or not it later succeeds.
        Answers.getInstance().logCustom(new CustomEvent("Artist").putCustomAttribute("artist", artist_name));
    }

    @Override
    protected void onDestroy() {
        // The track request is dropped with the screen; a new one starts when it is created again.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
