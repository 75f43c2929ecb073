/*
 * Drives the reminder service on Robolectric. Favouriting performance 1001 through a
 * FavoriteButton schedules an alarm; the setup starts the service with that alarm's intent and
 * waits for the notification; each test then acts on the posted reminder. The alarm and
 * notification managers are read through their shadows. The reminder id taken from the alarm
 * intent ties the notification to its Snooze and Dismiss actions.
 */
package com.briterio.performers.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.briterio.SyncedFestivalRule;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.model.provider.ReminderDataProvider;
import com.briterio.performers.view.FavoriteButton;

import java.time.OffsetDateTime;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {
    /**
     * A quarter of an hour before the 16:00 (+02:00) start, that is the start's epoch millis minus
     * 900000; a snoozed reminder must be set again for exactly this time.
     */
    private static final long REMIND_AT = OffsetDateTime.parse("2027-07-09T16:00:00+02:00").toInstant().toEpochMilli() - 15 * 60 * 1000;

    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();
    private ShadowAlarmManager mAlarms;
    private ShadowNotificationManager mNotifications;
    /**
     * Read from the alarm's reminder_id extra and used as the notification id. It is -1 if the
     * extra is absent.
     */
    private int mReminderId;

    @Before
    public void favouriteAPerformanceAndLetItsAlarmGoOff() throws Exception {
        mAlarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        mNotifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));

        FavoriteButton heart = new FavoriteButton(RuntimeEnvironment.getApplication());
        heart.setTrackingInfo("Amber Skies", "lineup");
        heart.bind(1001);
        heart.performClick();

        // The saved intent of the next alarm's PendingIntent is what the system would deliver when
        // the alarm goes off, so starting the service with it replays the alarm firing.
        Intent alarm = shadowOf(mAlarms.getNextScheduledAlarm().operation).getSavedIntent();
        mReminderId = alarm.getIntExtra("reminder_id", -1);
        start(alarm);
        // The notification may appear only after the start returns. This polls up to 100 times,
        // sleeping 100 ms and draining the main looper each time, so it waits about ten seconds at
        // most; if nothing is posted, the tests find a null notification.
        for (int i = 0; i < 100 && mNotifications.getNotification(mReminderId) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Creates the service with the intent and delivers one start command (flags 0, start id 1). It
     * returns the instance so callers can inspect its shadow, for example whether it stopped
     * itself.
     */
    private static ReminderService start(Intent intent) {
        return Robolectric.buildService(ReminderService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Index 0 is Snooze and index 1 is Dismiss, as the first test asserts; returns the intent that
     * tapping that action would send.
     */
    private Intent action(int index) {
        PendingIntent pending = mNotifications.getNotification(mReminderId).actions[index].actionIntent;
        return shadowOf(pending).getSavedIntent();
    }

    @Test
    public void theAlarmPostsTheReminderWithSnoozeAndDismiss() {
        Notification reminder = mNotifications.getNotification(mReminderId);
        assertNotNull(reminder);
        assertEquals("Amber Skies starts soon on Main Stage", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Snooze", reminder.actions[0].title.toString());
        assertEquals("Dismiss", reminder.actions[1].title.toString());
    }

    @Test
    public void snoozeRemovesTheReminderAndSetsItsAlarmAgain() {
        // Snoozing cancels the notification and schedules the alarm again at REMIND_AT.
        start(action(0));
        assertNull(mNotifications.getNotification(mReminderId));
        assertEquals(REMIND_AT, mAlarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aSnoozeOrAnAlarmForAReminderThatIsGoneStopsTheService() {
        Intent snooze = action(0);
        // The snooze intent is taken before the reminders for 1001 are removed, so it refers to a
        // reminder that no longer exists.
        DataProviders.from(RuntimeEnvironment.getApplication()).get(ReminderDataProvider.class).removeReminders(1001);

        assertTrue(shadowOf(start(snooze)).isStoppedBySelf());
        // A bare intent with no reminder data must also end in the service stopping itself.
        assertTrue(shadowOf(start(new Intent(RuntimeEnvironment.getApplication(), ReminderService.class))).isStoppedBySelf());
    }

    @Test
    public void dismissRemovesTheReminderAndSetsNoAlarm() {
        // Dismiss must clear the notification and also leave no scheduled alarm at all.
        start(action(1));
        assertNull(mNotifications.getNotification(mReminderId));
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());
    }
}
