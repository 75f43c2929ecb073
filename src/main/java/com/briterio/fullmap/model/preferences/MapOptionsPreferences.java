/*
 * Persists a single MapOptions value as a JSON string in a private preferences file, using the
 * caller's Gson in both directions. Storing null removes the key, so a later load returns null,
 * the same as before anything was stored.
 */
package com.briterio.fullmap.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.fullmap.model.pojo.MapOptions;
import com.google.gson.Gson;

public class MapOptionsPreferences {

    private static final String PREF_FILE           = "Fullmap";
    private static final String PREF_KEY_OPTIONS    = "mapoptions";

    public static void storeMapOptions(@NonNull Context context,
                                       @Nullable MapOptions mapOptions,
                                       @NonNull Gson gson) {
        if (mapOptions == null) {
            // commit writes synchronously, so the caller waits until the change is saved.
            getPrefs(context).edit().remove(PREF_KEY_OPTIONS).commit();
        }
        else {
            getPrefs(context).edit().putString(PREF_KEY_OPTIONS, gson.toJson(mapOptions)).commit();
        }
    }

    public static MapOptions loadMapOptions(@NonNull Context context, @NonNull Gson gson) {
        String json = getPrefs(context).getString(PREF_KEY_OPTIONS, null);

        if (json == null) {
            return null;
        }

        // Fields are restored from the stored JSON by the same Gson mapping that wrote them.
        return gson.fromJson(json, MapOptions.class);
    }

    @NonNull
    private static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
