/*
 * Hosts the app's screens in a Conductor router: menu actions push the search, top artists, music
 * category and playlist screens over the root, and back pops them before leaving the activity.
 * While alive it listens for addtoPlaylist events. Each event carries an Observable of an item;
 * the activity lists the playlists stored in the local database, saves the chosen playlist id in
 * Preferences, and only then subscribes to hand the item to MediaCenter.
 */
package com.lannotra.android.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.lannotra.android.App;
import com.lannotra.android.NotificationCenter;
import com.lannotra.android.R;
import com.lannotra.android.db.DBHelper;
import com.lannotra.android.db.models.Playlist;
import com.lannotra.android.models.YTItem;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.common.BaseActivity;
import com.lannotra.android.ui.common.PlaylistDialogAdapter;
import com.lannotra.android.ui.controllers.CategoryController;
import com.lannotra.android.ui.controllers.PlaylistController;
import com.lannotra.android.ui.controllers.SearchController;
import com.lannotra.android.ui.controllers.TopArtistsController;
import com.lannotra.android.ui.controllers.TopTracksController;
import com.yahoo.squidb.sql.Query;

import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * The start screen: a toolbar menu over a router whose root lists the top tracks. It also asks
 * which stored playlist an item is added to.
 */
public class MainActivity extends BaseActivity implements NotificationCenter.NotificationDelegate {
    /**
     * Music category of the video API.
     */
    private static final int MUSIC_CATEGORY_ID = 10;

    public static Context context;
    private Router router;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // attachRouter restores the saved back stack from savedInstanceState, so after recreation
        // the router already has a root and the check keeps a second top tracks screen from being
        // stacked.
        router = Conductor.attachRouter(this, (ViewGroup) findViewById(R.id.controller_container), savedInstanceState);
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(new TopTracksController()));
        }
        // Paired with the removal in onDestroy, so the registration lasts as long as this
        // instance.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.addtoPlaylist);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle args = new Bundle();
                args.putString(SearchController.QUERY, query);
                push(new SearchController(args));
                // Each submit pushes a new search screen, so repeated searches stack and back
                // returns through them; true tells the SearchView the submit was handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // false leaves typing to the SearchView's default behaviour, so searches start
                // only on submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_top_artists) {
            push(new TopArtistsController());
        } else if (item.getItemId() == R.id.action_music) {
            Bundle args = new Bundle();
            args.putInt(CategoryController.CATEGORY_ID, MUSIC_CATEGORY_ID);
            push(new CategoryController(args));
        } else if (item.getItemId() == R.id.action_playlists) {
            push(new PlaylistController());
        } else {
            // Other ids, such as Home, go to the default handling, whose result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void push(Controller controller) {
        router.pushController(RouterTransaction.with(controller));
    }

    @Override
    public void onBackPressed() {
        // handleBack pops the top screen and returns false when only the root is left, and then
        // the activity finishes as usual.
        if (!router.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the center no longer reaches this activity once it is
        // torn down.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.addtoPlaylist);
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void didNotificationReceived(int id, Object... args) {
        if (id == NotificationCenter.addtoPlaylist) {
            // The poster must put an Observable first in args; a non-Observable fails here with
            // ClassCastException, but a wrong element type fails only when an item reaches
            // MediaCenter.
            final Observable<YTItem> itemObservable = (Observable<YTItem>) args[0];
            final PlaylistDialogAdapter adapter = new PlaylistDialogAdapter(new Playlist());
            // Queries every Playlist row afresh each time the event arrives, so newly stored
            // playlists appear in the dialog.
            adapter.swapCursor(DBHelper.getInstance().query(Playlist.class, Query.select().from(Playlist.TABLE)));
            new AlertDialog.Builder(this)
                    .setTitle(R.string.choose_playlist)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen id is saved before subscribing, so it is already stored
                            // when the item is emitted.
                            App.getPreferences().setPlaylistId(adapter.getItem(which).getPlaylistId());
                            // Subscribing starts the item's work, so nothing runs if the dialog is
                            // dismissed without a choice; errors are only logged.
                            itemObservable.subscribe(new Action1<YTItem>() {
                                @Override
                                public void call(YTItem item) {
                                    MediaCenter.getInstance().addToPlaylist(item);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Timber.e(throwable.getMessage());
                                }
                            });
                        }
                    })
                    .show();
        }
    }
}
