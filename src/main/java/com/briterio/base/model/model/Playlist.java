/*
 * Holds a playlist's tracks. validate keeps only complete ones, and Serializer stores a playlist
 * as JSON text through the shared Gson so the database can keep it in a text field.
 */
package com.briterio.base.model.model;

import co.selrania.android.orm.serializer.core.SerializableTextFieldType;

import com.briterio.base.model.api.Api;

import java.util.List;
import java.util.Vector;

public class Playlist {
	public MusicTrack[] tracks;

	public void validate() {
		// A null array becomes an empty one, an empty array is left as is, and otherwise the
		// incomplete tracks are dropped in order; three tracks with one lacking a preview leave
		// two.
		if (tracks == null) {
			tracks = new MusicTrack[0];
		} else if (tracks.length == 0) {
			return;
		} else {
			List<MusicTrack> filtered = new Vector<>();
			for (MusicTrack track : tracks)
				if (track.isComplete())
					filtered.add(track);

			tracks = filtered.toArray(new MusicTrack[filtered.size()]);
		}
	}

	public static class Serializer extends SerializableTextFieldType<Playlist> {
		@Override
		public Playlist deserialize(String value) {
			return Api.getGson().fromJson(value, Playlist.class);
		}

		@Override
		public String serialize(Object value) {
			Playlist playlist = (Playlist)value;
			return Api.getGson().toJson(playlist);
		}

		@Override
		public boolean canSerialize(Class<?> aClass) {
			// Matches only the exact Playlist class, not subclasses.
			return Playlist.class.equals(aClass);
		}
	}
}
