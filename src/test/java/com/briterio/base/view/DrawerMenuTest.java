/*
 * Checks the feed screen's drawer menu by clicking every button of its MenuButtonContainerLayout
 * in child order and recording which activity each click starts. findMenu walks the view tree
 * depth-first to the first such layout. The started intents are read from the feed activity's
 * shadow after the main looper is idled, and the recorded classes are compared in order with the
 * expected screens.
 */
package com.briterio.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.briterio.DeviceRule;
import com.briterio.R;
import com.briterio.feed.presentation.FeedActivity;
import com.briterio.lineup.presentation.LineupActivity;
import com.briterio.practical.presentation.PracticalActivity;
import com.briterio.profile.view.ProfileActivity;
import com.briterio.schedule.presentation.ScheduleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();

    @Test
    public void eachModulesMenuButtonOpensItsScreenThroughTheApp() {
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) ;

        ViewGroup menu = findMenu(activity.findViewById(R.id.drawer_layout));
        List<Class<?>> opened = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Each button is clicked through its inactive view.
            menu.getChildAt(i).findViewById(R.id.menubutton_inactive).performClick();
            // Idling runs the work posted by the click, which is where the activity gets started.
            shadowOf(Looper.getMainLooper()).idle();

            Intent started = shadowOf(activity).getNextStartedActivity();
            // A click that starts nothing records null, which makes the list comparison below fail
            // at that position.
            opened.add(started == null ? null : shadowOf(started).getIntentClass());
        }

        // Without a synced edition the static map offers no button.
        assertEquals(List.of(FeedActivity.class, LineupActivity.class, ScheduleActivity.class, ProfileActivity.class, PracticalActivity.class), opened);
    }

    /**
     * Searches depth-first in child order; returns null when no such layout lies under view.
     */
    private static MenuButtonContainerLayout findMenu(View view) {
        if (view instanceof MenuButtonContainerLayout) {
            return (MenuButtonContainerLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MenuButtonContainerLayout menu = findMenu(((ViewGroup) view).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }
}
