/*
 * Opens the artist detail screen through the app's own deep-link intent for a performance id, then
 * checks what it shows and what its toolbar heart does. Each test must call open, which keeps the
 * controller in mScreen for the After method to pause, stop and destroy. Favourite state and
 * alarms are read back through the favourites provider and the alarm manager's shadow after idling
 * the main looper.
 */
package com.briterio.performers.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briterio.SyncedFestivalRule;
import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.ImageViewActivity;
import com.briterio.performers.R;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.performers.model.service.ReminderService;

import java.time.OffsetDateTime;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ArtistDetailActivityTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();
    private ActivityController<ArtistDetailActivity> mScreen;

    @After
    public void close() {
        // Closed as Android would, so its views leave the app's receivers.
        mScreen.pause().stop().destroy();
    }

    /**
     * Builds an intent from the app's URI builder with path artist/<id>, for example artist/1020,
     * so the screen is reached the way a link reaches it. setup then takes the activity to a
     * resumed, visible state.
     */
    private ArtistDetailActivity open(String performanceId) {
        CoreApp app = CoreApp.from(RuntimeEnvironment.getApplication());
        Intent intent = app.getIntent(app, app.getUriBuilder().setPath("artist/" + performanceId).build());
        mScreen = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup();
        return mScreen.get();
    }

    /**
     * The view with that id must be a TextView; a null view or a failed cast fails the test.
     */
    private static String text(ArtistDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theArtistPageOfAPerformanceShowsItsArtistStageAndBiographyAndOnlyTheLinksItHas() {
        ArtistDetailActivity activity = open("1020");

        assertEquals("Living Gallery", text(activity, R.id.txt_title));
        assertEquals("Living Gallery", text(activity, R.id.txt_toolbar_title));
        assertEquals("Lakeside", text(activity, R.id.txt_stage));
        assertTrue(text(activity, R.id.txt_bio).contains("An open-air gallery"));
        // Performance 1020 has a website link only, so the website button alone is visible and the
        // six other link buttons are gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_website).getVisibility());
        for (int id : new int[] {R.id.btn_facebook, R.id.btn_instagram, R.id.btn_twitter, R.id.btn_soundcloud, R.id.btn_spotify, R.id.btn_deezer}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        // Tapping the artist image must start ImageViewActivity with a URL extra.
        activity.findViewById(R.id.view_artist).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertNotNull(image.getStringExtra("URL"));
    }

    @Test
    public void theToolbarHeartFavouritesThePerformanceWithAReminderAQuarterBeforeItAndASecondTapUndoesBoth() {
        ArtistDetailActivity activity = open("1001");
        View heart = activity.findViewById(R.id.toolbar).findViewById(R.id.btn_favorite);
        FavoritesDataProvider favorites = DataProviders.from(activity).get(FavoritesDataProvider.class);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

        heart.performClick();
        // Idling the main looper lets the work queued by the click finish before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heart.isSelected());
        assertTrue(favorites.isFavorited(1001));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long start = OffsetDateTime.parse("2027-07-09T16:00:00+02:00").toInstant().toEpochMilli();
        // 16:00 at +02:00 is 14:00 UTC, so the alarm must trigger at 13:45 UTC, which is start
        // minus 900000 ms.
        assertEquals(start - 15 * 60 * 1000, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderService.class.getName(), fired.getComponent().getClassName());
        // The alarm starts ReminderService with a link back to this artist page, tagged
        // tracking=reminder.
        assertEquals("briterio://artist/1001?tracking=reminder", fired.getDataString());

        // A second tap clears the selection and the favourite, and leaves no scheduled alarm.
        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(heart.isSelected());
        assertFalse(favorites.isFavorited(1001));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
