/*
 * Checks how the app turns push messages into notifications and what tapping them opens. Each test
 * starts a FestivalApiServer on its fixed port and stops it afterwards, so any sync a push starts
 * has a server to reach. push feeds a message map to the app's push manager, after clearing
 * earlier notifications, and returns the single one posted. tapTarget reads the intent saved in
 * that notification's content PendingIntent, so the assertions check which activity or URI a tap
 * would start without sending anything.
 */
package com.briterio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.briterio.BriterioApp;
import com.briterio.DeviceRule;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.feed.presentation.FeedActivity;
import com.briterio.lineup.presentation.LineupActivity;
import com.briterio.performers.model.provider.ArtistDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import co.selrania.android.pnssdk.PnsMessage;
import festivalapi.FestivalApiServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();
    /**
     * A new server for each test instance; startApi and stopApi bracket every test, so artist
     * syncs started by a push are answered.
     */
    private final FestivalApiServer mServer = new FestivalApiServer();
    private BriterioApp mApp;
    private NotificationManager mNotifications;

    @Before
    public void startApi() throws Exception {
        mServer.start(FestivalApiServer.PORT);
        // The Robolectric application is cast to BriterioApp, so these tests run only when the
        // manifest's application is that class.
        mApp = (BriterioApp) RuntimeEnvironment.getApplication();
        mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stopApi() {
        mServer.stop();
    }

    @Test
    public void aPushSyncsTheArtistsAndPostsItsTextOnThePushChannel() {
        // A push keyed "message" with no context; the notification returned is the only one posted
        // for it.
        Notification notification = push("message", "Doors open at noon", null);

        // This runs straight after push with no idling of the looper, so the artists must already
        // be stored by the time deliver returns.
        assertFalse(DataProviders.from(mApp).get(ArtistDataProvider.class).getAll().isEmpty());
        assertEquals("push", notification.getChannelId());
        assertEquals("Doors open at noon", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        // Without a context the tap opens the app itself.
        assertEquals(FeedActivity.class.getName(), tapTarget(notification).getComponent().getClassName());
    }

    @Test
    public void theTapOpensWhatTheContextSays() {
        // The "default" key also carries a message; an internal_link context routes its app URI to
        // the line-up screen.
        assertEquals(LineupActivity.class.getName(), tapTarget(push("default", "See the line-up",
                "{\"uri\":\"briterio://lineup\",\"uri_type\":\"internal_link\"}")).getComponent().getClassName());

        // A link context gives an ACTION_VIEW intent on the given URI instead of one of the app's
        // components.
        Intent link = tapTarget(push("message", "Read more", "{\"uri\":\"https://example.org/news\",\"uri_type\":\"link\"}"));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.org/news"), link.getData());

        // An app that is not installed is offered in the store.
        Intent store = tapTarget(push("message", "Get the app", "{\"uri\":\"\",\"uri_type\":\"external_app\","
                + "\"android_app_id\":\"org.example.radio\",\"android_app_uri\":\"null\"}"));
        // With an app id and an android_app_uri of "null", the tap goes to the store's details
        // page for that id.
        assertEquals(Uri.parse("market://details?id=org.example.radio"), store.getData());

        // Without an app id, the uri is opened.
        Intent uri = tapTarget(push("message", "Listen", "{\"uri\":\"https://example.org/radio\",\"uri_type\":\"external_app\","
                + "\"android_app_id\":\"\",\"android_app_uri\":\"null\"}"));
        assertEquals(Uri.parse("https://example.org/radio"), uri.getData());
    }

    @Test
    public void twoArtistPushesEachOpenTheirOwnArtist() {
        // Two notifications are posted one after the other; the checks below fail if the second
        // one's tap intent overwrote the extras of the first.
        Notification first = push("message", "The Velvet Foxes play at eight",
                "{\"uri\":\"briterio://artist/1003\",\"uri_type\":\"internal_link\"}");
        Notification second = push("message", "Nova Reyes plays at four",
                "{\"uri\":\"briterio://artist/1004\",\"uri_type\":\"internal_link\"}");

        // The id extra carries the number from the artist URI's path.
        assertEquals("1003", tapTarget(first).getStringExtra("id"));
        assertEquals("1004", tapTarget(second).getStringExtra("id"));
    }

    @Test
    public void anEmptyMessagePostsNothing() {
        // An empty text posts no notification, so push returns null.
        assertNull(push("message", "", null));
    }

    /** Hands a message to the push stand-in's listeners, as the push service would; the notification posted, or null. */
    private Notification push(String key, String text, String context) {
        // Clearing first leaves only this message's notification in the list, which the size check
        // below relies on.
        mNotifications.cancelAll();
        Map<String, String> map = new HashMap<>();
        map.put(key, text);
        if (context != null) {
            map.put("context", context);
        }
        // The posted notifications are read right after this call, with no looper idling, so
        // handling the message must finish inside deliver.
        mApp.getAmazonSnsManager().deliver(new PnsMessage(map));

        List<Notification> posted = shadowOf(mNotifications).getAllNotifications();
        // A single message must never post more than one notification.
        assertTrue(posted.size() <= 1);
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static Intent tapTarget(Notification notification) {
        // Robolectric's shadow gives back the intent the PendingIntent was made from, without
        // sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
