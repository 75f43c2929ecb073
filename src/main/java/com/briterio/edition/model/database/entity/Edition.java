/*
 * Database entity for the festival edition, stored as a single row whose key defaults to 1. Most
 * fields are nullable strings holding server values; dates has no column and is filled from the
 * EditionDate table by the provider. getCurrentState places the current time against the ISO 8601
 * start and end dates.
 */
package com.briterio.edition.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.type.ISO8601Date;
import co.selrania.android.orm.type.ImageSet;

import com.briterio.base.model.model.Playlist;
import com.briterio.edition.model.database.repository.EditionRepository;

import java.util.Calendar;
import java.util.List;

@Entity(repositoryClass = EditionRepository.class)
public class Edition implements BaseEntity {

	@Column
	@PrimaryKey
	public int id = 1;

	@Column
	@Nullable
	public String name;

	@Column
	@Nullable
	public String year;

	@Column
	@Nullable
	public ImageSet static_map_image;

	@Column
	@Nullable
	public String static_map_bg_color;

	@Column
	@Nullable
	public String start_date;

	@Column
	@Nullable
	public String end_date;

	/**
	 * Not a column: the edition row does not hold this list, and it is attached after each load or
	 * sync.
	 */
	@Nullable
	public List<EditionDate> dates;

	@Column
	@Nullable
	public String playlist_uri;

	@Column
	@Nullable
	public Playlist playlist;

	@Column
	@Nullable
	public String partner_uri;

	@Column
	@Nullable
	public String instagram;

	@Column
	@Nullable
	public boolean ar_enabled;

	@Override
	@NonNull
	public String getId() {
		return String.valueOf(id);
	}

	@NonNull
	public State getCurrentState() {
		// If either bound is missing, the state cannot be placed and UNKNOWN is returned.
		if (start_date != null && end_date != null) {
			try {
				long now = System.currentTimeMillis();
				Calendar start = ISO8601Date.ISO8601.toCalendar(start_date);
				Calendar end = ISO8601Date.ISO8601.toCalendar(end_date);
				// The comparisons are strict. With a start of 10:00 and an end of 18:00, 09:00
				// gives BEFORE, 19:00 gives AFTER, and exactly 10:00 or 18:00 gives DURING.
				if (now < start.getTimeInMillis()) {
					return State.BEFORE;
				} else if (end.getTimeInMillis() < now) {
					return State.AFTER;
				} else {
					return State.DURING;
				}
			} catch (Exception e) {
				// A date string that fails to parse makes the state UNKNOWN rather than throwing
				// to the caller.
				return State.UNKNOWN;
			}

		} else {
			return State.UNKNOWN;
		}
	}

	public enum State {
		UNKNOWN, BEFORE, DURING, AFTER
	}
}
