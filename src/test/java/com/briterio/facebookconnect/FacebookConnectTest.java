/*
 * Walks the Facebook connect flow from start to finish on a device whose edition, stages and
 * artists SyncedFestivalRule synced before the test. The feed hands over to the intake, which is
 * accepted and connected, and Syncs.land then waits for the background work to finish. After that,
 * the artist page's friends row, a recommendation widget built through CoreApp.getWidget and the
 * profile title all show connected data, until the service is switched off in settings. friendsRow
 * and profileTitle build a new activity on each call, so every check reads the state stored at
 * that moment.
 */
package com.briterio.facebookconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briterio.SyncedFestivalRule;
import com.briterio.Syncs;
import com.briterio.base.CoreApp;
import com.briterio.feed.presentation.FeedActivity;
import com.briterio.intake.view.IntakeActivity;
import com.briterio.performers.presentation.ArtistDetailActivity;
import com.briterio.profile.settings.SettingsActivity;
import com.briterio.profile.view.ProfileActivity;
import com.facebook.FacebookSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookConnectTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();

    @Test
    public void connectingInTheIntakeShowsTheFriendsWhoLikeAnArtistAndTheUsersNameUntilSwitchedOffInSettings() throws Exception {
        // The app's start, in its main process, readied the Facebook SDK.
        assertTrue(FacebookSdk.isInitialized());
        FeedActivity first = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // The feed's first start hands over to the intake, whose intent is taken from the feed's
        // shadow.
        IntakeActivity intake = Robolectric.buildActivity(IntakeActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        intake.findViewById(com.briterio.base.R.id.btn_accept).performClick();
        // Idling lets the accept click move the intake to the page that holds the connect button.
        shadowOf(Looper.getMainLooper()).idle();
        intake.findViewById(R.id.btn_connect).performClick();
        // Connecting starts background threads, and their results must land before any of the
        // screens below are built.
        Syncs.land();

        // The stand-in's friends: seven like The Velvet Foxes' show (five pictures and "+2"), two Nova Reyes'.
        View friends = friendsRow("1003");
        assertEquals(View.VISIBLE, friends.getVisibility());
        // With seven friends the row shows five pictures and counts the remaining two in the more
        // label.
        assertEquals(View.VISIBLE, friends.findViewById(R.id.img_friend5).getVisibility());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.more_container).getVisibility());
        assertEquals("+2", ((TextView) friends.findViewById(R.id.more_value)).getText().toString());
        // A recommendation card asks by artist.
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(card);
        card.setContentView(container);
        Bundle artist = new Bundle();
        // The widget is queried by artist id, while the artist page above was opened by
        // performance id.
        artist.putString("artistId", "3");
        View recommended = CoreApp.from(card).getWidget(card, "com.briterio.facebookconnect", "artistrecommendationwidget", container, artist);
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.img_friend2).getVisibility());
        // Only two friends like this artist, so the third picture is INVISIBLE, which keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, recommended.findViewById(R.id.img_friend3).getVisibility());
        // While connected, the profile's title is the Facebook user's name.
        assertEquals("Robin Vermeer", profileTitle());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The first entry in the services container is taken as the Facebook toggle.
        CompoundButton toggle = (CompoundButton) ((ViewGroup) settings.findViewById(com.briterio.profile.R.id.services_container)).getChildAt(0);
        assertTrue(toggle.isChecked());
        // No sync runs after this click, so the screens built below must read the changed setting
        // directly.
        toggle.performClick();

        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, friendsRow("1003").getVisibility());
        // Once switched off, the title falls back to the profile's plain title string.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.briterio.profile.R.string.profile_title), profileTitle());
    }

    /** The friends row of the artist page of a performance. */
    private static View friendsRow(String performanceId) {
        CoreApp app = CoreApp.from(RuntimeEnvironment.getApplication());
        Intent intent = app.getIntent(app, app.getUriBuilder().setPath("artist/" + performanceId).build());
        ArtistDetailActivity activity = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        // The friends row is the first child of the favorites widget container.
        return ((ViewGroup) activity.findViewById(com.briterio.performers.R.id.favorites_widget)).getChildAt(0);
    }

    private static String profileTitle() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        return ((TextView) profile.findViewById(com.briterio.profile.R.id.txt_toolbar_title)).getText().toString();
    }
}
