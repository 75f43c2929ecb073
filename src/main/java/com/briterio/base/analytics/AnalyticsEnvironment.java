/*
 * Builds an analytics environment with two trackers, Firebase under "firebase_1" and Google
 * Analytics under "googleanalytics_1". Both trackers share one logger, which is enabled by the
 * debug flag. Each setter keeps its value in a field and also pushes it to the Google Analytics
 * tracker as a numbered variable: 1 is language, 2 device type, 3 connection status and 4 festival
 * code. Each push is followed by a "scope" variable set to "user". Getters return only the stored
 * fields, which stay null until the matching setter runs.
 */
package com.briterio.base.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import co.selrania.android.analytics.AnalyticsLogger;
import co.selrania.android.analytics.CoreAnalyticsEnvironment;
import co.selrania.android.analytics.Tracker;
import co.selrania.android.analytics.firebase.AnalyticsFirebase;
import co.selrania.android.analytics.google.GoogleAnalytics;

import java.util.HashMap;

public class AnalyticsEnvironment extends CoreAnalyticsEnvironment {
	/**
	 * Each constant carries the label that is sent to the tracker; _3G and _4G need a leading
	 * underscore because Java identifiers cannot start with a digit, but their labels are "3G" and
	 * "4G".
	 */
	public enum ConnectionStatus {
		NONE("NONE"),
		GPRS("GPRS"),
		EDGE("EDGE"),
		_3G("3G"),
		_4G("4G"),
		WIFI("WIFI");

		private final String value;

		ConnectionStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private String language;
	private String device_type;
	private ConnectionStatus connection_status;
	private String festival_code;

	public AnalyticsEnvironment(@NonNull Context context, boolean debug) {
		super(context, "YOUR_ANALYTICS_API_KEY");

		AnalyticsLogger logger = new AnalyticsLogger();
		logger.setEnabled(debug);

		// A fresh map replaces the inherited tracker map, and the setters below look up
		// "googleanalytics_1" by the exact key used here.
		mTrackers = new HashMap<>();

		// Firebase tracker
		Tracker tracker = new AnalyticsFirebase(context, debug);
		tracker.setConfigProperty("account_track_screens_automatically", true);
		tracker.setLogger(logger);
		mTrackers.put("firebase_1", tracker);

		// Google analytics tracker
		tracker = new GoogleAnalytics(context, debug);
		tracker.setConfigProperty("account_id_prod", "");
		tracker.setConfigProperty("dispatch_interval", 30);
		tracker.setLogger(logger);
		mTrackers.put("googleanalytics_1", tracker);
	}

	public ConnectionStatus getConnectionStatus() {
		return connection_status;
	}

	public String getDeviceType() {
		return device_type;
	}

	public String getFestivalCode() {
		return festival_code;
	}

	public String getLanguage() {
		return language;
	}

	public void setConnectionStatus(@NonNull ConnectionStatus connectionStatus) {
		connection_status = connectionStatus;
		// The label is sent rather than the constant name, so _4G arrives as "4G".
		getTracker("googleanalytics_1").setVariable(3, connection_status.getValue());
		getTracker("googleanalytics_1").setVariable("scope", "user");
	}

	public void setDeviceType(@NonNull String deviceType) {
		device_type = deviceType;

		getTracker("googleanalytics_1").setVariable(2, deviceType);
		getTracker("googleanalytics_1").setVariable("scope", "user");
	}

	public void setFestivalCode(@NonNull String festivalCode) {
		festival_code = festivalCode;

		getTracker("googleanalytics_1").setVariable(4, festivalCode);
		getTracker("googleanalytics_1").setVariable("scope", "user");
	}

	public void setLanguage(@NonNull String language) {
		this.language = language;

		// Only the pushed value is upper-cased, so "fr" is stored as "fr" but sent as "FR".
		getTracker("googleanalytics_1").setVariable(1, this.language.toUpperCase());
		getTracker("googleanalytics_1").setVariable("scope", "user");
	}
}
