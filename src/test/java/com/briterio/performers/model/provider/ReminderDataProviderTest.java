package com.briterio.performers.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.briterio.SyncedFestivalRule;
import com.briterio.performers.model.service.ReminderService;
import com.briterio.performers.view.FavoriteButton;

import java.time.OffsetDateTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderDataProviderTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();

    @Test
    public void favouritingAFuturePerformanceSchedulesItsReminderAQuarterBeforeTheStartAndUnfavouritingCancelsIt() {
        FavoriteButton heart = new FavoriteButton(RuntimeEnvironment.getApplication());
        heart.setTrackingInfo("Amber Skies", "lineup");
        heart.bind(1001);
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));

        heart.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long start = OffsetDateTime.parse("2027-07-09T16:00:00+02:00").toInstant().toEpochMilli();
        assertEquals(start - 15 * 60 * 1000, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderService.class.getName(), fired.getComponent().getClassName());
        assertEquals("briterio://artist/1001?tracking=reminder", fired.getDataString());

        heart.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
