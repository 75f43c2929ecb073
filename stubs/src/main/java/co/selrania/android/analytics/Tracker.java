// Stand-in for the maker's analytics library: one analytics backend that the environment sends to.
package co.selrania.android.analytics;

import java.util.Map;

public interface Tracker {
    void setConfigProperty(String key, Object value);

    void setLogger(AnalyticsLogger logger);

    void setVariable(int index, Object value);

    void setVariable(String name, Object value);

    boolean isLoaded();

    /** Starts the backend with the configured properties; needed before the first hit. */
    void load();

    Tracker setHashedUserId(String hashedUserId);

    void trackNonFatal(Throwable throwable);

    void track(String type, Map<String, String> params);
}
