/*
 * ORM entity for one performance slot, linking an artist, stage and edition day by id, with lazy
 * relations to each. Start and end times are stored as ISO 8601 strings. getCal parses them into
 * Calendars, optionally moved to a given time zone. getFormatted renders them in 24-hour or
 * 12-hour style according to the device setting. getFormattedTimeZone appends a zone label only
 * when that zone's rules differ from the device default. The millis helpers and isNow compare the
 * same strings with the current time.
 */
package com.briterio.performers.model.database.entity;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.ManyToOne;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.base.LazyEntity;
import co.selrania.android.orm.type.ISO8601Date;

import com.briterio.base.R;
import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.performers.model.database.repository.PerformanceRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@Entity(repositoryClass = PerformanceRepository.class)
public class Performance implements BaseEntity
{
	public static String SPECIAL_ARTIST_TYPE = "special";

	@Column @PrimaryKey
	public int id;

	@Column @Nullable
	public String artist_id;

	@Column
	public String external_id;

	@Column @Nullable
	public String artist_type;

	@Column @Nullable
	public String stage_id;

	@Column @Nullable
	public String edition_day_id;

	@Column @Nullable
	public String start_time;

	@Column @Nullable
	public String end_time;

	public String updated_at = "";
	public String deleted_at;

	public boolean published = true;

	/**
	 * Artist.guessIfHeadliner treats a priority of 5 or lower as a headliner.
	 */
	@Column
	public int priority;

	@Column
	public boolean show_in_line_up = true;
	@Column
	public boolean show_in_schedule = true;
	public boolean show_in_intake = true;

    /**
     * transient keeps these out of Java and Gson serialisation. The ORM resolves each one through
     * the id column named in mappedBy.
     */
    @ManyToOne(mappedBy = "artist_id")
	public transient LazyEntity<Artist> artist;

    @ManyToOne(mappedBy = "stage_id")
	public transient LazyEntity<Stage> stage;

    @ManyToOne(mappedBy = "edition_day_id")
	public transient LazyEntity<EditionDate> editionDate;

	@Override
	public @NonNull String getId()
	{
		return String.valueOf(id);
	}


    @Nullable
    public Calendar getStartTimeCal()
    {
        return getCal(start_time, null);
    }

    @Nullable
    public String getFormattedTimingInfo(@NonNull Context context)
    {
        return getFormattedTimingInfo(context, null);
    }

    @Nullable
	public String getFormattedTimingInfo(@NonNull Context context, @Nullable String timezone)
	{
        Calendar startTime = getCal(start_time, timezone);
        Calendar endTime = getCal(end_time, timezone);
        String startTimeBuffer = getFormatted(context, startTime);
        String endTimeBuffer = getFormatted(context, endTime);

        String separator = context.getString(R.string.lineup_artist_time_separator);
        // With both times present, the result is start, the separator resource, end, then the zone
        // label, e.g. "20:00 <sep> 21:30 " plus an empty label when the zone matches the device
        // default. With only a start time, it returns the start without a zone. A missing or
        // unparseable start gives null.
        if(!TextUtils.isEmpty(startTimeBuffer) && !TextUtils.isEmpty(endTimeBuffer))
        {
            return startTimeBuffer + " " + separator + " " + endTimeBuffer + " " +
                getFormattedTimeZone(startTime);
        }

        else if (!TextUtils.isEmpty(startTimeBuffer))
            return startTimeBuffer;
		return null;
	}

    @Nullable
    public String getFormattedStartTimingInfo(@NonNull Context context, @Nullable String timezone)
    {
        Calendar startTime = getCal(start_time, timezone);
        String startTimeBuffer = getFormatted(context, startTime);
        if(!TextUtils.isEmpty(startTimeBuffer))
        {
            // The zone label comes from re-parsing start_time in the same zone, and it is empty
            // when that zone matches the device default.
            return startTimeBuffer + " " +
                getFormattedTimeZone(timezone);
        }
        return null;
    }

    @Nullable
    public String getFormattedTimeZone(@Nullable String timezone)
    {
        Calendar startTime = getCal(start_time, timezone);
        return getFormattedTimeZone(startTime);
    }

    @Nullable
    private Calendar getCal(@Nullable String iso8601TimeString, @Nullable String timeZoneId)
    {
        if(iso8601TimeString == null)
            return null;
        try
        {
            // setTimeZone keeps the same instant and changes only the zone the fields are read in,
            // so a null zone id keeps the zone from parsing.
            Calendar cal  = ISO8601Date.ISO8601.toCalendar(iso8601TimeString);
            if(timeZoneId != null)
            {
                cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            }
            return cal;
        }
        catch (ParseException e)
        {
        }
        return null;
    }

    @Nullable
    private String getFormatted(@NonNull Context context, @Nullable Calendar cal)
    {
        if(cal == null)
            return null;


        // For 21:30, the result is "21:30" in 24-hour mode and "09:30 PM" otherwise.
        // SimpleDateFormat without a Locale uses the default locale.
        String pattern = DateFormat.is24HourFormat(context) ?
            "HH:mm" : "hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Without this, the formatter would use the device zone and ignore any zone set by getCal.
        sdf.setTimeZone(cal.getTimeZone());
        return sdf.format(cal.getTime());
    }

    @Nullable
    private String getFormattedTimeZone(@Nullable Calendar cal)
    {
        if(cal == null)
            return null;

        // hasSameRules compares offset and daylight rules, so a different zone id with identical
        // rules still gives "".
        if(cal.getTimeZone().hasSameRules(TimeZone.getDefault()))
            return "";

        // The quotes make the parentheses literal, and z writes the short zone name, giving
        // something like "(UTC)".
        String pattern = "'('z')'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(cal.getTimeZone());
        return sdf.format(cal.getTime());
    }

	public long getStartMillis()
	{
		try
		{
			// Only ParseException is caught, and an unparseable start maps to 0.
			return ISO8601Date.ISO8601.toCalendar(start_time).getTimeInMillis();
		}
		catch (ParseException e)
		{
			return 0;
		}
	}

	public long getEndMillis()
	{
		try
		{
			return ISO8601Date.ISO8601.toCalendar(end_time).getTimeInMillis();
		}
		catch (ParseException e)
		{
			return 0;
		}
	}

	public boolean isNow()
	{
		long now = System.currentTimeMillis();
		// The range is inclusive at both ends. An unparseable end gives 0, which makes this false.
		// An unparseable start gives 0, which passes the start check.
		return now >= getStartMillis() && now <= getEndMillis();
	}
}
