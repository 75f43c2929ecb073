// Stand-in for the maker's Dexter debug monitor (not rebuilt): logs the plugin it is asked to configure.
package co.selrania.dexter;

import android.util.Log;

import java.util.HashMap;

public final class Dexter {
    private Dexter() {
    }

    public static void configure(String pluginId, HashMap<String, Object> options) {
        Log.i("Dexter", "configure " + pluginId + " " + options.keySet());
    }
}
