// Stand-in for Google Analytics (play-services-analytics, not served): a tracker that logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";
    /** Fields sent with every hit, by Measurement Protocol name. */
    private final Map<String, String> mFields = new LinkedHashMap<>();

    Tracker(String trackingId) {
        mFields.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        mFields.put(key, value);
    }

    public void setLanguage(String language) {
        set("&ul", language);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> params = new LinkedHashMap<>(mFields);
        params.putAll(hit);
        Log.i(TAG, "hit " + params);
    }
}
