package com.briterio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Waits until the app's background syncs have landed: BriterioApp.refresh and the feed's card
 * rebuilds run on plain threads, and what they broadcast is handled on the main looper.
 */
public final class Syncs {
    private Syncs() {
    }

    public static void land() throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        } while (running() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean running() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Thread-\\d+") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
