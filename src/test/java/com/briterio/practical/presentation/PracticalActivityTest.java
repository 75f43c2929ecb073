/*
 * Exercises the practical information screen with a local FestivalApiServer running. Before each
 * test the server starts on its fixed port and then the practical data provider's sync is called;
 * after each test the server stops. Each test opens the activity by a deep-link path, practical
 * for the root or practical/<id> for a node. It then checks whether the screen lists children,
 * shows a leaf body in a WebView, or forwards to another screen and finishes.
 */
package com.briterio.practical.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.credits.view.CreditsActivity;
import com.briterio.lineup.presentation.LineupActivity;
import com.briterio.practical.R;
import com.briterio.practical.model.provider.PracticalDataProvider;

import com.briterio.DeviceRule;

import festivalapi.FestivalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticalActivityTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();
    /**
     * JUnit creates a new instance for every test method, so each test starts and stops its own
     * server.
     */
    private final FestivalApiServer mServer = new FestivalApiServer();

    @Before
    public void sync() throws Exception {
        // The server has to be listening before sync is called on the next line.
        mServer.start(FestivalApiServer.PORT);
        DataProviders.from(RuntimeEnvironment.getApplication()).get(PracticalDataProvider.class).sync();
    }

    @After
    public void stopApi() {
        mServer.stop();
    }

    /**
     * Path practical opens the root and practical/<n> opens node n, for example practical/11;
     * setup takes the activity to a resumed, visible state.
     */
    private static PracticalActivity open(String path) {
        CoreApp app = CoreApp.from(RuntimeEnvironment.getApplication());
        Intent intent = app.getIntent(app, app.getUriBuilder().setPath(path).build());
        return Robolectric.buildActivity(PracticalActivity.class, intent).setup().get();
    }

    private static String title(PracticalActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_toolbar_title)).getText().toString();
    }

    @Test
    public void theRootListsItsChildrenInOrderAndATapOpensTheChild() {
        PracticalActivity activity = open("practical");
        // Idled so that pending main-thread work runs before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        // Reads only the rows currently attached as children of the RecyclerView; here all four of
        // them.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        assertEquals(List.of("Getting there", "Tickets", "On site", "Credits"), rows);
        assertEquals(View.GONE, activity.findViewById(R.id.detailView).getVisibility());
        assertEquals("Info", title(activity));

        // Row 1 is Tickets. Tapping it opens another PracticalActivity for node 2, passed as the
        // int extra id rather than as a path.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", -1));
    }

    @Test
    public void aLeafShowsItsBodyWithTheStylesheet() {
        PracticalActivity activity = open("practical/11");

        assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detailView).getVisibility());
        assertEquals("By train", title(activity));
        // The leaf body reaches the WebView through loadDataWithBaseURL, and the shadow records
        // the last such call.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.detailView)).getLastLoadDataWithBaseURL();
        // The stylesheet is inlined as a style element in the same page data as the body.
        assertTrue(page.data.contains("<style type=\"text/css\">/* Inlined"));
        assertTrue(page.data.contains("<body><h2>By train</h2><p>Take the train"));
    }

    @Test
    public void aLeafWithAnAppLinkOpensItThroughTheAppAndFinishes() {
        PracticalActivity activity = open("practical/32");

        // Node 32 holds an app link, so the activity starts LineupActivity right away and finishes
        // without showing a body.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LineupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCreditsNodeOpensTheCreditsScreenWithItsTitle() {
        PracticalActivity activity = open("practical/4");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The forwarded intent alone must carry enough for the credits screen to show the title
        // Credits.
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class, next).setup().get();
        assertEquals("Credits", ((TextView) credits.findViewById(R.id.txt_toolbar_title)).getText().toString());
    }
}
