package com.briterio;

import android.content.Intent;
import android.os.BatteryManager;

import com.briterio.base.model.database.DatabaseStorage;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What a device holds and Robolectric lacks: the sticky battery broadcast that Android's battery
 * service always keeps (BriterioApp reads it at the first screen). After the test, the process-wide
 * database manager is dropped, as a new process would, so the next test's app opens its own database.
 */
public class DeviceRule extends ExternalResource {

    @Override
    protected void before() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Override
    protected void after() {
        try {
            Field manager = DatabaseStorage.class.getDeclaredField("mDatabaseManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
