/*
 * Keeps the whole recommendation list as one JSON string under a single key, and Gson reads it on
 * every call. Each change reads the full list, edits it in memory and writes it back; synchronized
 * keeps two changes on this instance from interleaving. Artist ids are stored as strings in the
 * first field, so matching compares string forms.
 */
package com.briterio.user.model.provider;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.model.provider.DataProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Artists recommended to the user, each as (artist id, tag, name of the artist it came from). The
 * feed turns them into recommendation cards. Kept in a private preferences file.
 */
public class RecommendationsProvider extends DataProvider {

    private static final String PREF_FILE   = "Recommendations";
    private static final String KEY_ARTISTS = "artists";

    private final Gson mGson = new Gson();

    @NonNull
    public synchronized List<Triplet<String, String, String>> getArtistIds() {
        String json = getPrefs().getString(KEY_ARTISTS, null);
        if (json == null) {
            // With nothing saved yet, a new mutable list is returned, so addArtistIds can append
            // to it.
            return new ArrayList<>();
        }
        // The TypeToken passes the full generic type, so entries come back as Triplet objects
        // rather than maps.
        return mGson.fromJson(json, new TypeToken<List<Triplet<String, String, String>>>() {}.getType());
    }

    /**
     * An artist already recommended is recommended again under the new tag and name.
     */
    public synchronized void addArtistIds(@NonNull List<Integer> artistIds, @NonNull String tag, @Nullable String name) {
        List<Triplet<String, String, String>> recommendations = getArtistIds();
        for (Integer artistId : artistIds) {
            // Removing before appending moves a repeated id to the end: the list [5, 9] plus ids
            // [5] becomes [9, 5]. An id given twice also ends as one entry.
            removeFrom(recommendations, String.valueOf(artistId));
            recommendations.add(new Triplet<>(String.valueOf(artistId), tag, name));
        }
        store(recommendations);
    }

    public synchronized void remove(int artistId) {
        List<Triplet<String, String, String>> recommendations = getArtistIds();
        removeFrom(recommendations, String.valueOf(artistId));
        store(recommendations);
    }

    /**
     * Removes every entry with that id, not just the first.
     */
    private static void removeFrom(@NonNull List<Triplet<String, String, String>> recommendations, @NonNull String artistId) {
        Iterator<Triplet<String, String, String>> iterator = recommendations.iterator();
        while (iterator.hasNext()) {
            if (artistId.equals(iterator.next().first)) {
                iterator.remove();
            }
        }
    }

    private void store(@NonNull List<Triplet<String, String, String>> recommendations) {
        // apply writes to disk in the background, but later reads of the same preferences see the
        // new value at once.
        getPrefs().edit().putString(KEY_ARTISTS, mGson.toJson(recommendations)).apply();
    }

    @NonNull
    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
