/*
 * Practical queries on top of BaseRepository; cursorSearch runs a single raw LIKE query.
 */
package com.briterio.practical.model.repository;

import android.database.Cursor;

import androidx.annotation.NonNull;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.practical.model.entity.Practical;

public class PracticalRepository extends BaseRepository<Practical> {
    public PracticalRepository(BaseDatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Nodes whose title or body contains the text, by title. The caller closes the cursor.
     */
    @NonNull
    public Cursor cursorSearch(@NonNull String text) {
        // The same pattern fills both placeholders, so "bus" becomes "%bus%" for both title and
        // body; a % or _ in the text acts as a wildcard.
        String like = "%" + text + "%";
        String sql = "SELECT * FROM " + mEntitySpec.name + " WHERE title LIKE ? OR body LIKE ? ORDER BY title ASC";
        return mDatabaseManager.getDatabase().rawQuery(sql, new String[]{like, like});
    }
}
