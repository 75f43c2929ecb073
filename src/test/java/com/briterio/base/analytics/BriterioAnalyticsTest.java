/*
 * Checks what BriterioAnalytics sends to its two trackers by reading their log output through
 * Robolectric's ShadowLog instead of the network. Each test builds a BriterioAnalyticsEnvironment
 * on a plain Application, calls one tracking method, then reads the "GoogleAnalytics" lines
 * starting with "hit " and the "AnalyticsFirebase" lines starting with "logEvent ". Counting those
 * lines shows which tracker got the call and with which fields.
 */
package com.briterio.base.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.selrania.android.analytics.google.GoogleAnalytics;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BriterioAnalyticsTest {

    /** The tracker's log lines of what it sent. */
    private static List<String> sent(String tag, String prefix) {
        // Only lines with the given prefix are kept, so other output under the same tag doesn't
        // count as a hit or event.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.startsWith(prefix))
                .collect(Collectors.toList());
    }

    @Test
    public void anEventReachesBothTrackersWithTheGlobalDimensions() {
        Context context = RuntimeEnvironment.getApplication();
        BriterioAnalyticsEnvironment environment = new BriterioAnalyticsEnvironment(context, true);

        new BriterioAnalytics(environment).trackArtistClick(BriterioAnalytics.ArtistClickScreenName.LINEUP, "Daft Punk");

        // Debug builds send to the test account; the hit carries the event, interactive, and
        // dimensions 1 (language), 2 (device) and 4 (festival code).
        List<String> hits = sent("GoogleAnalytics", "hit ");
        assertEquals(1, hits.size());
        String hit = hits.get(0);
        // Each field is matched as a substring, so the order of fields in the hit and any extra
        // fields don't matter; the language dimension is the default locale's language in upper
        // case.
        for (String field : new String[] {"&tid=UA-0000000-1", "&t=event", "&ec=bio", "&ea=artist", "&el=lineup",
                "&ni=0", "&cd1=" + Locale.getDefault().getLanguage().toUpperCase(),
                "&cd2=" + environment.getDeviceInfo(), "&cd4=BRITERIO"}) {
            assertTrue(hit, hit.contains(field));
        }
        // The second tracker gets exactly one event, with the artist name in lower case.
        assertEquals(List.of("logEvent TAP_ARTIST {ARTIST=daft punk, PREVIOUS_SCREEN=lineup}"),
                sent("AnalyticsFirebase", "logEvent "));
    }

    @Test
    public void aDimensionSetToNothingIsLeftOffLaterHits() {
        BriterioAnalyticsEnvironment environment = new BriterioAnalyticsEnvironment(RuntimeEnvironment.getApplication(), false);

        ((GoogleAnalytics) environment.getTracker("googleanalytics_1")).setDeviceInfo(null);
        new BriterioAnalytics(environment).trackArtistDetailView("Spotify");

        // The first hit is the view tracked after the change, since no hit came before it.
        assertFalse(sent("GoogleAnalytics", "hit ").get(0).contains("&cd2="));
    }

    @Test
    public void aViewGoesToGoogleAnalyticsAloneAsTheScreenName() {
        BriterioAnalyticsEnvironment environment = new BriterioAnalyticsEnvironment(RuntimeEnvironment.getApplication(), false);

        new BriterioAnalytics(environment).trackArtistDetailView("Spotify");

        List<String> hits = sent("GoogleAnalytics", "hit ");
        assertEquals(1, hits.size());
        String hit = hits.get(0);
        // The screen name is the screen and the artist name joined by a slash, both in lower case.
        assertTrue(hit, hit.contains("&t=screenview") && hit.contains("&cd=artist detail/spotify"));
        // A view sends no event to the second tracker.
        assertTrue(sent("AnalyticsFirebase", "logEvent ").isEmpty());
    }
}
