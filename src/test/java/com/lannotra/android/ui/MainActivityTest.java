/*
 * Tests MainActivity's screens through WebApiServer's fixed data: the top tracks start screen, the
 * toolbar menu that switches controllers, and back navigation. Other tests check that a top artist
 * opens ArtistDetailActivity with the right extras, that music and search rows play when tapped,
 * and that an empty search query logs no Answers event. The last test checks BaseAdapter on its
 * own, binding one row by position and clicking it.
 */
package com.lannotra.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.RouterTransaction;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdView;
import com.lannotra.android.AppTestCase;
import com.lannotra.android.R;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.activities.ArtistDetailActivity;
import com.lannotra.android.ui.activities.MainActivity;
import com.lannotra.android.ui.common.BaseAdapter;
import com.lannotra.android.ui.controllers.SearchController;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsOnTopTracksAndTheMenuReachesEachScreen() {
        MainActivity activity = startApp();
        // Top tracks is the first screen, and its four rows come in the order the server gives
        // them.
        assertEquals(Arrays.asList("Yagmur", "Sahil", "Gece Yolu", "Kirmizi"), rowTitles(shownList(activity)));
        // The toolbar menu holds four items.
        assertEquals(4, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());

        selectMenuItem(activity, R.id.action_top_artists);
        assertEquals(Arrays.asList("Deniz Yildiz", "Mavi Kuslar"), shownTitles(activity));

        // Back pops the top-artists controller and shows top tracks again.
        activity.onBackPressed();
        assertEquals(Arrays.asList("Yagmur", "Sahil", "Gece Yolu", "Kirmizi"), shownTitles(activity));
    }

    @Test
    public void aTopArtistOpensItsDetailWithItsTracks() {
        MainActivity activity = startApp();
        selectMenuItem(activity, R.id.action_top_artists);
        shownTitles(activity);
        // The second artist row is used so the extras can be checked against one specific artist's
        // name and id.
        shownList(activity).getChildAt(1).performClick();

        // Robolectric records the started activity instead of launching it, so the detail screen
        // is built below from this same Intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mavi Kuslar", intent.getStringExtra(ArtistDetailActivity.ARTIST_NAME));
        assertEquals("0d1e2f30-0000-4000-8000-000000000002", intent.getStringExtra(ArtistDetailActivity.ARTIST_ID));
        // Only the ending is checked, because the server's base URL can change from run to run.
        assertTrue(intent.getStringExtra(ArtistDetailActivity.ARTIST_THUMBNAIL).endsWith("/img/mavi-kuslar-large.png"));

        // setup() takes the activity through create, start and resume. shownList then searches its
        // decor view, since it has no controller_container.
        ArtistDetailActivity detail = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Gece Yolu", "Kirmizi"), shownTitles(detail));
        assertEquals("Mavi Kuslar", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle());
        // The backdrop image loads asynchronously, so the test waits for a drawable to be set.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.backdrop)).getDrawable() != null);
        assertEquals(detail.getString(R.string.banner_ad_unit_id), ((AdView) detail.findViewById(R.id.adview)).getAdUnitId());
        List<CustomEvent> events = Answers.getInstance().getLoggedEvents();
        // The last logged Answers event records which artist was opened, in its toString form.
        assertEquals("Artist{artist=Mavi Kuslar}", events.get(events.size() - 1).toString());

        shownList(detail).getChildAt(1).performClick();
        waitFor(() -> MediaCenter.getInstance().getCurrentPlayingItem() != null);
        assertEquals("mvkKirmizi1", MediaCenter.getInstance().getCurrentPlayingItem().getVideoId());
    }

    @Test
    public void musicListsTheCategoryAndATapPlays() {
        MainActivity activity = startApp();
        selectMenuItem(activity, R.id.action_music);
        // Music rows use the form "Artist - Title", with five videos in the category.
        assertEquals(Arrays.asList("Deniz Yildiz - Yagmur", "Deniz Yildiz - Sahil", "Mavi Kuslar - Gece Yolu",
                "Mavi Kuslar - Kirmizi", "Northern Harbour - Lanterns"), shownTitles(activity));

        shownList(activity).getChildAt(2).performClick();
        // Read right after the click with no waitFor, since a tap on a music row already holds its
        // video id.
        assertEquals("mvkGeceYol1", MediaCenter.getInstance().getCurrentPlayingItem().getVideoId());
    }

    @Test
    public void searchListsMatchesLogsTheQueryAndAnEmptyQuerySendsNothing() {
        MainActivity activity = startApp();
        MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The SearchView is the search item's action view and exists only once the item is
        // expanded.
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("kuslar kirmizi", true);

        // Only one video matches both words of the query.
        assertEquals(Arrays.asList("Mavi Kuslar - Kirmizi"), shownTitles(activity));
        // Keeps the event count at this point, so the final check can prove the empty query logged
        // nothing.
        int events = Answers.getInstance().getLoggedEvents().size();
        assertEquals("Query{keyword=kuslar kirmizi}", Answers.getInstance().getLoggedEvents().get(events - 1).toString());
        shownList(activity).getChildAt(0).performClick();
        assertEquals("mvkKirmizi1", MediaCenter.getInstance().getCurrentPlayingItem().getVideoId());

        Bundle args = new Bundle();
        args.putString(SearchController.QUERY, "");
        // Conductor.attachRouter on the same container returns the activity's router, so the new
        // controller is pushed on top of the search results.
        Conductor.attachRouter(activity, (ViewGroup) activity.findViewById(R.id.controller_container), null)
                .pushController(RouterTransaction.with(new SearchController(args)));
        // An empty query leaves the list with zero adapter items, not just zero laid-out rows.
        waitFor(() -> shownList(activity).getAdapter().getItemCount() == 0);
        assertEquals(events, Answers.getInstance().getLoggedEvents().size());
    }

    @Test
    public void baseAdapterHandsTheClickedRowsItemToTheListener() {
        // The anonymous adapter overrides only the item-typed onBindViewHolder, so the
        // position-based call below goes through BaseAdapter.
        BaseAdapter<String, RecyclerView.ViewHolder> adapter = new BaseAdapter<String, RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, String item) {
            }
        };
        List<String> clicked = new ArrayList<>();
        adapter.setOnClickListener(clicked::add);
        adapter.addAll(Arrays.asList("first", "second"));
        // startApp gives a real activity context for the RecyclerView parent.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(startApp()), 0);
        // Binding position 1 must look up "second" and attach the click listener to itemView.
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        // The listener receives the bound item, not its position.
        assertEquals(Arrays.asList("second"), clicked);
    }
}
