// Stand-in for Google Analytics (play-services-analytics, not served): makes trackers whose hits go to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** Hits are logged at once, so the dispatch period has no effect here. */
    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
