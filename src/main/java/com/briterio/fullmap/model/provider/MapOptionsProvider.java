/*
 * Map options provider: sync fetches the options for the current festival and edition, caches them
 * through MapOptionsPreferences and then sends a local broadcast. getMapOptions only reads that
 * cache and never hits the network. onCreate must run before sync, because it builds the service.
 * Receivers registered through subscribe are notified after every sync, whether the fetch
 * succeeded or failed.
 */
package com.briterio.fullmap.model.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;

import com.briterio.base.model.api.Api;
import com.briterio.base.model.provider.DataProvider;
import com.briterio.fullmap.model.api.MapService;
import com.briterio.fullmap.model.pojo.MapOptions;
import com.briterio.fullmap.model.preferences.MapOptionsPreferences;

public class MapOptionsProvider extends DataProvider {

    //region Intents
    public static final String ACTION               = "com.briterio.fullmap.model.provider.MapOptionsProvider";
    public static final IntentFilter INTENT_FILTER  = new IntentFilter(ACTION);
    //endregion

    private MapService mMapService;

    @Override
    public void onCreate(@NonNull Context context) {
        super.onCreate(context);

        mMapService = Api.get(getContext()).create(MapService.class);
    }

    @Nullable
    public MapOptions getMapOptions() {
        return MapOptionsPreferences.loadMapOptions(getContext(), Api.getGson());
    }

    public void sync() {
        String festival = Api.festival(getContext());
        String edition = Api.edition(getContext());

        try {
            MapOptions mapOptions = mMapService.getMapOptions(festival, edition);

            // A null response clears the cached options instead of keeping the old ones.
            MapOptionsPreferences.storeMapOptions(getContext(), mapOptions, Api.getGson());

        } catch (Exception e) {
            // Network or parse failures are only logged, and the cached options stay as they were.
            ServiceProvider.get(LoggingService.class).log(this, e);
        }

        // Sent in every case, so listeners can stop waiting and re-read getMapOptions.
        Intent intent = new Intent(ACTION);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public void subscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, INTENT_FILTER);
    }

    public void unsubscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
