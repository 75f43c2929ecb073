// Stand-in for the maker's analytics library: logs the trackers' calls when enabled.
package co.selrania.android.analytics;

import android.util.Log;

import java.util.Map;

public class AnalyticsLogger {
    private static final String TAG = "Analytics";
    private boolean mEnabled;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void log(String target, String type, Map<String, String> params) {
        Log.d(TAG, target + " " + type + " " + params);
    }
}
