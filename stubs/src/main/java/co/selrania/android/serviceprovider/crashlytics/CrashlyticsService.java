// Stand-in for the maker's Crashlytics crash-reporting service (not rebuilt): logs what it is given.
package co.selrania.android.serviceprovider.crashlytics;

import android.content.Context;
import android.util.Log;

import co.selrania.android.serviceprovider.core.crashlogging.CrashLoggingService;

public class CrashlyticsService implements CrashLoggingService {
    private static final String TAG = "CrashlyticsService";
    private final String mBuildType;

    public CrashlyticsService(Context context, String buildType) {
        mBuildType = buildType;
    }

    @Override
    public void start() {
        Log.i(TAG, "start (" + mBuildType + ")");
    }

    @Override
    public void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }
}
