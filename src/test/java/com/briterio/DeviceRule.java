package com.briterio;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.briterio.base.model.database.DatabaseStorage;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * What a device holds and Robolectric lacks: the sticky battery broadcast that Android's battery
 * service always keeps (BriterioApp reads it at the first screen). The app's start is let run to its
 * end (the upgrade check that it posts wipes synced data on a first install), as it has on a device
 * before anything syncs. After the test, the threads it started (the app's syncs) are let finish and
 * the process-wide database manager is dropped, as a new process would, so the next test's app opens
 * its own database.
 */
public class DeviceRule extends ExternalResource {
    private Set<Thread> mThreadsBefore;

    @Override
    protected void before() {
        mThreadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // The app's syncs run on unnamed threads ("Thread-N"); the platform's own keep running.
                if (!mThreadsBefore.contains(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(10000);
                }
            }
            Field manager = DatabaseStorage.class.getDeclaredField("mDatabaseManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
