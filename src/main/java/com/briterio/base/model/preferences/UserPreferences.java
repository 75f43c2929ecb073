/*
 * Each getter and setter opens the same preferences file through getPrefs and reads or writes its
 * own keys; nothing is cached in this class. Setters use apply, which writes to disk in the
 * background but updates the in-memory values at once, so a read right after a write in the same
 * process already sees the new value.
 */
package com.briterio.base.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The user's own settings and login state, kept in a private preferences file.
 */
public class UserPreferences {

    private static final String PREF_FILE               = "UserPreferences";
    private static final String KEY_STAGES_ORDER        = "stagesOrder";
    private static final String KEY_FACEBOOK_LOGGED_IN  = "facebookLoggedIn";
    private static final String KEY_FACEBOOK_FIRSTNAME  = "facebookFirstname";
    private static final String KEY_FACEBOOK_LASTNAME   = "facebookLastname";
    private static final String KEY_SPOTIFY_LOGGED_IN   = "spotifyLoggedIn";

    /**
     * Stage ids in the user's order; empty when the user never reordered.
     */
    @NonNull
    public static String[] getStagesOrder(@NonNull Context context) {
        // The order is stored as one comma-joined string; the empty default is turned into an
        // empty array, so an unset key gives no ids instead of one blank id.
        String order = getPrefs(context).getString(KEY_STAGES_ORDER, "");
        return TextUtils.isEmpty(order) ? new String[0] : order.split(",");
    }

    public static void setStagesOrder(@NonNull Context context, @NonNull String[] stageIds) {
        // The inverse of getStagesOrder: {"3","1","7"} is stored as "3,1,7" and reads back as the
        // same three ids. An empty array stores an empty string, which reads back as no order. An
        // id that contains a comma would read back as two ids.
        getPrefs(context).edit().putString(KEY_STAGES_ORDER, TextUtils.join(",", stageIds)).apply();
    }

    public static boolean isFacebookLoggedIn(@NonNull Context context) {
        return getPrefs(context).getBoolean(KEY_FACEBOOK_LOGGED_IN, false);
    }

    @Nullable
    public static String getFacebookFirstname(@NonNull Context context) {
        return getPrefs(context).getString(KEY_FACEBOOK_FIRSTNAME, null);
    }

    /**
     * Unlike the first name, the caller chooses what is returned when no last name is stored.
     */
    public static String getFacebookLastname(@NonNull Context context, String defaultValue) {
        return getPrefs(context).getString(KEY_FACEBOOK_LASTNAME, defaultValue);
    }

    /**
     * All three values go in one edit, so a reader never sees the flag changed without the names.
     * putString with null removes the key, which is how logging out clears both names.
     */
    public static void setFacebookLogin(@NonNull Context context, boolean loggedIn, @Nullable String firstname, @Nullable String lastname) {
        getPrefs(context).edit()
                .putBoolean(KEY_FACEBOOK_LOGGED_IN, loggedIn)
                .putString(KEY_FACEBOOK_FIRSTNAME, firstname)
                .putString(KEY_FACEBOOK_LASTNAME, lastname)
                .apply();
    }

    public static boolean isSpotifyLoggedIn(@NonNull Context context) {
        return getPrefs(context).getBoolean(KEY_SPOTIFY_LOGGED_IN, false);
    }

    @NonNull
    private static SharedPreferences getPrefs(@NonNull Context context) {
        // MODE_PRIVATE keeps the file readable by this app only; the Context hands back the same
        // instance on each call.
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
