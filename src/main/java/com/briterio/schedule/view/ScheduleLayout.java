/*
 * open builds the grid from scratch. It clears the old views, reads the day's time window and
 * performances from ArtistDataProvider, and places stage names, hour labels and performance blocks
 * by absolute margins inside two nested scroll views. Each block is tagged with its Performance
 * and kept in mBlocks, which onResume, setFavoriteIds and onClick read back, so those methods act
 * only on the blocks of the last open. Scrolling in either direction goes through
 * onScheduleScrolled, which turns a stream of scroll events into one start call and one stop call
 * on the listener.
 */
package com.briterio.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.application.util.ScreenUtils;
import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.database.entity.Stage;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.schedule.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Timetable of one day: a column per stage in the given order under a row of stage names, time
 * running down from the start of the hour in which the day's window begins, and each performance
 * a block from its start to its end. A tap on a block opens the artist.
 */
public class ScheduleLayout extends FrameLayout implements View.OnClickListener {

    /**
     * The listener is told once when scrolling begins and once when scrolling has been still for
     * STOP_DELAY ms.
     */
    public interface ScheduleScrollListener {
        void onStartScroll();

        void onStopScroll();
    }

    private static final float LANE_WIDTH_DP = 120;
    private static final float HEADER_HEIGHT_DP = 40;
    private static final float TIME_WIDTH_DP = 48;
    /**
     * At two dp per minute, an hour spans 120 dp of the grid.
     */
    private static final float MINUTE_HEIGHT_DP = 2;
    private static final long HOUR = 60 * 60 * 1000;
    /** A scroll counts as stopped after this many ms without movement. */
    private static final long STOP_DELAY = 250;

    private ScrollView mScrollView;
    private FrameLayout mGrid;
    /**
     * These are the performance blocks from the last open, each tagged with its Performance; stage
     * names and hour labels are not kept here.
     */
    private final List<View> mBlocks = new ArrayList<>();
    private ScheduleScrollListener mScrollListener;
    /**
     * This is true from the first scroll event until mStopScroll runs, so onStartScroll is sent
     * only once per scroll.
     */
    private boolean mScrolling = false;

    private final Runnable mStopScroll = new Runnable() {
        @Override
        public void run() {
            mScrolling = false;
            if (mScrollListener != null) {
                mScrollListener.onStopScroll();
            }
        }
    };

    public ScheduleLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ScheduleLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Vertical scrolling outside, horizontal inside, so the grid scrolls both ways.
        mScrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onScheduleScrolled();
            }
        };
        // Together with the top padding from setStageListOffset, this lets the grid scroll up into
        // the padding instead of being cut off at its edge.
        mScrollView.setClipToPadding(false);
        HorizontalScrollView horizontal = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onScheduleScrolled();
            }
        };
        mGrid = new FrameLayout(context);

        horizontal.addView(mGrid);
        mScrollView.addView(horizontal);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onScheduleScrolled() {
        if (!mScrolling) {
            mScrolling = true;
            if (mScrollListener != null) {
                mScrollListener.onStartScroll();
            }
        }
        // Each scroll event pushes the stop back: events at 0, 100 and 200 ms give a single
        // onStopScroll at 450 ms.
        removeCallbacks(mStopScroll);
        postDelayed(mStopScroll, STOP_DELAY);
    }

    /**
     * Space above the stage names, so they start below a toolbar drawn over this view.
     */
    public void setStageListOffset(int px) {
        mScrollView.setPadding(0, px, 0, 0);
    }

    public void setScheduleScrollListener(@Nullable ScheduleScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Dims the performances that have ended.
     */
    public void onResume() {
        long now = System.currentTimeMillis();
        for (View block : mBlocks) {
            // Blocks whose performance ended before now drop to half opacity, and the rest are set
            // back to full.
            block.setAlpha(((Performance) block.getTag()).getEndMillis() < now ? 0.5f : 1.0f);
        }
    }

    /**
     * Lays out the day's performances on the given stages. Performances on other stages are left
     * out. Returns false when there is nothing to show.
     */
    public boolean open(@NonNull EditionDate date, @NonNull List<Stage> stages) {
        // Views from an earlier open are removed first, so a false return leaves an empty grid.
        mGrid.removeAllViews();
        mBlocks.clear();

        Context context = getContext();
        ArtistDataProvider artistDataProvider = DataProviders.from(context).get(ArtistDataProvider.class);
        Pair<Long, Long> window = artistDataProvider.getDayTimewindow(date.id);
        if (window == null) {
            return false;
        }

        int laneWidth = (int) ScreenUtils.dp2px(context, LANE_WIDTH_DP);
        int headerHeight = (int) ScreenUtils.dp2px(context, HEADER_HEIGHT_DP);
        int timeWidth = (int) ScreenUtils.dp2px(context, TIME_WIDTH_DP);
        float minuteHeight = ScreenUtils.dp2px(context, MINUTE_HEIGHT_DP);
        int textColor = getResources().getColor(R.color.text_light);

        // Hours are shown in the festival's time zone when the day names one.
        TimeZone timeZone = date.time_zone != null ? TimeZone.getTimeZone(date.time_zone) : TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(window.first);
        // from is the window's start cut back to the whole hour in the day's time zone, so a
        // window starting at 19:40 gives 19:00. Working in that zone keeps zones with half-hour
        // offsets on their own hour marks.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long from = calendar.getTimeInMillis();

        for (int i = 0, c = stages.size(); i < c; i++) {
            TextView name = new TextView(context);
            name.setText(stages.get(i).name);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(getResources().getColor(R.color.text_dark));
            // Stage names sit in the header row, and each lane starts after the time column: lane
            // i begins at timeWidth + i × laneWidth.
            addToGrid(name, timeWidth + i * laneWidth, 0, laneWidth, headerHeight);
        }

        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        timeFormat.setTimeZone(timeZone);
        // Labels run from `from` for as long as they fall before the window's end. A 21:00 label
        // with from at 19:00 sits 120 minutes, or 240 dp, below the header. The gap is always a
        // whole number of hours, so the integer division by 60000 loses nothing.
        for (long hour = from; hour < window.second; hour += HOUR) {
            TextView label = new TextView(context);
            label.setText(timeFormat.format(hour));
            label.setTextColor(getResources().getColor(R.color.text_dark));
            addToGrid(label, 0, headerHeight + (int) ((hour - from) / 60000 * minuteHeight), timeWidth, headerHeight);
        }

        CursorCollection<Performance> performances = artistDataProvider.getByDay(date.id);
        for (int i = 0, c = performances.size(); i < c; i++) {
            Performance performance = performances.getItem(i);
            int lane = findLane(stages, performance.stage_id);
            if (lane == -1) {
                continue;
            }
            Stage stage = stages.get(lane);
            Artist artist = performance.artist != null ? performance.artist.get() : null;

            TextView block = new TextView(context);
            block.setText((artist != null ? artist.name : "") + "\n" + performance.getFormattedTimingInfo(context, date.time_zone));
            block.setTextColor(textColor);
            // The stage's colour comes from its color string when one is set, and Color.parseColor
            // throws IllegalArgumentException for a string it cannot read; without a colour, the
            // brand colour is used.
            block.setBackgroundColor(stage.color != null ? Color.parseColor(stage.color) : getResources().getColor(R.color.main_brand_color));
            int padding = (int) ScreenUtils.dp2px(context, 4);
            block.setPadding(padding, padding, padding, padding);
            // The tag carries the Performance for onClick, onResume and setFavoriteIds.
            block.setTag(performance);
            block.setOnClickListener(this);

            // Position and height scale with minutes. A performance from 20:15 to 21:00 with from
            // at 19:00 starts 75 minutes, or 150 dp, below the header and is 45 minutes, or 90 dp,
            // tall.
            int top = headerHeight + (int) ((performance.getStartMillis() - from) / 60000f * minuteHeight);
            int height = (int) ((performance.getEndMillis() - performance.getStartMillis()) / 60000f * minuteHeight);
            // One pixel of space between neighbouring blocks.
            addToGrid(block, timeWidth + lane * laneWidth + 1, top + 1, laneWidth - 2, height - 2);
            mBlocks.add(block);
        }
        // The cursor-backed collection is closed once every item has been read; the Performance
        // objects stay reachable as block tags.
        performances.close();

        // The ended-performance dimming is applied to the new blocks right away.
        onResume();
        // This also returns false when the day has performances but none of them is on the given
        // stages.
        return !mBlocks.isEmpty();
    }

    private int findLane(@NonNull List<Stage> stages, @Nullable String stageId) {
        for (int i = 0, c = stages.size(); i < c; i++) {
            // Stage ids are compared as strings: the int id, through getId, against stage_id. A
            // null stage_id matches no stage and gives -1.
            if (stages.get(i).getId().equals(stageId)) {
                return i;
            }
        }
        return -1;
    }

    private void addToGrid(@NonNull View view, int left, int top, int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        // Children of the grid FrameLayout are placed only by left and top margins, and those
        // margins also count toward the grid's measured size.
        params.leftMargin = left;
        params.topMargin = top;
        mGrid.addView(view, params);
    }

    /**
     * Shows only the performances with these ids, or all of them for null.
     */
    public void setFavoriteIds(@Nullable Set<String> performanceIds) {
        for (View block : mBlocks) {
            // An empty set hides every block, and null shows them all again.
            boolean shown = performanceIds == null || performanceIds.contains(((Performance) block.getTag()).getId());
            block.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The uri path puts the tapped block's performance id under "artist/" and adds
        // tracking=schedule as a parameter.
        Performance performance = (Performance) view.getTag();
        CoreApp app = CoreApp.from(getContext());
        app.open(
                getContext(),
                app.getUriBuilder()
                        .setPath("artist/" + performance.id)
                        .setParam("tracking", "schedule")
                        .build());
    }
}
