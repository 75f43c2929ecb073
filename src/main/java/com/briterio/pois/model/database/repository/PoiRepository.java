/*
 * Builds raw SQL over the table named by mEntitySpec.name and returns cursors straight from the
 * database manager. The list and search queries sort by name, and the map query sorts by priority.
 */
package com.briterio.pois.model.database.repository;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.pois.model.database.entity.Poi;

import java.util.Collections;

/**
 * Point of interest queries. The caller closes the cursors.
 */
public class PoiRepository extends BaseRepository<Poi> {
    public PoiRepository(BaseDatabaseManager databaseManager) {
        super(databaseManager);
    }

    @NonNull
    public Cursor cursorFindByCategory(int categoryId) {
        // The category id is bound as a string parameter, because rawQuery takes only string
        // arguments.
        String sql = "SELECT * FROM " + mEntitySpec.name + " WHERE category_id = ? ORDER BY name ASC";
        return mDatabaseManager.getDatabase().rawQuery(sql, new String[]{String.valueOf(categoryId)});
    }

    @NonNull
    public Cursor cursorFindForList() {
        return mDatabaseManager.getDatabase().rawQuery("SELECT * FROM " + mEntitySpec.name + " ORDER BY name ASC", null);
    }

    /**
     * In drawing order, by priority.
     */
    @NonNull
    public Cursor cursorFindForMap() {
        return mDatabaseManager.getDatabase().rawQuery("SELECT * FROM " + mEntitySpec.name + " ORDER BY priority ASC", null);
    }

    @NonNull
    public Cursor cursorSearch(@NonNull String term) {
        // The term is bound as a parameter rather than spliced into the SQL, but a % or _ inside
        // it still acts as a LIKE wildcard; "bar" becomes "%bar%".
        String sql = "SELECT * FROM " + mEntitySpec.name + " WHERE name LIKE ? ORDER BY name ASC";
        return mDatabaseManager.getDatabase().rawQuery(sql, new String[]{"%" + term + "%"});
    }

    /**
     * The points with these ids, by name; null for an empty array.
     */
    @Nullable
    public Cursor cursorFindBy(@NonNull String[] ids) {
        if (ids.length == 0) return null;

        // The query gets one placeholder per id, so three ids give IN (?,?,?); the early return
        // above avoids an empty IN () list.
        String sql = "SELECT * FROM " + mEntitySpec.name + " "
                + "WHERE _id IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ") "
                + "ORDER BY name ASC";
        return mDatabaseManager.getDatabase().rawQuery(sql, ids);
    }
}
