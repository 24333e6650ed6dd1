/*
 * Tests the options panel that a long press opens over a list. The panel shows the item's title,
 * subtitle and thumbnail. Tapping its background closes it, "play" plays the item, and "add to
 * playlist" opens a dialog listing the stored playlists. store creates playlists on WebApiServer
 * and opens the Playlists screen so the app stores them locally, which the dialog needs. choose
 * reads the dialog's rows and then picks one. videos reads a playlist's contents back from the
 * server to check where an add went.
 */
package com.lannotra.android.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotra.android.App;
import com.lannotra.android.AppTestCase;
import com.lannotra.android.R;
import com.lannotra.android.api.API;
import com.lannotra.android.models.PlaylistItem;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class OptionsTest extends AppTestCase {

    /** A long press on a Music video opens its options: title, channel, thumbnail, back, play, add to playlist. */
    @Test
    public void videoOptionsShowPlayAndAddToPlaylist() {
        MediaCenter mc = MediaCenter.getInstance();
        MainActivity a = startApp();
        // The playlists must exist locally before the add dialog opens, or it would have nothing
        // to list.
        List<String> ids = store(a, "Mix", "Road");
        View c = a.findViewById(R.id.controller_container);
        selectMenuItem(a, R.id.action_music);
        shownTitles(a);
        // Long press on "Deniz Yildiz - Sahil", the second music row.
        shownList(a).getChildAt(1).performLongClick();
        waitFor(() -> a.findViewById(R.id.option_title) != null);
        assertEquals("Deniz Yildiz - Sahil", text(c, R.id.option_title));
        assertEquals("Deniz Yildiz", text(c, R.id.option_subtitle));
        waitFor(() -> ((ImageView) a.findViewById(R.id.option_thumbnail)).getDrawable() != null);
        // A click on the panel's own container, not on one of its buttons, closes it.
        a.findViewById(R.id.option_container).performClick();
        waitFor(() -> a.findViewById(R.id.option_container) == null);
        // Waits for the list to have rows again before the next long press.
        shownTitles(a);
        shownList(a).getChildAt(1).performLongClick();
        waitFor(() -> a.findViewById(R.id.option_play) != null);
        a.findViewById(R.id.option_play).performClick();
        waitFor(() -> a.findViewById(R.id.option_container) == null);
        assertEquals("dnzSahil001", mc.getCurrentPlayingItem().getVideoId());
        shownTitles(a);
        shownList(a).getChildAt(2).performLongClick();
        waitFor(() -> a.findViewById(R.id.option_add_to_playlist) != null);
        a.findViewById(R.id.option_add_to_playlist).performClick();
        // The dialog lists stored playlists in the order they were created. Row 1 picks "Road".
        assertEquals(List.of("Mix", "Road"), choose(1));
        // Picking a playlist also makes it the preferred one.
        assertEquals(ids.get(1), App.getPreferences().getPlaylistId());
        waitFor(() -> videos(ids.get(1)).equals(List.of("mvkGeceYol1")));
        assertEquals("mvkGeceYol1", mc.getPlaylistItems().get(0).getVideoId());
        // The add goes only to the chosen playlist; "Mix" stays empty.
        assertEquals(List.of(), videos(ids.get(0)));
    }

    /** A long press on a top track opens its options in the top tracks view; play and add search the video. */
    @Test
    public void trackOptionsPlayAndAddTheSearchedVideo() {
        MediaCenter mc = MediaCenter.getInstance();
        MainActivity a = startApp();
        String mix = store(a, "Mix").get(0);
        ViewGroup c = (ViewGroup) a.findViewById(R.id.controller_container);
        // Row 2 of top tracks is "Gece Yolu" by Mavi Kuslar. A track has no video id of its own.
        shownList(a).getChildAt(2).performLongClick();
        waitFor(() -> a.findViewById(R.id.option_play) != null);
        // The panel is added inside the top-tracks view, the container's only child, rather than
        // over the whole activity.
        assertSame(c.getChildAt(0), a.findViewById(R.id.option_container).getParent());
        assertEquals("Gece Yolu", text(c, R.id.option_title));
        assertEquals("Mavi Kuslar", text(c, R.id.option_subtitle));
        a.findViewById(R.id.option_play).performClick();
        // Play on a track has to search for its video first, so the test waits for playback.
        waitFor(() -> mc.getCurrentPlayingItem() != null);
        assertEquals("mvkGeceYol1", mc.getCurrentPlayingItem().getVideoId());
        waitFor(() -> a.findViewById(R.id.option_container) == null);
        shownTitles(a);
        shownList(a).getChildAt(0).performLongClick();
        waitFor(() -> a.findViewById(R.id.option_add_to_playlist) != null);
        a.findViewById(R.id.option_add_to_playlist).performClick();
        assertEquals(List.of("Mix"), choose(0));
        // Adding the first top track, "Yagmur", stores the video found by search in "Mix".
        waitFor(() -> videos(mix).equals(List.of("dnzYagmur01")));
        assertEquals("dnzYagmur01", mc.getPlaylistItems().get(0).getVideoId());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Creates the playlists on the stand-in and opens the Playlists screen to store them. */
    private static List<String> store(MainActivity a, String... titles) {
        List<String> ids = new ArrayList<>();
        for (String t : titles) {
            // Each playlist is created with a blocking call, so ids come back in the order the
            // titles were given.
            ids.add(API.getInstance().createPlaylist(new PlaylistItem.Builder().withTitle(t).build())
                    .toBlocking().first().getId());
        }
        selectMenuItem(a, R.id.action_playlists);
        // Opening the Playlists screen loads the server's playlists and stores them; back then
        // returns to the previous screen.
        assertEquals(List.of(titles), shownTitles(a));
        a.onBackPressed();
        shownTitles(a);
        return ids;
    }

    /** The playlist choice's rows; then picks the row at the index. */
    private static List<String> choose(int index) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            rows.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        }
        // Rows are read before the click, because picking one is expected to end the dialog. The
        // same index is used as position and row id.
        lv.performItemClick(null, index, index);
        return rows;
    }

    private static List<String> videos(String playlistId) {
        List<String> v = new ArrayList<>();
        // Reads the server's state directly with a blocking call, not what the app shows.
        API.getInstance().getPlaylistItems(playlistId).toBlocking().first().getPlaylistItems()
                .forEach(i -> v.add(i.getVideoId()));
        return v;
    }
}
