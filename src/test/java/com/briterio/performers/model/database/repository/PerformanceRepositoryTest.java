/*
 * Robolectric tests of PerformanceRepository's lineup, day schedule and day window queries, each
 * run against a "test" database. The performance helper puts every performance on the same UTC
 * date. It gives each one priority 5 unless a test changes it, so only the fields a test sets
 * differ. Artist names matter only where the lineup orders by name.
 */
package com.briterio.performers.model.database.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.DatabaseCollectionManager;
import co.selrania.android.orm.type.ISO8601Date;

import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerformanceRepositoryTest {
    private BaseDatabaseManager db;
    private PerformanceRepository performances;

    @Before
    public void setUp() {
        db = DatabaseCollectionManager.getInstance().buildDatabaseManager(RuntimeEnvironment.getApplication(), "test");
        performances = (PerformanceRepository) db.getRepository(Performance.class);
    }

    /**
     * All times fall on 2027-07-02 in UTC; day is stored as edition_day_id, and artist_type is
     * "artist" unless changed.
     */
    static Performance performance(int id, String artistId, String stageId, int day, String start, String end) {
        Performance p = new Performance();
        p.id = id;
        p.artist_id = artistId;
        p.stage_id = stageId;
        p.edition_day_id = String.valueOf(day);
        p.start_time = "2027-07-02T" + start + ":00+0000";
        p.end_time = "2027-07-02T" + end + ":00+0000";
        p.artist_type = "artist";
        p.priority = 5;
        return p;
    }

    /**
     * Only the name is set, because the lineup order falls back to it.
     */
    private void artist(int id, String name) {
        Artist artist = new Artist();
        artist.id = id;
        artist.name = name;
        db.getRepository(Artist.class).add(artist);
    }

    private List<Integer> ids(android.database.Cursor cursor) {
        List<Integer> ids = new ArrayList<>();
        // Turns the query's cursor into Performance objects through the repository.
        for (Performance p : performances.getObjectListFromCursor(cursor))
            ids.add(p.id);
        return ids;
    }

    @Test
    public void lineupHasOneRowPerArtistByPriorityThenStartThenName() {
        artist(1, "Zed");
        artist(2, "Beta");
        artist(3, "Alpha");
        Performance headliner = performance(10, "1", "1", 1, "22:00", "23:30");
        headliner.priority = 1;
        performances.add(headliner);
        performances.add(performance(11, "2", "1", 1, "18:00", "19:00"));
        performances.add(performance(12, "2", "1", 1, "18:00", "19:00"));
        performances.add(performance(13, "3", "2", 1, "18:00", "19:00"));
        Performance hidden = performance(14, "4", "1", 1, "12:00", "13:00");
        hidden.show_in_line_up = false;
        performances.add(hidden);
        performances.add(performance(15, "5", "1", 2, "12:00", "13:00"));

        List<Integer> lineup = ids(performances.cursorFindLineup(1));
        assertEquals(3, lineup.size());
        assertEquals(Integer.valueOf(10), lineup.get(0));
        assertEquals(Integer.valueOf(13), lineup.get(1));
        // Stage 1 keeps 10 and artist 2's row and drops 13, which plays on stage 2.
        List<Integer> stageOne = ids(performances.cursorFindLineup(1, 1));
        assertEquals(2, stageOne.size());
        assertEquals(Integer.valueOf(10), stageOne.get(0));
    }

    @Test
    public void scheduleOfADayLeavesOutSpecialZeroLengthHiddenAndStagelessPerformances() {
        performances.add(performance(1, "1", "1", 1, "20:00", "21:00"));
        performances.add(performance(2, "2", "1", 1, "18:00", "19:00"));
        Performance special = performance(3, "3", "1", 1, "17:00", "18:00");
        special.artist_type = Performance.SPECIAL_ARTIST_TYPE;
        performances.add(special);
        performances.add(performance(4, "4", "1", 1, "10:00", "10:00"));
        Performance hidden = performance(5, "5", "1", 1, "11:00", "12:00");
        hidden.show_in_schedule = false;
        performances.add(hidden);
        performances.add(performance(6, "6", null, 1, "11:00", "12:00"));

        // Only 2 and 1 remain, ordered by start time (18:00 before 20:00): special 3, zero-length
        // 4, hidden 5 and stageless 6 are all left out.
        assertEquals(List.of(2, 1), ids(performances.cursorFindByDay(1)));
        // Filtered to artists 1, 3 and 4, the special performance 3 is kept but the zero-length 4
        // is still dropped.
        assertEquals(List.of(3, 1), ids(performances.cursorFindByDay(1, new String[]{"1", "3", "4"})));
    }

    @Test
    public void dayWindowSpansTheRealPerformancesAndIsNullForAnEmptyDay() throws Exception {
        performances.add(performance(1, "1", "1", 1, "20:00", "23:00"));
        performances.add(performance(2, "2", "2", 1, "14:00", "15:00"));
        performances.add(performance(3, "3", "2", 1, "09:00", "09:00"));

        // Runs from the earliest start (14:00) to the latest end (23:00); the zero-length 09:00
        // performance does not widen it.
        Pair<Long, Long> window = performances.findDayWindow(1);
        assertEquals(ISO8601Date.ISO8601.toCalendar("2027-07-02T14:00:00Z").getTimeInMillis(), (long) window.first);
        assertEquals(ISO8601Date.ISO8601.toCalendar("2027-07-02T23:00:00+00:00").getTimeInMillis(), (long) window.second);
        // No performances on day 2, so there is no window.
        assertNull(performances.findDayWindow(2));
    }
}
