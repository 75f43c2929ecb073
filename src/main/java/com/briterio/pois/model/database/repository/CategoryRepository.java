/*
 * Category queries on top of BaseRepository; its one custom query returns a raw cursor.
 */
package com.briterio.pois.model.database.repository;

import android.database.Cursor;

import androidx.annotation.NonNull;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.pois.model.database.entity.Category;

public class CategoryRepository extends BaseRepository<Category> {
    public CategoryRepository(BaseDatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Categories with at least one point of interest. The caller closes the cursor.
     */
    @NonNull
    public Cursor cursorFindNonEmpty() {
        // The subquery names the Poi table literally and matches each category's _id against
        // Poi.category_id, so a category with no points is left out.
        String sql = "SELECT * FROM " + mEntitySpec.name + " WHERE _id IN (SELECT category_id FROM Poi)";
        return mDatabaseManager.getDatabase().rawQuery(sql, null);
    }
}
