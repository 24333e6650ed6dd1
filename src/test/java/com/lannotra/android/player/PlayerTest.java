/*
 * Covers video playback from start to finish. Taps, broadcasts and queue calls go through
 * MediaCenter into VideoPlayerService, whose floating VideoPlayerContainer window holds a
 * VideoView. The tests read the WebView's loaded page and last JavaScript URL through Robolectric
 * shadows to see what the player did. Because the service is only recorded by Robolectric when
 * started, startService builds and starts it by hand from the recorded Intent. closes checks that
 * the service stopped itself, removed its window and cleared the current item.
 */
package com.lannotra.android.player;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannotra.android.App;
import com.lannotra.android.AppTestCase;
import com.lannotra.android.api.API;
import com.lannotra.android.models.PlaylistItem;
import com.lannotra.android.models.TrackBean;
import com.lannotra.android.models.YTItem;
import com.lannotra.android.receivers.PlayerReceiver;
import com.lannotra.android.ui.activities.MainActivity;
import com.lannotra.android.widget.RippleImageButton;
import com.lannotra.android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTestCase {

    /** A top-track tap plays its video in the floating window; another reloads; JS calls; ENDED closes. */
    @Test
    public void topTrackTapPlaysInTheFloatingWindow() throws Exception {
        MainActivity a = startApp();
        // Tapping the first top-track row starts playback and records a start of
        // VideoPlayerService.
        shownList(a).getChildAt(0).performClick();
        waitFor(() -> current() != null);
        assertEquals("dnzYagmur01", current().getVideoId());
        ServiceController<VideoPlayerService> sc = startService();
        View w = windows(sc).get(0);
        // The floating window's first TextView shows the app title. It also holds exactly one
        // ripple button, used to close it.
        assertEquals("LannoTra", find(w, TextView.class).get(0).getText().toString());
        assertEquals(1, find(w, RippleImageButton.class).size());
        VideoView v = find(w, VideoView.class).get(0);
        // The page is built with loadDataWithBaseURL, so the video id is found in the page text.
        waitFor(() -> page(v).contains("videoId: 'dnzYagmur01'"));

        shownList(a).getChildAt(1).performClick();
        waitFor(() -> page(v).contains("videoId: 'dnzSahil001'"));
        // A second tap while the service runs reloads the same VideoView and records no new
        // service start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        VideoPlayer p = MediaCenter.getInstance().getVideoPlayer();
        // Each player call below is matched with the JavaScript URL it loads into the page. For
        // example, seekToMillis(1500) shows up as "javascript:onSeekTo(1500.0)".
        p.seekToMillis(1500);
        js(v, "onSeekTo(1500.0)");
        p.pause();
        js(v, "onVideoPause()");
        p.play();
        js(v, "onVideoPlay()");
        p.onCueVideo("mvkKirmizi1");
        js(v, "cueVideo('mvkKirmizi1')");

        Object b = shadowOf(v).getJavascriptInterface("Bridge");
        // Bridge is a private inner class, so its method is reached by reflection and made
        // accessible.
        Method m = b.getClass().getDeclaredMethod("onStateChange", int.class);
        m.setAccessible(true);
        // Code 0 maps to STATE.ENDED, which makes the service stop and close its window.
        m.invoke(b, 0);
        closes(sc);
    }

    /** OPEN_VIDEO without extras is ignored, with them plays that video; the close button closes. */
    @Test
    public void openVideoBroadcastPlaysAndCloseButtonCloses() {
        startApp();
        Intent i = new Intent(PlayerReceiver.OPEN_VIDEO);
        // The intent carries no VIDEO_ID yet, so nothing should play.
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // A condition that is always true still runs the main looper once, so the broadcast is
        // delivered before current() is checked.
        waitFor(() -> true);
        assertNull(current());
        // putExtra changes i itself, so this second broadcast carries the id and the title.
        RuntimeEnvironment.getApplication().sendBroadcast(i.putExtra(PlayerReceiver.VIDEO_ID, "nhLanterns1")
                .putExtra(PlayerReceiver.VIDEO_TITLE, "Lanterns"));
        waitFor(() -> current() != null);
        assertEquals("Lanterns", current().getTitle());
        ServiceController<VideoPlayerService> sc = startService();
        View w = windows(sc).get(0);
        waitFor(() -> page(find(w, VideoView.class).get(0)).contains("videoId: 'nhLanterns1'"));
        // The only ripple button in the window is the close button.
        find(w, RippleImageButton.class).get(0).performClick();
        closes(sc);
    }

    /** Adds go to the queue and the chosen playlist (a track via search); index rules. */
    @Test
    public void queueAddsToPlaylistAndPlaysByIndex() {
        MediaCenter mc = MediaCenter.getInstance();
        API api = API.getInstance();
        // Makes "Mix" the preferred playlist, so the adds below go to it on the server as well as
        // to the local queue.
        String id = api.createPlaylist(new PlaylistItem.Builder().withTitle("Mix").build()).toBlocking().first().getId();
        App.getPreferences().setPlaylistId(id);
        // Adds the first search result directly. The top track at index 3 is added as a track, and
        // its video is found by searching.
        mc.addToPlaylist(api.search("Deniz Yildiz Yagmur").toBlocking().first().getItems().get(0));
        TrackBean t = api.getTopTracks("turkey").toBlocking().first().getTracks().getTrack().get(3);
        mc.addTrackToPlaylist(t);
        List<String> both = Arrays.asList("dnzYagmur01", "mvkKirmizi1");
        // ids sorts the video ids, so these checks ignore the order in which the two asynchronous
        // adds finish.
        waitFor(() -> ids(mc.getPlaylistItems(), YTItem::getVideoId).equals(both));
        waitFor(() -> ids(api.getPlaylistItems(id).toBlocking().first().getPlaylistItems(), PlaylistItem::getVideoId).equals(both));

        // With two queued items, index 2 and index -1 are both out of range and leave nothing
        // playing.
        mc.playItemAtIndex(2);
        mc.playItemAtIndex(-1);
        assertNull(current());
        mc.playItemAtIndex(1);
        assertEquals("mvkKirmizi1", current().getVideoId());
        // From the last index, 1, playNextItem wraps around to index 0.
        mc.playNextItem();
        assertEquals("dnzYagmur01", current().getVideoId());
        assertEquals(0, mc.getCurrentPlayingIndex());
    }

    private static YTItem current() {
        return MediaCenter.getInstance().getCurrentPlayingItem();
    }

    private static <T> List<String> ids(List<T> items, Function<T, String> f) {
        // Sorted so the result can be compared with a fixed list whatever the insertion order.
        return items.stream().map(f).sorted().collect(Collectors.toList());
    }

    private static ServiceController<VideoPlayerService> startService() {
        // Under Robolectric, startService only records the Intent. This takes it, checks its
        // target, and runs create and onStartCommand with flags 0 and startId 1.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoPlayerService.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildService(VideoPlayerService.class, i).create().startCommand(0, 1);
    }

    private static List<View> windows(ServiceController<VideoPlayerService> sc) {
        // Keeps only the player container among the views added to the service's window manager.
        List<View> l = ((ShadowWindowManagerImpl) Shadow.extract(sc.get().getWindowManager())).getViews();
        return l.stream().filter(v -> v instanceof VideoPlayerContainer).collect(Collectors.toList());
    }

    private static String page(VideoView v) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf(v).getLastLoadDataWithBaseURL();
        // Returns "" before any page has loaded, so a contains check stays false until one does.
        return d == null ? "" : d.data;
    }

    private static void js(VideoView v, String call) {
        // Compares with the last loadUrl call only, so each expected call must be checked before
        // the next player method runs.
        waitFor(() -> ("javascript:" + call).equals(shadowOf(v).getLastLoadedUrl()));
    }

    private static void closes(ServiceController<VideoPlayerService> sc) {
        // The service must call stopSelf itself; destroy then runs its teardown before the window
        // and current item are checked.
        waitFor(() -> shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
        assertTrue(windows(sc).isEmpty());
        assertNull(current());
    }
}
