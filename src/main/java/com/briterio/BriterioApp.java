/*
 * Application class that sets up logging, analytics and feature modules, then keeps local data in
 * sync with the API. onCreate registers crash and general logging in ServiceProvider, loads the
 * card config and creates the modules, with facebookconnect first. onCreateWithUi reports the
 * battery level at launch and runs each module's UI hook. Every return to the foreground calls
 * refresh, which starts background sync threads. Navigation goes through the modules'
 * INavigationManager features, and onUpgrade wipes cached data when the major version rises.
 * AVAILABLE_MODULES drives module creation and navigation, while EXPLICIT_MODULES alone answers
 * hasModule.
 */
package com.briterio;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.crashlogging.CrashLoggingService;
import co.selrania.android.serviceprovider.core.logging.DefaultLoggingService;
import co.selrania.android.serviceprovider.core.logging.FileLoggingService;
import co.selrania.android.serviceprovider.core.logging.ListLoggingService;
import co.selrania.android.serviceprovider.core.logging.LoggingService;
import co.selrania.android.serviceprovider.crashlytics.CrashlyticsService;
import co.selrania.dexter.Dexter;

import com.briterio.base.CoreApp;
import com.briterio.base.IModule;
import com.briterio.base.INavigationManager;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.analytics.BriterioAnalyticsEnvironment;
import com.briterio.base.model.provider.ApiMetadataDataProvider;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.CoreActivity;
import com.briterio.cards.model.provider.CardDataProvider;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.feed.presentation.FeedActivity;
import com.briterio.fullmap.model.provider.MapOptionsProvider;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.StageDataProvider;
import com.briterio.pois.model.provider.PoiDataProvider;
import com.briterio.practical.model.provider.PracticalDataProvider;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import dexternetwork.DexterOkHttp3Adapter;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public class BriterioApp extends CoreApp {

    @Override
    public void onCreate() {
        super.onCreate();

        final String buildType = BuildConfig.BUILD_TYPE;

        // Logging
        ServiceProvider.register(CrashLoggingService.class, new CrashlyticsService(this, buildType));
        // Crash reporting is started before the rest of setup, so it is already running while the
        // modules are created.
        ServiceProvider.get(CrashLoggingService.class).start();

        // Holds the logging services to use: a default one in every build, plus a file one only
        // when the build type is exactly "debug".
        ListLoggingService loggingService = new ListLoggingService();
        loggingService.add(new DefaultLoggingService(false));

        if ("debug".equals(buildType)) {
            loggingService.add(new FileLoggingService(this));
        }

        // Must be registered before refresh can run, because refresh and its threads look up the
        // logger through ServiceProvider on every log call.
        ServiceProvider.register(LoggingService.class, loggingService);

        // Analytics
        Analytics.setAnalyticsEnvironment(new BriterioAnalyticsEnvironment(this, BuildConfig.DEBUG));

        // The card config is loaded before any module is created.
        DataProviders.from(this).get(CardDataProvider.class).loadConfig(BuildConfig.CONFIG);

        // The facebookconnect module is created before all other modules
        if (BuildConfig.AVAILABLE_MODULES.contains("com.briterio.facebookconnect")) {
            // A null feature means the id has no IModule, and it is silently skipped.
            IModule module = getModuleFeature("com.briterio.facebookconnect", IModule.class);
            if (module != null) {
                module.onCreate(this);
            }
        }
        for (String moduleId : BuildConfig.AVAILABLE_MODULES) {
            if (!"com.briterio.facebookconnect".equals(moduleId)) {
                IModule module = getModuleFeature(moduleId, IModule.class);
                if (module != null) {
                    module.onCreate(this);
                }
            }
        }
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast, which a null receiver gets without
     * listening for updates, and turns level/scale into a percentage. For example, level 37 with
     * scale 100 gives 37.0, and a missing extra gives -1.
     */
    private float getBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (level == -1 || scale == -1) {
            return -1;
        }

        return ((float) level / (float) scale) * 100.0f;
    }

    @Override
    protected void onCreateWithUi() {
        super.onCreateWithUi();

        // Math.round(-1) is -1, so an unknown battery level fails the check below and no launch
        // event is tracked.
        int batteryPercentage = Math.round(getBatteryLevel());
        if(batteryPercentage >= 0) {
            Analytics.getAnalytics().trackLaunchApp(batteryPercentage);
        }

        // Unlike onCreate, facebookconnect gets no special place here; the UI hooks run in plain
        // AVAILABLE_MODULES order.
        for (String moduleId : BuildConfig.AVAILABLE_MODULES) {
            IModule module = getModuleFeature(moduleId, IModule.class);
            if (module != null) {
                module.onCreateWithUi(this);
            }
        }
    }

    @Override
    protected void onAppEnterForeground() {
        super.onAppEnterForeground();

        // A foreground return always asks the card sync to include news.
        refresh(true);
    }

    @Override
    public Class<? extends CoreActivity> getHomeActivityClass() {
        return FeedActivity.class;
    }

    @Override
    public String getSnsTopic() {
        return getString(R.string.snsTopic);
    }

    @Override
    public String getSnsApp() {
        return getString(R.string.gcmApplication);
    }

    @Override
    public String getSnsIdentityPoolID() {
        return getString(R.string.sns_identity_pool_id);
    }

    @Override
    public boolean isBeatswitchApp() {
        // The owner string is lowercased before the comparison, so "Beatswitch" or "BEATSWITCH"
        // also match.
        return TextUtils.equals(getString(R.string.dataOwner).toLowerCase(), "beatswitch");
    }

    @Override
    public void refresh(final boolean includeNews) {
        // Starts six independent threads and returns at once. The groups sync concurrently, in no
        // fixed order, and report nothing back except start and done log lines. includeNews
        // reaches only the card sync.
        ServiceProvider.get(LoggingService.class).log("sync start");

        new Thread(new Runnable() {
            @Override
            public void run() {
                ServiceProvider.get(LoggingService.class).log("syncing edition");
                DataProviders.from(BriterioApp.this).get(EditionDataProvider.class).sync();
                ServiceProvider.get(LoggingService.class).log("syncing edition done!");
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ServiceProvider.get(LoggingService.class).log("syncing artists");
                DataProviders.from(BriterioApp.this).get(ArtistDataProvider.class).sync();
                ServiceProvider.get(LoggingService.class).log("syncing artists done!");
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ServiceProvider.get(LoggingService.class).log("syncing cards");
                DataProviders.from(BriterioApp.this).get(CardDataProvider.class).sync(includeNews);
                ServiceProvider.get(LoggingService.class).log("syncing cards done!");
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ServiceProvider.get(LoggingService.class).log("syncing stages");
                DataProviders.from(BriterioApp.this).get(StageDataProvider.class).sync();
                ServiceProvider.get(LoggingService.class).log("syncing stages done!");
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ServiceProvider.get(LoggingService.class).log("syncing practical");
                DataProviders.from(BriterioApp.this).get(PracticalDataProvider.class).sync();
                ServiceProvider.get(LoggingService.class).log("syncing practical done!");
            }
        }).start();

        // POI and full-map syncs share one thread and run one after the other. Each runs only when
        // hasModule, and so EXPLICIT_MODULES, lists its module.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hasModule("com.briterio.explore")) {
                    ServiceProvider.get(LoggingService.class).log("syncing pois");
                    DataProviders.from(BriterioApp.this).get(PoiDataProvider.class).sync();
                    ServiceProvider.get(LoggingService.class).log("syncing pois done!");
                }

                if (hasModule("com.briterio.fullmap")) {
                    ServiceProvider.get(LoggingService.class).log("syncing fullmap");
                    DataProviders.from(BriterioApp.this).get(MapOptionsProvider.class).sync();
                    ServiceProvider.get(LoggingService.class).log("syncing fullmap done!");
                }
            }
        }).start();
    }

    @Override
    @NonNull
    public OkHttpClient.Builder addInterceptors(@NonNull OkHttpClient.Builder okHttpClientBuilder) {
        // Build types whose lowercased name contains "release" skip this block. Other builds get
        // the Stetho network interceptor and the Dexter network monitor on the same builder,
        // before CoreApp adds its own interceptors.
        if (!BuildConfig.BUILD_TYPE.toLowerCase().contains("release")) {
            okHttpClientBuilder.addNetworkInterceptor(new StethoInterceptor());

            HashMap<String, Object> dexterOptions = new HashMap<>();
            dexterOptions.put("okhttp3builder", okHttpClientBuilder);
            Dexter.configure("co.selrania.dexter.networkmonitor", dexterOptions);
            DexterOkHttp3Adapter.monitor(okHttpClientBuilder);
        }
        return super.addInterceptors(okHttpClientBuilder);
    }

    @Override
    public boolean hasModule(@NonNull String identifier) {
        // Checks EXPLICIT_MODULES, not AVAILABLE_MODULES, so a module created in onCreate can
        // still report false here.
        return BuildConfig.EXPLICIT_MODULES.contains(identifier);
    }

    @Override
    public boolean open(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle args) {
        // A wrapper that is not an Activity, such as the Application, is unwrapped to its base
        // context before it reaches the navigation managers; Activities pass through unchanged.
        if(context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        // The base module's navigation manager gets the first chance. Then modules are tried in
        // AVAILABLE_MODULES order, and the first handle that returns true ends the search; false
        // means no manager took the uri.
        INavigationManager navigationManager = getModuleFeature("com.briterio.base", INavigationManager.class);
        if(navigationManager != null && navigationManager.handle(context, uri, args)) return true;

        for (String moduleId : BuildConfig.AVAILABLE_MODULES) {
            navigationManager = getModuleFeature(moduleId, INavigationManager.class);
            if(navigationManager != null && navigationManager.handle(context, uri, args)) return true;
        }
        return false;
    }

    @Nullable
    @Override
    public Intent getIntent(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle args) {
        if(context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        // Returns the first non-null Intent from the module navigation managers, in list order.
        // Unlike open, the base module is not asked first, and CoreApp's getIntent is the
        // fallback.
        for (String moduleId : BuildConfig.AVAILABLE_MODULES) {
            INavigationManager navigationManager = getModuleFeature(moduleId, INavigationManager.class);
            if(navigationManager != null) {
                Intent intent = navigationManager.getIntent(context, uri, args);
                if (intent != null) return intent;
            }
        }
        return super.getIntent(context, uri, args);
    }

    @Override
    public String getApiUrl() {
        return getString(R.string.api_url);
    }

    @Override
    public String getBeatswitchEventId() {
        return getString(R.string.beatswitchEventId);
    }

    @Override
    public String getBeatswitchAccesToken() {
        // Prefixes the stored token with the "Bearer " scheme, so the result is ready to use as an
        // Authorization header value.
        return "Bearer " + getString(R.string.beatswitchAccessToken);
    }

    @NonNull
    @Override
    public String getCrowdConnectedApiKey() {
        String crowdConnectedToken = getString(R.string.crowdConnectedKey);
        // Maps a null or empty resource to "" to keep the NonNull contract.
        return TextUtils.isEmpty(crowdConnectedToken) ? "" : crowdConnectedToken;
    }

    @Override
    public String getFacebookAppId() {
        return getString(R.string.facebookAppId);
    }

    @Override
    protected void onUpgrade(int oldVersionCode, int currentVersionCode) {
        super.onUpgrade(oldVersionCode, currentVersionCode);
        SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
        // Reads -1 when nothing has been stored yet, as on the first upgrade after install.
        int oldMajorVersion = prefs.getInt("oldMajorVersion", -1);

        int currentMajorVersion = 0;
        try {
            // The major version is the text before the first dot: "1.0.1" gives 1. If parsing
            // throws, the value stays 0.
            currentMajorVersion = Integer.parseInt(BuildConfig.VERSION_NAME.split("\\.")[0]);
        } catch (Exception e) {

        }

        // Trace: a stored -1 against a current 1 goes on and clears data; a later 1.x upgrade
        // finds stored 1 >= 1 and returns. Data is therefore cleared once per rise in the major
        // version.
        if(oldMajorVersion >= currentMajorVersion) {
            return;
        }

        // A new major version clears the cached data
        prefs.edit().putInt("oldMajorVersion", currentMajorVersion).apply();

        // Clears the stored rows of these five providers; edition, stage and map option data are
        // left in place.
        DataProviders.from(this).get(ApiMetadataDataProvider.class).deleteAll();
        DataProviders.from(this).get(ArtistDataProvider.class).deleteAll();
        DataProviders.from(this).get(PoiDataProvider.class).deleteAll();
        DataProviders.from(this).get(PracticalDataProvider.class).deleteAll();
        DataProviders.from(this).get(CardDataProvider.class).deleteAll();


    }

    @Override
    public String getSnsSenderId() {
        return "YOUR_SNS_SENDER_ID";
    }

}
