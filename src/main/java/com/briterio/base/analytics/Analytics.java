package com.briterio.base.analytics;

import androidx.annotation.NonNull;

/**
 * Holds the app's analytics environment and the BriterioAnalytics that tracks through it.
 */
public class Analytics {
	private static BriterioAnalytics sAnalytics;

	/**
	 * Called once at app start, before the first event.
	 */
	public static void setAnalyticsEnvironment(@NonNull AnalyticsEnvironment environment) {
		sAnalytics = new BriterioAnalytics(environment);
	}

	@NonNull
	public static BriterioAnalytics getAnalytics() {
		return sAnalytics;
	}
}
