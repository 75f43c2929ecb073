// Stand-in for the maker's serviceprovider library: logs to Logcat, tagged with the source's class.
package co.selrania.android.serviceprovider.core.logging;

import android.util.Log;

public class DefaultLoggingService implements LoggingService {
    private final boolean mVerbose;

    /** @param verbose log at VERBOSE level rather than DEBUG (the library's meaning is unknown) */
    public DefaultLoggingService(boolean verbose) {
        mVerbose = verbose;
    }

    @Override
    public void log(String tag, String message) {
        Log.println(mVerbose ? Log.VERBOSE : Log.DEBUG, tag, String.valueOf(message));
    }

    @Override
    public void log(Object source, Throwable throwable) {
        Log.e(source.getClass().getSimpleName(), String.valueOf(throwable.getMessage()), throwable);
    }
}
