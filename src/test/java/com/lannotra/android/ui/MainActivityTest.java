package com.lannotra.android.ui;

import android.view.View;

import com.lannotra.android.AppTestCase;
import com.lannotra.android.R;
import com.lannotra.android.ui.activities.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsOnTopTracksAndTheMenuReachesEachScreen() {
        MainActivity activity = startApp();
        assertEquals(Arrays.asList("Yagmur", "Sahil", "Gece Yolu", "Kirmizi"), rowTitles(shownList(activity)));

        selectMenuItem(activity, R.id.action_top_artists);
        assertEquals(Arrays.asList("Deniz Yildiz", "Mavi Kuslar"), shownTitles(activity));

        activity.onBackPressed();
        assertEquals(Arrays.asList("Yagmur", "Sahil", "Gece Yolu", "Kirmizi"), shownTitles(activity));
    }
}
