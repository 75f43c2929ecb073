// Stand-in for the maker's analytics library: the app's trackers by name, and the device facts they report.
package co.selrania.android.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Map;

public class CoreAnalyticsEnvironment {
    protected Map<String, Tracker> mTrackers;
    private final Context mContext;

    public CoreAnalyticsEnvironment(Context context, String apiKey) {
        mContext = context.getApplicationContext();
    }

    /** The tracker of that name, loaded before it is handed out; null when there is none. */
    public synchronized Tracker getTracker(String name) {
        Tracker tracker = mTrackers.get(name);
        if (tracker != null && !tracker.isLoaded()) {
            tracker.load();
        }
        return tracker;
    }

    public String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /** One of WIFI, 4G, 3G, EDGE, GPRS, NONE, UNKNOWN. */
    public String getNetworkConnectivityName() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            default:
                return "UNKNOWN";
        }
    }
}
