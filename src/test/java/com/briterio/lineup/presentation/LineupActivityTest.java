/*
 * Robolectric test of the lineup screen on the festival data that SyncedFestivalRule provides. It
 * opens the activity and checks the analytics log for the first day. It checks the performance ids
 * shown on the all-stages page and on the first stage's page, then taps an artist row. Tab
 * selection and pager pages move together, and page 0 lists every stage.
 */
package com.briterio.lineup.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.SyncedFestivalRule;
import com.briterio.base.view.BriterioTabLayout;
import com.briterio.lineup.R;
import com.briterio.lineup.view.LineupView;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.presentation.ArtistDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LineupActivityTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();

    @Test
    public void aDayListsItsArtistsInLineupOrderAStageTabNarrowsItAndATapOpensTheArtist() {
        LineupActivity activity = Robolectric.buildActivity(LineupActivity.class).setup().get();
        // Lets the posted loading and tracking work run before anything is checked.
        ShadowLooper.idleMainLooper();

        // The first day (9 July 2027) is picked and tracked as a lineup view.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(l -> l.msg.contains("&cd=lineup/972027")));
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 0 shows the day's six performances across all stages, in lineup order.
        assertEquals(List.of(1001, 1017, 1005, 1008, 1011, 1014), ids(((LineupView) pager.getChildAt(0)).getCollection()));

        BriterioTabLayout tabs = activity.findViewById(R.id.tabs);
        // Six tabs: the all-stages tab at index 0, then one per stage.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Main Stage", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // Selecting a tab moves the pager to the same index.
        assertEquals(1, pager.getCurrentItem());
        // The stage page keeps only that stage's performances, in the same order.
        assertEquals(List.of(1001, 1017), ids(((LineupView) pager.getChildAt(1)).getCollection()));

        View first = ((LineupView) pager.getChildAt(1)).getChildAt(0);
        assertEquals("Amber Skies", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        first.performClick();
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), artist.getComponent().getClassName());
        // The artist screen gets the performance's id as a string, plus "lineup" as its tracking
        // source.
        assertEquals("1001", artist.getStringExtra("id"));
        assertEquals("lineup", artist.getStringExtra("tracking"));
    }

    private static List<Integer> ids(CursorCollection<Performance> performances) {
        List<Integer> ids = new ArrayList<>();
        // The collection is iterated without being closed.
        for (Performance performance : performances)
            ids.add(performance.id);
        return ids;
    }
}
