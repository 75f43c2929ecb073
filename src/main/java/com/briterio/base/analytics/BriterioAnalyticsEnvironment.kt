/*
 * Sets up the app's analytics environment. Every Google Analytics tracker gets the account string
 * under a test or prod property, and the festival code, language and device type fields are filled
 * in. Connectivity names are mapped to connection statuses, with the base class handling unknown
 * names.
 */
package com.briterio.base.analytics

import android.content.Context

import co.selrania.android.analytics.google.GoogleAnalytics

import com.briterio.base.R

import java.util.Locale

class BriterioAnalyticsEnvironment(context: Context, debuggable: Boolean) : AnalyticsEnvironment(context, debuggable) {

    init {
        // Debuggable builds write the account to the test property key, and all others to the prod
        // key.
        val accountPropertyId = if (debuggable) "account_id_test" else "account_id_prod"
        // Only trackers whose value is GoogleAnalytics are configured. Other trackers are left as
        // they are.
        val trackers = mTrackers.filter { it.value is GoogleAnalytics }
        for (tracker in trackers) {
            (tracker.value as GoogleAnalytics).setConfigProperty(accountPropertyId, context.getString(R.string.googleAnalyticsAccount))
        }

        festivalCode = context.getString(R.string.googleAnalyticsDimension)

        language = Locale.getDefault().language

        deviceType = deviceInfo
    }

    override fun getConnectionStatus(): ConnectionStatus {
        // "GPRS" shares the EDGE status and "UNKNOWN" counts as NONE. Any other name falls back to
        // the superclass.
        return when (networkConnectivityName) {
            "3G" -> ConnectionStatus._3G
            "4G" -> ConnectionStatus._4G
            "EDGE" -> ConnectionStatus.EDGE
            "GPRS" -> ConnectionStatus.EDGE
            "NONE" -> ConnectionStatus.NONE
            "WIFI" -> ConnectionStatus.WIFI
            "UNKNOWN" -> ConnectionStatus.NONE
            else -> super.getConnectionStatus()
        }
    }
}
