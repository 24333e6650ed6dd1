/*
 * Tests the Playlists screen against WebApiServer and the local squidb database: the default
 * playlist created on first open, listing, updating stored rows, the empty-playlist message,
 * opening a playlist, creating one with the + button, and playing one. It also checks that an old
 * database file is upgraded, and that a failed load posts didLoginRequired. The helpers create
 * playlists on the server directly, read the server's titles (standIn) and read the stored
 * Playlist table (stored), so each check compares what is shown with both sources.
 */
package com.lannotra.android.ui;

import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotra.android.AppTestCase;
import com.lannotra.android.NotificationCenter;
import com.lannotra.android.R;
import com.lannotra.android.api.API;
import com.lannotra.android.db.DBHelper;
import com.lannotra.android.db.models.Playlist;
import com.lannotra.android.models.PlaylistItem;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.stubs.WebApiServer;
import com.lannotra.android.ui.activities.MainActivity;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.yahoo.squidb.sql.Query;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.yahoo.squidb.sql.TableStatement.ConflictAlgorithm.NONE;
import static org.junit.Assert.assertEquals;

public class PlaylistTest extends AppTestCase {

    /** Default playlist, listing, stored rows replaced (no duplicates), snackbar for 0 items, opening. */
    @Test
    public void listsStoresAndOpensPlaylists() {
        MainActivity a = startApp();
        selectMenuItem(a, R.id.action_playlists);
        // The first visit creates a default "LannoTra" playlist on the server.
        waitFor(() -> standIn().equals(List.of("LannoTra")));
        a.onBackPressed();
        String road = playlist("Road", "dnzYagmur01");
        // The server holds only the default playlist and "Road" at this point, so index 0 gives
        // the default playlist's id.
        String lanno = API.getInstance().getPlaylists().toBlocking().first().getItems().get(0).getId();
        // A stale local row for Road titled "Old" must be replaced when the list loads, not kept
        // beside the new one.
        DBHelper.getInstance().persistWithOnConflict(new Playlist().setPlaylistId(road).setTitle("Old"), NONE);
        // Opening twice checks that loading again leaves the same two playlists shown and stored.
        // On the second pass the screen stays open for the taps below.
        for (int i = 0; i < 2; i++) {
            selectMenuItem(a, R.id.action_playlists);
            assertEquals(List.of("LannoTra", "Road"), shownTitles(a));
            // stored() is keyed by playlist id, so this shows Road's title now reads "Road" and no
            // other ids are stored.
            assertEquals(new TreeMap<>(Map.of(lanno, "LannoTra", road, "Road")), stored());
            if (i == 0) {
                a.onBackPressed();
            }
        }
        shownList(a).getChildAt(0).performClick();
        // The empty default playlist shows this message and the screen stays on the playlist list.
        waitFor(() -> find(a.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals("No Video is found!")));
        assertEquals(List.of("LannoTra", "Road"), shownTitles(a));
        shownList(a).getChildAt(1).performClick();
        waitFor(() -> rowTitles(shownList(a)).equals(List.of("Deniz Yildiz - Yagmur")));
        // Created on the server only. Going back reloads the list, which must then show it.
        playlist("Trip");
        a.onBackPressed();
        waitFor(() -> shownTitles(a).contains("Trip"));
        assertEquals(List.of("LannoTra", "Road", "Trip"), shownTitles(a));
    }

    /** A database made at an older version is upgraded and stores playlists. */
    @Test
    public void olderDatabaseIsUpgraded() {
        // An empty file at version 3 makes the app's database helper run its upgrade on first
        // open.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("lannotra.db"), null);
        old.setVersion(3);
        old.close();
        playlist("Road");
        MainActivity a = startApp();
        selectMenuItem(a, R.id.action_playlists);
        waitFor(() -> stored().containsValue("Road"));
    }

    /** A failed load posts didLoginRequired and goes back to top tracks. */
    @Test
    public void failedLoadAsksForLoginAndGoesBack() throws Exception {
        boolean[] asked = {false};
        // The observer just sets a flag; an array is used because lambdas can only capture
        // effectively final variables.
        NotificationCenter.getInstance().addObserver((id, args) -> asked[0] = true, NotificationCenter.didLoginRequired);
        MainActivity a = startApp();
        try {
            // WebApiServer.start() returns its base URL here. The "missing/" path makes playlist
            // loads fail.
            api(WebApiServer.start() + "missing/");
            selectMenuItem(a, R.id.action_playlists);
            waitFor(() -> asked[0]);
        } finally {
            // Runs even if the wait fails, so later tests get the normal API path back.
            api(WebApiServer.start() + "youtube/v3/");
        }
        // After the failure the app leaves the Playlists screen and shows top tracks again.
        assertEquals(List.of("Yagmur", "Sahil", "Gece Yolu", "Kirmizi"), shownTitles(a));
    }

    /** The + button's dialog creates a playlist with the typed title. */
    @Test
    public void plusButtonCreatesTypedPlaylist() {
        MainActivity a = startApp();
        selectMenuItem(a, R.id.action_playlists);
        // Waits for the default playlist so that only one new playlist appears in the final check.
        waitFor(() -> standIn().size() == 1);
        fab(a).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), EditText.class).get(0).setText("Road Trip");
        // The positive button sends the typed title to the server.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> standIn().equals(List.of("LannoTra", "Road Trip")));
    }

    /** The play button queues the videos and plays the first; removeFromPlaylist drops a row. */
    @Test
    @SuppressWarnings("unchecked")
    public void detailPlaysItsVideosAndDropsRemovedItem() {
        playlist("Mix", "dnzYagmur01", "mvkGeceYol1");
        MediaCenter mc = MediaCenter.getInstance();
        MainActivity a = startApp();
        selectMenuItem(a, R.id.action_playlists);
        shownTitles(a);
        shownList(a).getChildAt(0).performClick();
        // Both videos are listed before the play button is used.
        waitFor(() -> rowTitles(shownList(a)).size() == 2);
        // On a playlist detail screen the floating button queues every video in order and plays
        // the first.
        fab(a).performClick();
        waitFor(() -> mc.getCurrentPlayingItem() != null);
        List<String> queue = new ArrayList<>();
        mc.getPlaylistItems().forEach(i -> queue.add(i.getVideoId()));
        assertEquals(List.of("dnzYagmur01", "mvkGeceYol1"), queue);
        assertEquals("dnzYagmur01", mc.getCurrentPlayingItem().getVideoId());
        PlaylistItem first = ((FastItemAdapter<PlaylistItem>) shownList(a).getAdapter()).getAdapterItem(0);
        // An item whose video id is not in the list must leave the rows as they are.
        NotificationCenter.getInstance().postNotificationInternalName(NotificationCenter.removeFromPlaylist,
                new PlaylistItem.Builder().withVideoId("notInThisList").build());
        // Removing the item taken from the adapter leaves only the second row.
        NotificationCenter.getInstance().postNotificationInternalName(NotificationCenter.removeFromPlaylist, first);
        waitFor(() -> rowTitles(shownList(a)).equals(List.of("Mavi Kuslar - Gece Yolu")));
    }

    private static FloatingActionButton fab(MainActivity a) {
        ViewGroup c = (ViewGroup) a.findViewById(R.id.controller_container);
        // The top controller's view is the container's last child, and the button is taken from
        // it.
        return find(c.getChildAt(c.getChildCount() - 1), FloatingActionButton.class).get(0);
    }

    private static List<String> standIn() {
        List<String> t = new ArrayList<>();
        // Titles come back in the server's order, which the tests compare with exact lists.
        API.getInstance().getPlaylists().toBlocking().first().getItems().forEach(p -> t.add(p.getSnippet().getTitle()));
        return t;
    }

    private static String playlist(String title, String... videos) {
        // Each call blocks, so the playlist and its videos exist on the server before this
        // returns.
        String id = API.getInstance().createPlaylist(new PlaylistItem.Builder().withTitle(title).build())
                .toBlocking().first().getId();
        for (String v : videos) {
            API.getInstance().addToPlaylist(new PlaylistItem.Builder().withPlaylistId(id).withVideoId(v).build())
                    .toBlocking().first();
        }
        return id;
    }

    private static Map<String, String> stored() {
        Map<String, String> m = new TreeMap<>();
        // Reads every stored Playlist row. A TreeMap orders the ids, so the result compares equal
        // to a map built in any order.
        var c = DBHelper.getInstance().query(Playlist.class, Query.select().from(Playlist.TABLE));
        while (c.moveToNext()) {
            Playlist p = new Playlist(c);
            m.put(p.getPlaylistId(), p.getTitle());
        }
        // The cursor is closed once all rows are read.
        c.close();
        return m;
    }

    private static void api(String youTubeUrl) throws Exception {
        // Clearing API's static Instance means the next getInstance builds a new API after the
        // property has been set.
        System.setProperty("lannotra.youtube.url", youTubeUrl);
        var f = API.class.getDeclaredField("Instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
