/*
 * Checks the static map screen both without and with a downloaded map image. The second test syncs
 * the edition from a local FestivalApiServer, polls until the provider reports a basic map, and
 * opens MapActivity with the app's own intent for the staticmap path. It then inspects the HTML
 * the screen loaded into its WebView, which must place the cached image on the edition's colour.
 */
package com.briterio.basicmap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.basicmap.R;
import com.briterio.edition.model.provider.EditionDataProvider;

import com.briterio.DeviceRule;

import festivalapi.FestivalApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();

    @Test
    public void withoutADownloadedMapTheScreenShowsTheEmptyText() {
        // No server runs and nothing is synced here, so the screen has no map image to show.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview_basicmap).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMapScreenShowsTheDownloadedImageOnTheEditionsColour() throws Exception {
        FestivalApiServer server = new FestivalApiServer();
        server.start(FestivalApiServer.PORT);
        try {
            CoreApp app = CoreApp.from(RuntimeEnvironment.getApplication());
            EditionDataProvider editions = DataProviders.from(app).get(EditionDataProvider.class);
            editions.sync();
            // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each
            // round so the download's posted work runs; if the map never arrives, the loop ends
            // and the checks below fail.
            for (int i = 0; i < 100 && !editions.hasBasicmap(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The intent comes from the app's own URI routing, as a link to the map path would
            // produce.
            Intent intent = app.getIntent(app, app.getUriBuilder().setPath("staticmap").build());
            MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();

            WebView map = activity.findViewById(R.id.webview_basicmap);
            assertEquals(View.VISIBLE, map.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.txt_empty).getVisibility());
            File image = new File(app.getExternalCacheDir(), "basic_map.png");
            // The downloaded image is cached under a fixed name in the external cache directory.
            assertTrue(image.length() > 0);
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(map).getLastLoadDataWithBaseURL();
            // The page's body background is the edition's colour from the synced data.
            assertTrue(page.data.contains("</style></head><body style=\"background: #2a6f4e;\">"));
            // The image is referenced by its absolute file path.
            assertTrue(page.data.contains("<img src=\"file://" + image.getPath() + "\"/>"));
            // The page may load a file:// image only from a file:// origin.
            assertEquals("file://" + image.getParent(), page.baseUrl);
        } finally {
            server.stop();
        }
    }
}
