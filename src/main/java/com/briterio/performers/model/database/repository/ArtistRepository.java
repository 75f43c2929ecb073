package com.briterio.performers.model.database.repository;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.performers.model.database.entity.Artist;

import java.util.Collections;

/**
 * Artist queries. The cursor-returning methods leave closing the cursor to the caller.
 */
public class ArtistRepository extends BaseRepository<Artist>
{
    public ArtistRepository(BaseDatabaseManager databaseManager)
    {
        super(databaseManager);
    }

    /**
     * Artists whose name contains the query, by name.
     */
    @NonNull
    public Cursor cursorSearch(@NonNull String query)
    {
        String sql = "SELECT * FROM " + mEntitySpec.name + " WHERE name LIKE ? ORDER BY name ASC";
        return mDatabaseManager.getDatabase().rawQuery(sql, new String[]{"%" + query + "%"});
    }

    /**
     * The artists with these ids, by name; null for an empty array.
     */
    @Nullable
    public Cursor cursorFindByArtistId(@NonNull String[] artistIds)
    {
        if (artistIds.length == 0) return null;

        String sql = "SELECT * FROM " + mEntitySpec.name + " "
                + "WHERE _id IN (" + TextUtils.join(",", Collections.nCopies(artistIds.length, "?")) + ") "
                + "ORDER BY name ASC";
        return mDatabaseManager.getDatabase().rawQuery(sql, artistIds);
    }
}
