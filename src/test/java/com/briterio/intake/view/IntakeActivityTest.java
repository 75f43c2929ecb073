/*
 * Robolectric test of the first-launch intake. A fresh feed finishes itself and starts
 * IntakeActivity. Each step's button sets that module's "Intake.Seen" flag and moves the pager on,
 * and the last step starts the feed. A second feed built from that intent then stays open and
 * starts nothing.
 */
package com.briterio.intake.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.briterio.DeviceRule;
import com.briterio.base.R;
import com.briterio.feed.presentation.FeedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntakeActivityTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();

    private static boolean seen(String module) {
        // Each module keeps its flag in a private preferences file named after the module plus
        // ".Module"; a missing flag reads as false.
        return RuntimeEnvironment.getApplication().getSharedPreferences(module + ".Module", Context.MODE_PRIVATE).getBoolean("Intake.Seen", false);
    }

    @Test
    public void theFirstLaunchGoesThroughTheIntakeStepsAndTheNextStraightToTheFeed() {
        // No intake flag is set yet, so the feed finishes itself and starts the intake.
        FeedActivity first = Robolectric.buildActivity(FeedActivity.class).setup().get();
        Intent intake = shadowOf(first).getNextStartedActivity();
        assertTrue(first.isFinishing());
        assertEquals(IntakeActivity.class.getName(), intake.getComponent().getClassName());

        IntakeActivity activity = Robolectric.buildActivity(IntakeActivity.class, intake).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);

        // Accepting the privacy step marks it seen and moves to the second page.
        activity.findViewById(R.id.btn_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen("com.briterio.privacy"));
        assertEquals(1, pager.getCurrentItem());

        // Skipping the Facebook step marks it seen and moves to page 2; the favourites step is
        // still unmarked.
        activity.findViewById(com.briterio.facebookconnect.R.id.btn_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen("com.briterio.facebookconnect"));
        assertEquals(2, pager.getCurrentItem());
        assertFalse(seen("com.briterio.selectfavorites"));

        // Done on the last step marks it seen, finishes the intake and starts the feed.
        activity.findViewById(com.briterio.selectfavorites.R.id.btn_done).performClick();
        assertTrue(seen("com.briterio.selectfavorites"));
        assertTrue(activity.isFinishing());
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());

        FeedActivity second = Robolectric.buildActivity(FeedActivity.class, feed).setup().get();
        // With every flag now set, the feed stays open and starts nothing.
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
