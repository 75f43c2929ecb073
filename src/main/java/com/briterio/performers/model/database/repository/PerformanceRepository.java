/*
 * Runs raw SQL queries against the performance table, named by mEntitySpec.name from the base
 * repository, and returns either a start and end pair in milliseconds or an open cursor. The day
 * queries filter on edition_day_id and skip rows whose start_time equals end_time. The lineup
 * queries join Artist so they can sort by artist name, and they group the rows by artist. The
 * queries that take several ids build their IN list with makePlaceholders, which needs at least
 * one id. Only findDayWindow closes its cursor; every other method hands its open cursor to the
 * caller.
 */
package com.briterio.performers.model.database.repository;

import android.database.Cursor;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;
import co.selrania.android.orm.type.ISO8601Date;

import com.briterio.performers.model.database.entity.Performance;

import java.text.ParseException;
import java.util.Calendar;

public class PerformanceRepository extends BaseRepository<Performance>
{
    public PerformanceRepository(BaseDatabaseManager databaseManager)
    {
        super(databaseManager);
    }

    /**
     * Takes the earliest start and latest end over one day's non-zero-length performances, parses
     * both ISO 8601 strings to Calendars, and returns them as epoch milliseconds, or null when no
     * row comes back or either value fails to convert.
     */
    @Nullable
    public Pair<Long, Long> findDayWindow(int editionDayId) {
        String[] params;
        String sql;
        sql = "SELECT MIN(start_time), MAX(end_time) FROM " + mEntitySpec.name + " "
                + "WHERE edition_day_id = ? AND start_time != end_time "
                + "ORDER BY start_time ASC";
        params = new String[]{String.valueOf(editionDayId)};

        // Execute query.
        Cursor cursor = mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);

        // An aggregate query still yields one row, so this returns null only when the cursor has
        // no row at all.
        if (cursor.moveToFirst() == false) {
            cursor.close();
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        try {
            // A ParseException or NullPointerException while converting either column gives null
            // rather than a partial pair.
            Calendar start = ISO8601Date.ISO8601.toCalendar(cursor.getString(0));
            Calendar end = ISO8601Date.ISO8601.toCalendar(cursor.getString(1));
            return new Pair<>(start.getTimeInMillis(), end.getTimeInMillis());
        } catch (ParseException exc) {
            return null;
        } catch (NullPointerException exc) {
            return null;
        } finally {
            // Runs on every path, including the returns inside the catch blocks, so the cursor is
            // always closed.
            cursor.close();
        }
    }

    /**
     * Schedule view of one day: only rows flagged show_in_schedule, that have a stage, are not of
     * the special artist type and have non-zero length, sorted by start time.
     */
    @NonNull
    public Cursor cursorFindByDay(int editionDayId)
    {
        String   sql;
        String[] params;

        sql =
                "SELECT * FROM " + mEntitySpec.name + " "
            +   "WHERE edition_day_id = ? AND start_time != end_time AND show_in_schedule = 1 AND stage_id IS NOT NULL AND artist_type != ? "
            +   "ORDER BY start_time ASC";
        
        params = new String[]{
                String.valueOf(editionDayId),
                Performance.SPECIAL_ARTIST_TYPE
        };

        // Execute query.
        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }

    /**
     * Unlike the single-argument overload, this ignores show_in_schedule and artist_type. An empty
     * artistIds makes makePlaceholders throw.
     */
    @NonNull
    public Cursor cursorFindByDay(int editionDayId, @NonNull String[] artistIds)
    {
        String   sql;
        String[] params;

        sql =
                "SELECT * FROM " + mEntitySpec.name + " "
                        +   "WHERE edition_day_id = ? AND start_time != end_time AND stage_id IS NOT NULL "
                        +   "AND artist_id IN (" + makePlaceholders(artistIds.length) + ") "
                        +   "ORDER BY start_time ASC";

        // Day id first, then one value per artist placeholder.
        params = new String[artistIds.length + 1];
        // Example: day 3 with artists {"7","9"} gives params {"3","7","9"}, matching
        // "edition_day_id = ?" followed by "IN (?,?)".
        params[0] = String.valueOf(editionDayId);
        System.arraycopy(artistIds, 0, params, 1, artistIds.length);

        // Execute query.
        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }

    /**
     * Gives one row per artist for a day's line-up. The LEFT JOIN keeps performances that have no
     * matching Artist row. Because GROUP BY has no aggregate, SQLite chooses which performance row
     * stands for each artist.
     */
    @NonNull
    public Cursor cursorFindLineup(int editionDayId)
    {
        String   sql;
        String[] params;

        sql =
                "SELECT "+mEntitySpec.name+".* FROM "+mEntitySpec.name+" "
            +   "LEFT JOIN Artist ON (Performance.artist_id = Artist._id) "
            +   "WHERE edition_day_id = ? AND Performance.show_in_line_up = 1 "
            +   "GROUP BY artist_id "
            +   "ORDER BY priority ASC, start_time ASC, Artist.name ASC";

        params = new String[]{
                String.valueOf(editionDayId)
        };

        // Execute query.
        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }

    /**
     * Same as the day line-up, narrowed to a single stage.
     */
    @NonNull
    public Cursor cursorFindLineup(int editionDayId, int stageId)
    {
        String   sql;
        String[] params;

        sql =
                "SELECT "+mEntitySpec.name+".* FROM "+mEntitySpec.name+" "
                        +   "LEFT JOIN Artist ON (Performance.artist_id = Artist._id) "
                        +   "WHERE edition_day_id = ? AND Performance.show_in_line_up = 1 AND stage_id = ? "
                        +   "GROUP BY artist_id "
                        +   "ORDER BY priority ASC, start_time ASC, Artist.name ASC";

        params = new String[]{
                String.valueOf(editionDayId),
                String.valueOf(stageId)
        };

        // Execute query.
        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }


    /**
     * Returns null for an empty array, which avoids the exception makePlaceholders throws for zero
     * ids.
     */
    @Nullable
    public Cursor cursorFindPerformancesByArtistId(@NonNull String[] artistIds)
    {
        if (artistIds.length == 0) return null;

        String   sql;
        String[] params;

        sql =
                "SELECT * FROM " + mEntitySpec.name + " "
            +   "WHERE artist_id IN (" + makePlaceholders(artistIds.length) + ") "
            +   "ORDER BY start_time ASC";

        // The caller's array is bound directly, one value per placeholder.
        params = artistIds;

        // Execute query.
        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }

    @Nullable
    public Cursor cursorFindPerformancesById(@NonNull String[] ids)
    {
        // An empty id list returns null before makePlaceholders is called.
        if (ids.length == 0) return null;

        String   sql;
        String[] params;

        sql =
                "SELECT * FROM " + mEntitySpec.name + " "
                    +   "WHERE _id IN (" + makePlaceholders(ids.length) + ") "
                    +   "ORDER BY start_time ASC";

        params = ids;

        // Execute query.
        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }

    /**
     * Builds a string with ? marks for filling a IN ()
     */
    String makePlaceholders(int len)
    {
        // Zero or a negative count throws instead of producing an empty "IN ()".
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            // The capacity is exact: len 3 gives "?,?,?", which is 5 characters, or 3*2-1.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
}
