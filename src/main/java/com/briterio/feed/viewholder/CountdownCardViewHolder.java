/*
 * Card holder that counts down to an edition's start in days, hours, minutes and seconds. start
 * parses the edition's ISO 8601 start date, cancels any running timer, resets the cached values
 * and starts a timer that calls tick once a second; stop clears that timer. tick splits the
 * remaining milliseconds into units and rewrites only the units that changed. onBind does nothing,
 * so the countdown depends only on the edition given at construction and on start having been
 * called.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import co.selrania.android.orm.type.ISO8601Date;

import com.briterio.cards.model.database.entity.Card;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.feed.R;

import java.text.ParseException;

public class CountdownCardViewHolder extends CardViewHolder
{

	/*
	 * Views
	 */

	TextView    labelDays;
	TextView    labelHours;
	TextView    labelMinutes;
	TextView    labelSeconds;
	TextView    valueDays;
	TextView    valueHours;
	TextView    valueMinutes;
	TextView    valueSeconds;

	/**
	 * Epoch milliseconds of the edition start. If parsing fails it keeps its earlier value, which
	 * is 0 before any successful start, and the timer below then gets a negative length that tick
	 * shows as zero.
	 */
	long                        mStartTime;
	Edition						            mEdition;

	/**
	 * Values last written to the views; tick compares against them to skip unchanged text.
	 */
	private int 				        mSeconds, mMinutes, mHours, mDays;
	private BriterioCountDownTimer mCountDownTimer;



	/*
	 * Constructors
	 */

	public CountdownCardViewHolder(@NonNull View itemView, @NonNull Edition edition)
	{
		super(itemView);

		mEdition = edition;
		labelDays = ButterKnife.findById(itemView, R.id.label_days);
		labelHours = ButterKnife.findById(itemView, R.id.label_hours);
		labelMinutes = ButterKnife.findById(itemView, R.id.label_minutes);
		labelSeconds = ButterKnife.findById(itemView, R.id.label_seconds);
		valueDays = ButterKnife.findById(itemView, R.id.value_days);
		valueHours = ButterKnife.findById(itemView, R.id.value_hours);
		valueMinutes = ButterKnife.findById(itemView, R.id.value_minutes);
		valueSeconds = ButterKnife.findById(itemView, R.id.value_seconds);
	}

	public static @NonNull CountdownCardViewHolder from(@NonNull ViewGroup parent, @NonNull Edition edition)
	{
		return new CountdownCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_countdown, parent, false), edition);
	}



	/*
	 * Public API
	 */

	@Override public void start()
	{
		try
		{
			mStartTime = ISO8601Date.ISO8601.toCalendar(mEdition.start_date).getTimeInMillis();
		}
		catch (ParseException ignored)
		{
		}

		if (mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
		}

		// -1 never equals a computed unit, which is zero or more, so the first tick after start
		// writes all four fields.
		mSeconds = mMinutes = mHours = mDays = -1;

		// The length is the time left until the start, with a tick every 1000 ms. Any earlier
		// timer was cancelled above, so two timers never drive the same views.
		mCountDownTimer = new BriterioCountDownTimer(this,
															   mStartTime - System.currentTimeMillis(),
															   1000);
		// Draws zeros at once, before the timer's first onTick replaces them.
		tick(0);
		mCountDownTimer.start();
	}

	@Override public void stop()
	{
		if (mCountDownTimer != null)
		{
			mCountDownTimer.clear();
			mCountDownTimer = null;
		}
	}

	@Override public void onBind(@NonNull Card card)
	{

	}

	public void tick(long millisUntilFinished)
	{
		millisUntilFinished /= 1000;
		// Once the start has passed, the remaining time is negative and is clamped to zero.
		millisUntilFinished = Math.max(0, millisUntilFinished);

		Context context = itemView.getContext();

		int days, hours, minutes, seconds;
		// Example: 90061 s left gives 1 s, then (90060 / 60) % 60 = 1 min, 90000 / 3600 % 24 = 1
		// h, and 1 day.
		seconds = (int) millisUntilFinished % 60;
		millisUntilFinished -= seconds;
		minutes = (int) (millisUntilFinished / 60) % 60;
		millisUntilFinished -= minutes * 60;
		hours = (int) (millisUntilFinished / 60 / 60) % 24;
		millisUntilFinished -= hours * 24;
		days = (int) (millisUntilFinished / 60 / 60 / 24);

		if (seconds != mSeconds)
		{
			valueSeconds.setText(String.valueOf(seconds));
			// getQuantityText picks the plural form for the count, so the label changes with the
			// value, for example between 1 and 2.
			labelSeconds.setText(context.getResources().getQuantityText(R.plurals.card_countdown_seconds, seconds));

			mSeconds = seconds;
		}

		if (minutes != mMinutes)
		{
			valueMinutes.setText(String.valueOf(minutes));
			labelMinutes.setText(context.getResources().getQuantityText(R.plurals.card_countdown_minutes, minutes));

			mMinutes = minutes;
		}

		if (hours != mHours)
		{
			valueHours.setText(String.valueOf(hours));
			labelHours.setText(context.getResources().getQuantityText(R.plurals.card_countdown_hours, hours));

			mHours = hours;
		}

		if (days != mDays)
		{
			valueDays.setText(String.valueOf(days));
			labelDays.setText(context.getResources().getQuantityText(R.plurals.card_countdown_days, days));

			mDays = days;
		}
	}



	/*
	 * Classes
	 */

	static class BriterioCountDownTimer extends CountDownTimer
	{

		/*
		 * Fields
		 */

		private CountdownCardViewHolder mHolder;



		/*
		 * Constructors
		 */

		public BriterioCountDownTimer(CountdownCardViewHolder holder, long startTime, long interval)
		{
			super(startTime, interval);

			mHolder = holder;
		}

		/**
		 * After clear, onTick finds no holder and returns, so a cancelled timer never writes to a
		 * holder that was stopped.
		 */
		public void clear()
		{
			cancel();

			mHolder = null;
		}



		/*
		 * Lifecycle
		 */

		@Override public void onTick(long millisUntilFinished)
		{
			if (mHolder == null)
				return;

			mHolder.tick(millisUntilFinished);
		}

		@Override public void onFinish()
		{
			// onFinish does not tick, so the values from the last onTick stay on screen.
			clear();
		}
	}
}
