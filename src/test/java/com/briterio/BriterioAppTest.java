/*
 * Starts the Robolectric application and checks the order of the app's own broadcasts through
 * launch and the first screen. It then checks that the sync that follows entering the foreground
 * fills the artists from the local festival API server. The server runs only for the duration of
 * each test, and DeviceRule prepares the device state first.
 */
package com.briterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.feed.presentation.FeedActivity;
import com.briterio.performers.model.provider.ArtistDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import festivalapi.FestivalApiServer;

@RunWith(RobolectricTestRunner.class)
public class BriterioAppTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();
    private final FestivalApiServer mServer = new FestivalApiServer();

    @Before
    public void startApi() throws Exception {
        // The server must be up before the first screen, because entering the foreground starts a
        // sync that calls it.
        mServer.start(FestivalApiServer.PORT);
    }

    @After
    public void stopApi() {
        mServer.stop();
    }

    @Test
    public void theAppStartsAsAndroidStartsItAndSyncsWhenItComesToTheForeground() throws Exception {
        BriterioApp app = (BriterioApp) RuntimeEnvironment.getApplication();

        // onCreate announces the launch.
        assertEquals(List.of(CoreApp.ACTION_LAUNCH), broadcasts(app));

        // The first screen fires onCreateWithUi, then the app enters the foreground.
        Robolectric.buildActivity(FeedActivity.class).setup();
        // broadcasts returns every matching action recorded since start, so the launch action
        // reappears at the head.
        assertEquals(List.of(CoreApp.ACTION_LAUNCH, CoreApp.ACTION_UILAUNCH, CoreApp.ACTION_UI_ENTER_FOREGROUND), broadcasts(app));

        // ...which syncs from the festival API.
        Syncs.land();
        // A non-empty artist list shows the sync reached the server and stored its data.
        assertFalse(DataProviders.from(app).get(ArtistDataProvider.class).getAll().isEmpty());
    }

    private static List<String> broadcasts(BriterioApp app) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only actions with the com.briterio prefix are kept, which drops platform broadcasts
            // such as the sticky battery intent.
            if (intent.getAction().startsWith("com.briterio")) {
                actions.add(intent.getAction());
            }
        }
        return actions;
    }
}
