/*
 * Tests the schedule timetable. Before each test the activity is built and the main looper idled;
 * lanes, blocks and analytics screen views are then read back from the live view tree. Blocks are
 * the views under scheduleLayout tagged with a Performance, and lane headers are untagged
 * TextViews matched by stage name. Positions come from getLeft and getTop, so every check needs a
 * finished layout. Screen views are recovered from Robolectric's log for the GoogleAnalytics tag.
 */
package com.briterio.schedule.presentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterio.SyncedFestivalRule;
import com.briterio.base.model.preferences.UserPreferences;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.DaySelectorView;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.performers.presentation.ArtistDetailActivity;
import com.briterio.schedule.R;
import com.briterio.schedule.reordering.StageReorderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();
    private ScheduleActivity mActivity;

    @Before
    public void open() {
        mActivity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachPerformanceOfTheDaySitsUnderItsStageAtItsTimeAndATapOpensTheArtist() {
        // Day 1 (9 July 2027) runs from 16:00 to 00:00 on five stages, in priority order.
        assertEquals(List.of("Main Stage", "Forest", "The Barn", "Club Tent", "Lakeside"), stageNames());
        // A TreeMap keyed by id, so keySet lists the ids in ascending order.
        Map<Integer, View> blocks = blocks();
        assertEquals(List.of(1001, 1005, 1008, 1011, 1014, 1017), new ArrayList<>(blocks.keySet()));
        // Performance, stage, start hour; each lasts two hours.
        int[][] expected = {{1001, 1, 16}, {1005, 2, 20}, {1008, 3, 16}, {1011, 4, 20}, {1014, 5, 16}, {1017, 1, 22}};
        // 1001 starts at 16:00 and 1005 at 20:00, four hours later, so the difference of their
        // tops divided by 4 gives pixels per hour.
        int top16 = blocks.get(1001).getTop();
        float hour = (blocks.get(1005).getTop() - top16) / 4f;
        assertTrue(hour > 0);
        for (int[] performance : expected) {
            View block = blocks.get(performance[0]);
            // Each block starts one pixel to the right of its lane header.
            assertEquals(stageHeader(performance[1]).getLeft() + 1, block.getLeft());
            // For example, 1017 at 22:00 must sit 6 hours below the 16:00 top, within 1 pixel.
            // Every block is two hours tall, within 2 pixels.
            assertEquals(top16 + (performance[2] - 16) * hour, block.getTop(), 1);
            assertEquals(2 * hour, block.getHeight(), 2);
        }

        blocks.get(1005).performClick();
        Intent artist = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("1005", artist.getStringExtra("id"));
        assertEquals("schedule", artist.getStringExtra("tracking"));
    }

    @Test
    public void theFavouritesFilterLeavesOnlyFavouritesOnEveryDayOpenedAndIsTrackedAsSuch() {
        FavoritesDataProvider favorites = DataProviders.from(mActivity).get(FavoritesDataProvider.class);
        for (int id : new int[] {1005, 1017, 1003})
            favorites.setFavorited(id, true);
        // Opening the activity already tracked day 1 as schedule/09072027.
        assertTrue(sentViews().contains("schedule/09072027"));

        shadowOf(mActivity).clickMenuItem(R.id.btn_favorites);
        // With the filter on, only day 1's favourites stay visible; 1003 is not among day 1's
        // blocks.
        assertEquals(List.of(1005, 1017), shownIds());

        DaySelectorView days = mActivity.findViewById(R.id.dayselector);
        // Switching to the second day keeps the filter on, and that day's screen view is tracked
        // under schedulefavorites.
        days.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1003), shownIds());
        assertTrue(sentViews().contains("schedulefavorites/10072027"));

        shadowOf(mActivity).clickMenuItem(R.id.btn_favorites);
        // Turning the filter off shows all six of the day's blocks again.
        assertEquals(List.of(1003, 1006, 1009, 1012, 1015, 1018), shownIds());
    }

    @Test
    public void draggingAStageSavesTheNewOrderAndTheLanesFollowIt() {
        shadowOf(mActivity).clickMenuItem(R.id.btn_reorder);
        StageReorderView list = mActivity.findViewById(R.id.list_stages);
        // The reorder list needs a layout pass before its rows have positions that a touch can
        // hit.
        layOut(list);

        // Long press on "The Barn" (third) and drag it above "Main Stage".
        View barn = list.getChildAt(2);
        assertEquals("The Barn", ((TextView) barn).getText().toString());
        // The touch lands at the vertical middle of the third row.
        float x = 100, y = barn.getTop() + barn.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of main-looper time after the down event lets the long press fire before any
        // move arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Moves up in 10-pixel steps to the top, laying out after each step so the list can react
        // as it would frame by frame.
        for (float to = y; to >= 0; to -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
            layOut(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 0, 0));
        ShadowLooper.idleMainLooper();

        // The saved order lists stage ids: The Barn's id 3 is now first, and the others keep their
        // relative order.
        assertArrayEquals(new String[] {"3", "1", "2", "4", "5"}, UserPreferences.getStagesOrder(mActivity));
        assertEquals(List.of("The Barn", "Main Stage", "Forest", "Club Tent", "Lakeside"), stageNames());
        // Blocks follow their stages' lanes: 1001 stays beside Main Stage and 1008 beside The
        // Barn, wherever those lanes now are.
        assertEquals(stageHeader(1).getLeft() + 1, blocks().get(1001).getLeft());
        assertEquals(stageHeader(3).getLeft() + 1, blocks().get(1008).getLeft());
    }

    /** A layout pass, as the next frame would do after each move. */
    private static void layOut(View list) {
        // Exactly 500 by 1000 pixels, so row positions are the same on every run.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);
    }

    /** The screen names the views were tracked under. */
    private static List<String> sentViews() {
        List<String> views = new ArrayList<>();
        // Keeps only screenview hits and extracts the cd value, up to the next comma or closing
        // brace, as the screen name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics"))
            if (item.msg.contains("&t=screenview"))
                views.add(item.msg.replaceAll(".*&cd=([^,}]*).*", "$1"));
        return views;
    }

    /** The timetable's blocks by performance id. */
    private Map<Integer, View> blocks() {
        Map<Integer, View> blocks = new TreeMap<>();
        for (View view : views(mActivity.findViewById(R.id.scheduleLayout), new ArrayList<>()))
            if (view.getTag() instanceof Performance)
                blocks.put(((Performance) view.getTag()).id, view);
        return blocks;
    }

    private List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, View> block : blocks().entrySet())
            if (block.getValue().getVisibility() == View.VISIBLE)
                ids.add(block.getKey());
        return ids;
    }

    /** The stage names heading the lanes, left to right. */
    private List<String> stageNames() {
        TreeMap<Integer, String> names = new TreeMap<>();
        for (String name : new String[] {"Main Stage", "Forest", "The Barn", "Club Tent", "Lakeside"})
            names.put(header(name).getLeft(), name);
        return new ArrayList<>(names.values());
    }

    private View stageHeader(int stageId) {
        // Stage ids 1 to 5 map to names by position in this array, for example 3 to The Barn; any
        // other id throws ArrayIndexOutOfBoundsException.
        return header(new String[] {"Main Stage", "Forest", "The Barn", "Club Tent", "Lakeside"}[stageId - 1]);
    }

    private View header(String name) {
        for (View view : views(mActivity.findViewById(R.id.scheduleLayout), new ArrayList<>()))
            if (view instanceof TextView && view.getTag() == null && name.contentEquals(((TextView) view).getText()))
                return view;
        throw new AssertionError("no lane for " + name);
    }

    /**
     * Walks the tree depth first, each parent before its children, and appends into the given
     * list, which it returns.
     */
    private static List<View> views(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                views(((ViewGroup) view).getChildAt(i), into);
        return into;
    }
}
