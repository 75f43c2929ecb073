// Stand-in for the maker's Firebase Analytics tracker (the service is not rebuilt): logs the events it gets.
package co.selrania.android.analytics.firebase;

import android.content.Context;
import android.util.Log;

import co.selrania.android.analytics.CoreTracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsFirebase extends CoreTracker {
    private static final String TARGET = "firebase";
    private static final String TAG = "AnalyticsFirebase";
    private boolean mLoaded;

    public AnalyticsFirebase(Context context, boolean debug) {
    }

    @Override
    public void setConfigProperty(String key, Object value) {
        Log.i(TAG, "config " + key + "=" + value);
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public void load() {
        mLoaded = true;
    }

    @Override
    public AnalyticsFirebase setHashedUserId(String hashedUserId) {
        Log.i(TAG, "userId " + hashedUserId);
        return this;
    }

    @Override
    public void trackNonFatal(Throwable throwable) {
        Log.i(TAG, "non-fatal", throwable);
    }

    /** A "custom_event" is logged as the event named by "event_name", with the other entries as its parameters. */
    @Override
    public void track(String type, Map<String, String> params) {
        if (isLoggingEnabled()) {
            log(TARGET, type, params);
        }
        Map<String, String> rest = new LinkedHashMap<>(params);
        Log.i(TAG, "logEvent " + rest.remove("event_name") + " " + rest);
    }
}
