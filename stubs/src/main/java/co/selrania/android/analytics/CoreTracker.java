// Stand-in for the maker's analytics library: the base of the trackers, with their shared logger.
package co.selrania.android.analytics;

import java.util.Collections;
import java.util.Map;

public abstract class CoreTracker implements Tracker {
    private AnalyticsLogger mLogger;

    @Override
    public void setLogger(AnalyticsLogger logger) {
        mLogger = logger;
    }

    @Override
    public void setVariable(int index, Object value) {
        setVariable(String.valueOf(index), value);
    }

    @Override
    public void setVariable(String name, Object value) {
        if (isLoggingEnabled()) {
            log(getClass().getSimpleName(), "variable", Collections.singletonMap(name, String.valueOf(value)));
        }
    }

    protected boolean isLoggingEnabled() {
        return mLogger != null && mLogger.isEnabled();
    }

    protected void log(String target, String type, Map<String, String> params) {
        mLogger.log(target, type, params);
    }
}
