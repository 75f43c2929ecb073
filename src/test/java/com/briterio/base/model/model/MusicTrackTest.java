/*
 * Checks that MusicTrack.isComplete needs both preview and streaming_uri set, and that an empty
 * preview counts as missing.
 */
package com.briterio.base.model.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicTrackTest {

    @Test
    public void aTrackIsCompleteOnlyWithBothPreviewAndStreamingUri() {
        MusicTrack track = new MusicTrack();
        track.preview = "https://example.org/preview.mp3";
        assertFalse(track.isComplete());
        track.streaming_uri = "spotify:track:1";
        assertTrue(track.isComplete());
        // Setting the preview to an empty string makes the track incomplete again, just as leaving
        // it unset did.
        track.preview = "";
        assertFalse(track.isComplete());
    }
}
