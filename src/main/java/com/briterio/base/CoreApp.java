package com.briterio.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import co.selrania.android.application.core.Application;
import co.selrania.android.pnssdk.PnsListener;
import co.selrania.android.pnssdk.PnsMessage;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;
import co.selrania.android.sns.AmazonSnsManager;

import com.amazonaws.regions.Regions;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.util.UriBuilder;
import com.briterio.base.view.CoreActivity;
import com.briterio.performers.model.provider.ArtistDataProvider;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The default base of your app. All your app classes that deal with app specifics should be converted in this class.
 */
public abstract class CoreApp extends Application implements PnsListener {
    /**
     * The default Action to be used when sending/registering intents from the CoreApp;
     */
    public static final String ACTION = CoreApp.class.getName();

    /**
     * Sent when the app has been started, but no UI has been shown yet.
     */
    public static final String ACTION_LAUNCH = "com.briterio.core.launch";

    /**
     * Sent when the app has been started, and the UI has been set.
     */
    public static final String ACTION_UILAUNCH = "com.briterio.core.launch.ui";

    /**
     * Sent when the app has entered the foreground.
     */
    public static final String ACTION_UI_ENTER_FOREGROUND = "com.briterio.core.launch.ui.foreground";

    /**
     * Sent when the app has left the foreground.
     */
    public static final String ACTION_UI_ENTER_BACKGROUND = "com.briterio.core.launch.ui.background";

    /**
     * An IntentFilter that will filter out all intents from the CoreApp.
     */
    public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION);

    /**
     * Keyed by "<module package>.<feature name>"; holds only features that were created, so
     * lookups that fail are retried on every call.
     */
    private HashMap<String, Object> mModuleFeatures;
    private String mCurrentModule;
    private AmazonSnsManager mAmazonSnsManager;
    private AppNotificationManager mAppNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must exist before initPNS and initWidgets, which both reach getModuleFeature.
        mModuleFeatures = new HashMap<String, Object>();
        // Created before initPNS because onMessageReceived uses it once the SNS listener is
        // registered.
        mAppNotificationManager = new AppNotificationManager(this);

        initPNS();
        initWidgets(this);

        Intent intent = new Intent(ACTION_LAUNCH);
        // Limits the broadcast to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onCreateWithUi() {
        super.onCreateWithUi();

        Intent intent = new Intent(ACTION_UILAUNCH);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onAppEnterForeground() {
        super.onAppEnterForeground();
        Intent intent = new Intent(ACTION_UI_ENTER_FOREGROUND);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onAppLeaveForeground() {
        super.onAppLeaveForeground();
        Intent intent = new Intent(ACTION_UI_ENTER_BACKGROUND);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @NonNull
    public static CoreApp from(@NonNull Context context) {
        // Throws ClassCastException if the application class does not extend CoreApp.
        return (CoreApp)context.getApplicationContext();
    }

    @NonNull
    public AppNotificationManager getNotificationManager() {
        return mAppNotificationManager;
    }

    public abstract Class<? extends CoreActivity> getHomeActivityClass();

    public String getApiUrl() {
        return "";
    }

    public abstract String getSnsSenderId();

    public abstract String getSnsTopic();

    public abstract String getSnsApp();

    public abstract String getSnsIdentityPoolID();

    public void initPNS() {
        mAmazonSnsManager = new AmazonSnsManager.Builder()
                .withContext(this)
                .forAppId(getSnsApp())
                .forIdentityPoolId(getSnsIdentityPoolID())
                .forSenderId(getSnsSenderId())
                .forRegion(Regions.EU_WEST_1)
                .build()
        ;

        // Registered before subscribing so no message that arrives after subscription is missed.
        mAmazonSnsManager.addPnsMessageListener(this);

        // Subscribing runs off the calling thread so onCreate returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The endpoint ARN is read only after subscribe returns, so it is passed on after
                // subscription.
                mAmazonSnsManager.subscribe(getSnsTopic());

                // hasModule returns false here, so this branch runs only when a subclass reports
                // the module.
                if (hasModule(Modules.CROWDCONNECTED)) {
                    Map<String, String> data = new HashMap<>();
                    data.put("snsEndpoint", mAmazonSnsManager.getPlatformEndpointArn());
                    IModule crowdConnected = getModuleFeature(Modules.CROWDCONNECTED, IModule.class);
                    if (crowdConnected != null) {
                        crowdConnected.handleData(CoreApp.this, "snsEndpoint", data);
                    }
                }
            }
        }).start();
    }

    @NonNull
    public AmazonSnsManager getAmazonSnsManager() {
        return mAmazonSnsManager;
    }

    @Override
    public void onTokenChanged(@Nullable String token) {
    }

    @Override
    public void onMessageReceived(PnsMessage pnsMessage) {
        try {
            // Artist data is synced for every push, before the notification is shown.
            DataProviders.from(this).get(ArtistDataProvider.class).sync();

            // The message is null or empty when the payload has neither "message" nor "default";
            // it is passed on as is.
            String message = (String) pnsMessage.getMap().get("message");

            if (TextUtils.isEmpty(message)) {
                // Fall back to the "default" field
                message = (String) pnsMessage.getMap().get("default");
            }

            mAppNotificationManager.showPushNotification(message, (String) pnsMessage.getMap().get("context"));

        } catch (Exception e) {
            // Any failure is logged and swallowed, so a malformed push never propagates out of the
            // listener.
            ServiceProvider.get(LoggingService.class).log(this, e);
        }
    }

    @Nullable
    public View getWidget(@NonNull Context context, @NonNull String module, @Nullable String widgetId, @Nullable ViewGroup parent, @Nullable Bundle data) {
        // Resolves to the class "<module>.WidgetFactory", e.g. "com.briterio.feed.WidgetFactory".
        WidgetFactory factory = getModuleFeature(module, WidgetFactory.class);

        if (factory != null) {
            return factory.build(context, widgetId, parent, data);
        } else {
            return null;
        }
    }

    public void initWidgets(@NonNull Context context) {
        // Only modules listed in Modules.MODULES are initialised, in array order. This also fills
        // the feature cache.
        for (String module : Modules.MODULES) {
            WidgetFactory factory = getModuleFeature(module, WidgetFactory.class);

            if (factory != null) {
                factory.init(context);
            }
        }
    }

    /**
     * Get the given module feature from the Application
     * The feature is identified by combining the module's package name with the simple name of the given class.
     * A leading 'I' is stripped from the class name. Instances are created once and cached.
     *
     * @param module The module identifying the package. Use the constants from the Modules class for an easy lookup.
     * @param cls    The declaration of the feature. The class will be stripped of the Package name, and combined with the module to find the specific instance in the container.
     * @param <T>    The type of the feature.
     * @return The feature instance, or null if it could not be found or created.
     */
    @Nullable
    public synchronized <T> T getModuleFeature(@NonNull String module, @NonNull Class<T> cls) {
        String key = cls.getSimpleName();

        // Any leading 'I' is removed, so IModule gives "Module", and a class named Item would give
        // "tem".
        if (key.startsWith("I")) {
            key = key.substring(1);
        }


        // For example, CROWDCONNECTED with IModule gives "com.briterio.crowdconnected.Module".
        String instanceName = module + '.' + key;

        if (mModuleFeatures.containsKey(instanceName)) {
            try {
                return (T)mModuleFeatures.get(instanceName);
            } catch (ClassCastException e) {
                mModuleFeatures.remove(instanceName);
            }
        }

        try {
            // The class must have a public no-argument constructor, or newInstance fails and null
            // is returned.
            Class<?> featureClass = Class.forName(instanceName);
            Object feature = featureClass.newInstance();
            mModuleFeatures.put(instanceName, feature);
        } catch (ClassNotFoundException e) {
            // Nothing is cached on failure, so each later call repeats the reflective lookup.
            return null;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }

        return (T)mModuleFeatures.get(instanceName);
    }

    @NonNull
    public String getUrlScheme() {
        return getString(R.string.urlScheme);
    }

    /**
     * Returns the base URI builder for this app.
     */
    @NonNull
    public UriBuilder getUriBuilder() {
        String schema = getUrlScheme().replace("://", "");

        return new UriBuilder(schema);
    }

    @NonNull
    public abstract String getFacebookAppId();

    public abstract String getBeatswitchEventId();

    @NonNull
    public abstract String getCrowdConnectedApiKey();

    public abstract String getBeatswitchAccesToken();

    /**
     * The base implementations below are no-ops or defaults: no module, no handled URI, no intent,
     * and the builder returned unchanged.
     */
    public abstract boolean isBeatswitchApp();

    public void refresh(boolean includeNews) {

    }

    public boolean hasModule(@NonNull String module) {
        return false;
    }

    public boolean open(@NonNull Context context, @NonNull Uri uri) {
        return open(context, uri, null);
    }

    public boolean open(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle extras) {
        return false;
    }

    @Nullable
    public Intent getIntent(@NonNull final Context context, @NonNull Uri uri) {
        return getIntent(context, uri, null);
    }

    @Nullable
    public Intent getIntent(@NonNull final Context context, @NonNull Uri uri, @Nullable final Bundle extras) {
        return null;
    }

    public void announceMenuitemChange(@Nullable String module) {
        mCurrentModule = module;
        broadcastMenuUpdate();
    }

    public void broadcastMenuUpdate() {
        // Uses ACTION so it matches INTENT_FILTER. Only receivers registered through subscribe get
        // it.
        Intent intent = new Intent(ACTION);
        // Receivers registered through subscribe do not get the ACTION_LAUNCH and foreground
        // broadcasts, which go out through the system with sendBroadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Nullable
    public String getCurrentMenuitem() {
        return mCurrentModule;
    }

    public void subscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, INTENT_FILTER);
    }

    public void unsubscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before classes in secondary dex files are loaded.
        MultiDex.install(this);
    }

    @NonNull
    public OkHttpClient.Builder addInterceptors(@NonNull OkHttpClient.Builder builder) {
        return builder;
    }
}
