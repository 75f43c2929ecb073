/*
 * Holds one serializable streaming track. A track is complete only when both preview and
 * streaming_uri are present, and two tracks are equal when their service and URI match.
 */
package com.briterio.base.model.model;

import android.text.TextUtils;

import java.io.Serializable;

public class MusicTrack implements Serializable {
	private static final long serialVersionUID = 1L;

	public String artist_deezer_id;
	public String artist_spotify_id;
	public String streaming_service;
	public String streaming_uri;
	public String artist_name;
	public String image_url;
	public String title;
	public String preview;
	public int duration;

	public boolean isComplete() {
		// TextUtils.isEmpty treats an empty string like null, so "" counts as missing.
		return !TextUtils.isEmpty(preview) && !TextUtils.isEmpty(streaming_uri);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof MusicTrack) {
			MusicTrack t = (MusicTrack) o;
			// Title, artist, image and duration play no part in equality.
			return TextUtils.equals(t.streaming_uri, streaming_uri) && TextUtils.equals(t.streaming_service, streaming_service);
		}

		return false;
	}

	@Override
	public String toString() {
		return streaming_service + " -> " + streaming_uri + ": " + artist_name + " - " + title;
	}
}
