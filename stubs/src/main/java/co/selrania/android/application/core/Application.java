// Stand-in for the maker's application library: an Application with UI-start, foreground and upgrade hooks.
package co.selrania.android.application.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Application extends android.app.Application {
    private static final String PREFS = "co.selrania.android.application";
    private static final String KEY_VERSION_CODE = "versionCode";

    private boolean mUpgradeChecked;
    private boolean mUiCreated;
    private int mStarted;
    private boolean mRecreating;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                checkUpgrade();
                if (!mUiCreated) {
                    mUiCreated = true;
                    onCreateWithUi();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (mStarted++ == 0) {
                    if (mRecreating) {
                        mRecreating = false;
                    } else {
                        onAppEnterForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStarted == 0) {
                    // A rotation stops and restarts the activity: the app stays in the foreground.
                    if (activity.isChangingConfigurations()) {
                        mRecreating = true;
                    } else {
                        onAppLeaveForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Runs once the subclass's onCreate has returned, or at the first activity if that comes first.
        new Handler(Looper.getMainLooper()).post(this::checkUpgrade);
    }

    private void checkUpgrade() {
        if (mUpgradeChecked) {
            return;
        }
        mUpgradeChecked = true;
        int current;
        try {
            current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        int old = prefs.getInt(KEY_VERSION_CODE, -1);
        if (old != current) {
            onUpgrade(old, current);
            prefs.edit().putInt(KEY_VERSION_CODE, current).apply();
        }
    }

    /** Called once per process, when the first activity is created. */
    protected void onCreateWithUi() {
    }

    /** Called when the number of started activities goes from 0 to 1. */
    protected void onAppEnterForeground() {
    }

    /** Called when the number of started activities goes from 1 to 0, rotations aside. */
    protected void onAppLeaveForeground() {
    }

    /** Called when the stored version code differs from the app's; oldVersionCode is -1 on a first install. */
    protected void onUpgrade(int oldVersionCode, int currentVersionCode) {
    }
}
