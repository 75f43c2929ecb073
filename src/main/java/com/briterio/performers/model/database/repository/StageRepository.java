/*
 * Returns cursors over stages that have performances on a given edition day, ordered by stage
 * priority. Each query selects stages whose id appears as a stage_id in the Performance subquery
 * for that day. The variants differ only in whether zero-length performances count.
 */
package com.briterio.performers.model.database.repository;

import android.database.Cursor;

import androidx.annotation.NonNull;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.performers.model.database.entity.Stage;

public class StageRepository extends BaseRepository<Stage>
{
    public StageRepository(BaseDatabaseManager databaseManager)
    {
        super(databaseManager);
    }

    /**
     * Counts only stages with at least one performance of non-zero length that day.
     */
    @NonNull
    public Cursor cursorFindForDay(int editionDayId)
    {
        String   sql;
        String[] params;

        sql =
                "SELECT * FROM " + mEntitySpec.name + " "
            +   "WHERE _id IN (SELECT stage_id FROM Performance WHERE edition_day_id = ? AND start_time != end_time) "
            +   "ORDER BY priority ASC";

        params = new String[]{
                String.valueOf(editionDayId),
        };

        // Execute query.
        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }

    /**
     * Also includes stages whose only performances that day have start_time equal to end_time.
     */
    @NonNull
    public Cursor cursorFindAllForDay(int editionDayId)
    {
        String   sql;
        String[] params;

        sql =
                "SELECT * FROM " + mEntitySpec.name + " "
                        +   "WHERE _id IN (SELECT stage_id FROM Performance WHERE edition_day_id = ?) "
                        +   "ORDER BY priority ASC";

        params = new String[]{
                String.valueOf(editionDayId),
        };

        // Execute query.
        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }

    /**
     * "_Id" and "_id" refer to the same column because SQLite identifiers are case-insensitive.
     * The filter is therefore the same as in cursorFindForDay.
     */
    @NonNull
    public Cursor cursorFindAllWithPerformanceForDay(int editionDayId) {
        String sql =
                "SELECT * FROM " + mEntitySpec.name + " "
                        + "WHERE _Id IN ("
                        + "SELECT stage_id FROM Performance "
                        + "WHERE start_time != end_time AND edition_day_id = ?) "
                        + "ORDER BY priority ASC";

        String[] params = new String[]{
                String.valueOf(editionDayId),
        };

        return mDatabaseManager.getDatabase().rawQuery(
                sql,
                params);
    }
}
