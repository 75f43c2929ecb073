// Stand-in for the maker's Dexter network monitor (not rebuilt): logs that a client is to be monitored.
package dexternetwork;

import android.util.Log;

import okhttp3.OkHttpClient;

public final class DexterOkHttp3Adapter {
    private DexterOkHttp3Adapter() {
    }

    public static void monitor(OkHttpClient.Builder builder) {
        Log.i("Dexter", "monitor " + builder);
    }
}
