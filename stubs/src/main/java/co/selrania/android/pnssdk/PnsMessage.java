// Stand-in for the maker's push SDK (the push service is not rebuilt): one push message's data.
package co.selrania.android.pnssdk;

import java.util.Map;

public class PnsMessage {
    private final Map<String, ?> mMap;

    public PnsMessage(Map<String, ?> map) {
        mMap = map;
    }

    public Map<String, ?> getMap() {
        return mMap;
    }
}
