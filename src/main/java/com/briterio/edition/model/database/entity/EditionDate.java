/*
 * Database entity for one dated part of an edition, such as a festival day, with ISO 8601 start
 * and end strings. hasStarted and hasEnded compare the parsed time against the current time and
 * return false when the date is missing or does not parse. The millisecond getters return 0 on a
 * parse failure.
 */
package com.briterio.edition.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.type.ISO8601Date;

import com.briterio.edition.model.database.repository.EditionDateRepository;

import java.text.ParseException;
import java.util.Calendar;

@Entity(repositoryClass = EditionDateRepository.class)
public class EditionDate implements BaseEntity {

	@Column
	@PrimaryKey
	public int id;

	@Column
	@Nullable
	public String name;

	@Column
	@Nullable
	public String name_detail;

	@Column
	@Nullable
	public String name_extra;

	@Column
	@Nullable
	public String start_date;

	@Column
	@Nullable
	public String end_date;

	@Column
	@Nullable
	public String time_zone;

	@Override
	@NonNull
	public String getId() {
		return String.valueOf(id);
	}

	public boolean hasStarted() {
		if (start_date == null) {
			return false;
		}

		try {
			// before is strict, so a start equal to the current instant counts as not yet started.
			return ISO8601Date.ISO8601.toCalendar(start_date).before(Calendar.getInstance());
		} catch (ParseException e) {
			return false;
		}
	}

	public boolean hasEnded() {
		if (end_date == null) {
			return false;
		}

		try {
			// Same rule as hasStarted: false when the date is absent, unparsable or not strictly
			// in the past.
			return ISO8601Date.ISO8601.toCalendar(end_date).before(Calendar.getInstance());
		} catch (ParseException e) {
			return false;
		}
	}

	public long getStartMillis() {
		try {
			// Unlike hasStarted, there is no null check here, and a parse failure yields 0, which
			// is the epoch.
			return ISO8601Date.ISO8601.toCalendar(start_date).getTimeInMillis();
		} catch (ParseException e) {
			return 0;
		}
	}

	public long getEndMillis() {
		try {
			return ISO8601Date.ISO8601.toCalendar(end_date).getTimeInMillis();
		} catch (ParseException e) {
			return 0;
		}
	}
}
