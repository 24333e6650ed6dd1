/*
 * Lists the account's playlists from the API, lets the user open one or create a new one, and
 * mirrors the loaded playlists into the local database. inflateView builds the list and an add
 * button and starts the load. The results reach the field adapter through fillData, which replaces
 * the rows and saves each playlist's id and title. A failed load posts a login-required
 * notification and leaves the screen. When the account has no playlists, a default one is created
 * first.
 */
package com.lannotra.android.ui.controllers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.lannotra.android.NotificationCenter;
import com.lannotra.android.R;
import com.lannotra.android.api.API;
import com.lannotra.android.db.DBHelper;
import com.lannotra.android.models.Playlist;
import com.lannotra.android.models.PlaylistCreateResponse;
import com.lannotra.android.models.PlaylistItem;
import com.lannotra.android.models.PlaylistsResponse;
import com.lannotra.android.ui.controllers.base.ButterknifeController;
import com.lannotra.android.utils.LayoutHelper;
import com.yahoo.squidb.sql.TableStatement;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class PlaylistController extends ButterknifeController {

    /**
     * Kept as a field so fillData, called from the async callbacks, can reach the same adapter. It
     * outlives the view, so each load replaces its rows.
     */
    private DBHelper database = DBHelper.getInstance();
    private FastItemAdapter<Playlist> adapter = new FastItemAdapter<>();

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        final FrameLayout playlistFrameLayout = new FrameLayout(getActivity());
        playlistFrameLayout.setBackgroundColor(0xfff0f0f0);

        // Runs on every inflateView call against the same long-lived adapter, replacing the
        // listener set the previous time.
        adapter.withOnClickListener(new FastAdapter.OnClickListener<Playlist>() {
            @Override
            public boolean onClick(View v, IAdapter<Playlist> adapter, Playlist item, int position) {
                boolean consumed = true;

                // Only a known count of zero blocks opening; a playlist with no content details
                // still opens the detail screen.
                if (item.getContentDetails() != null && item.getContentDetails().getItemCount() == 0) {
                    Snackbar.make(v, "No Video is found!", Snackbar.LENGTH_SHORT).show();
                    // Returning false leaves the click unconsumed after the message is shown.
                    consumed = false;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(PlaylistDetailController.PLAYLIST_ID, item.getId());
                    PlaylistDetailController playlistDetailController = new PlaylistDetailController(bundle);
                    // Pushes the detail screen for this playlist's id, with horizontal slide
                    // handlers in both directions.
                    getRouter().pushController(RouterTransaction.with(playlistDetailController)
                            .popChangeHandler(new HorizontalChangeHandler())
                            .pushChangeHandler(new HorizontalChangeHandler()));
                    consumed = true;
                }

                return consumed;
            }
        });

        // A local variable, so only the adapter carries over between inflations.
        RecyclerView mPlaylistListView = new RecyclerView(getActivity());
        mPlaylistListView.setHasFixedSize(true);
        mPlaylistListView.setItemAnimator(new DefaultItemAnimator());
        mPlaylistListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPlaylistListView.setAdapter(adapter);

        playlistFrameLayout.addView(mPlaylistListView, LayoutHelper.createFrame(
                MATCH_PARENT, MATCH_PARENT, Gravity.LEFT, 8, 0, 8, 0));

        // Fetches on an io thread and delivers on the main thread, where the adapter and database
        // updates in fillData run.
        subscriptions.add(getApi().getPlaylists().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlaylistsResponse>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("getPlaylists() is done!");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e.getMessage());
                        // Any load error is handled as a login requirement: the notification is
                        // posted and then the screen is popped.
                        NotificationCenter.getInstance().postNotificationInternalName(NotificationCenter.didLoginRequired);
                        getRouter().handleBack();
                    }

                    @Override
                    public void onNext(final PlaylistsResponse playlistsResponse) {

                        // With no playlists, a default "LannoTra" playlist is created first.
                        // fillData still receives the first, empty response. If creation fails,
                        // nothing is filled and the error is logged.
                        if (playlistsResponse.getItems().size() == 0) {
                            PlaylistItem item = new PlaylistItem.Builder()
                                    .withTitle("LannoTra")
                                    .withDescription("Playlist which is curated by LannoTra App")
                                    .build();
                            API.getInstance().createPlaylist(item).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<PlaylistCreateResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Timber.e(e.getMessage());
                                        }

                                        @Override
                                        public void onNext(PlaylistCreateResponse playlistCreateResponse) {
                                            // Fills from the response captured before creation, so
                                            // the new playlist is not among the rows yet.
                                            fillData(playlistsResponse);
                                        }
                                    });
                        } else {
                            fillData(playlistsResponse);
                        }
                    }
                }));

        // Opens a dialog asking for a title, then creates a playlist with that title through the
        // API.
        FloatingActionButton addPlaylistButton = new FloatingActionButton(getActivity());
        addPlaylistButton.setImageResource(R.drawable.ic_add_white_24dp);
        addPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new EditText is created on each click, so each dialog starts empty.
                final EditText playlistTitleEditText = new EditText(v.getContext());
                playlistTitleEditText.setHint("Title");

                final AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                dialog.setTitle("Add New Playlist");
                dialog.setView(playlistTitleEditText, 16, 0, 16, 0);
                dialog.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = playlistTitleEditText.getText().toString();
                        // An empty title closes the dialog without sending a request; a
                        // whitespace-only title is still sent because isEmpty does not trim.
                        if (!title.isEmpty()) {
                            PlaylistItem item = new PlaylistItem.Builder()
                                    .withTitle(title)
                                    .withDescription("Playlist which is curated by LannoTra App")
                                    .build();
                            // The call runs on io and its callbacks arrive on the main thread,
                            // whatever order the operators are in.
                            API.getInstance().createPlaylist(item)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Observer<PlaylistCreateResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Failures are only logged, and the user sees no
                                            // message.
                                            Timber.e(e.getMessage());
                                        }

                                        @Override
                                        public void onNext(PlaylistCreateResponse playlistCreateResponse) {

                                        }
                                    });
                        }

                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        });

        // Pins the button to the bottom-right corner, drawn over the list because it is added
        // after it.
        playlistFrameLayout.addView(addPlaylistButton, LayoutHelper.createFrame(56, 56, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 4, 4));

        container.addView(playlistFrameLayout);

        // The frame is added to the container, and the container itself is returned.
        return container;
    }

    /**
     * Shows the playlists in the adapter in place of earlier rows, then stores each one's id and
     * title in the database.
     */
    private void fillData(PlaylistsResponse playlistsResponse) {
        // set replaces every earlier row, so repeated loads do not duplicate entries.
        adapter.set(playlistsResponse.getItems());
        // Models are written with full names because both the API and the database define a
        // Playlist class.
        for (com.lannotra.android.models.Playlist playlist : playlistsResponse.getItems()) {
            // Each playlist gets its own transaction, so a failure on one does not undo the ones
            // already saved.
            database.beginTransaction();
            try {
                com.lannotra.android.db.models.Playlist dbPlaylist = new com.lannotra.android.db.models.Playlist()
                        .setPlaylistId(playlist.getId())
                        .setTitle(playlist.getSnippet().getTitle());
                // REPLACE overwrites any row that conflicts with this one, so saving the same
                // playlist again keeps a single row; a false return leaves the transaction
                // unmarked, and it rolls back.
                if (database.persistWithOnConflict(dbPlaylist, TableStatement.ConflictAlgorithm.REPLACE)) {
                    database.setTransactionSuccessful();
                }
            } finally {
                // endTransaction runs even when building or saving throws, for example on a null
                // snippet; without setTransactionSuccessful the transaction rolls back.
                database.endTransaction();
            }
        }
    }
}
