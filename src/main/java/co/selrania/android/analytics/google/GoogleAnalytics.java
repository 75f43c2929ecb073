/*
 * Turns the generic CoreTracker calls into Google Analytics hits. Configuration properties set a
 * production id, a test id and a dispatch period, and load() then builds the tracker from
 * whichever id the debuggable flag picks. Custom dimensions live in one concurrent map that is
 * attached to every exception, event, timing and screen-view hit. track() first logs a merged copy
 * of the params when logging is on, then routes by type string to a private builder. Methods that
 * touch mTracker need load() to have run, because mTracker stays null until then.
 */
package co.selrania.android.analytics.google;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import co.selrania.android.analytics.CoreTracker;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Forwards all the Analytics calls to GA. See different methods for more information
 * regarding how we translate from analytics to GA.
 */
public class GoogleAnalytics extends CoreTracker {
    /**
     * Needed again in trackNonFatal, where the exception parser takes it.
     */
    private Context mContext;
    public static final String TARGET = "googleanalytics";
    private static final String KEY_EXCEPTION = "exception";
    /**
     * Prefix for dimension keys in the logged map only, so dimension 2 is logged as "cd2".
     */
    private static final String KEY_DIMENSION = "cd";
    private static final String KEY_VIEW = "view";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_VARIABLE = "name";
    private static final String KEY_ACTION = "action";
    private static final String KEY_LABEL = "label";
    private static final String KEY_VALUE = "value";
    private static final String KEY_USERINTERACTION = "userinteraction";
    /**
     * Measurement Protocol user id field, set on the tracker itself rather than on each hit.
     */
    private static final String KEY_USERID = "&uid";
    private String mProdGaId;
    private String mTestGaId;
    /**
     * Picks the id that load() uses: true selects mTestGaId, false selects mProdGaId.
     */
    private boolean mDebuggable = false;
    /**
     * Maps dimension index to value. ConcurrentHashMap rejects null values, which is why
     * setDimension removes an entry instead of storing null.
     */
    @Nullable private Map<Integer, String> mGlobalCustomDimensions;
    /**
     * Kept only so it can appear in the logged output; the tracker gets its own copy through
     * setHashedUserId.
     */
    private String mHashedUserId = null;

    /**
     * Shared GA instance. It holds the dispatch period and creates trackers, so dispatch_interval
     * can be set before load().
     */
    private com.google.android.gms.analytics.GoogleAnalytics mInnerTracker;
    /**
     * Null until load(). isLoaded and every method that sends a hit depend on it.
     */
    private Tracker mTracker;

    /**
     * Some definitions for the GA support:
     * 1. VIEW = ScreenView
     * 2. EVENT = Event
     * 3. USERTIMING = Timing
     * 4. CUSTOMDIMENSION = GlobalDimension (and not hit specific)
     */
    public @interface Type {
        String VIEW = "view";
        String EVENT = "event";
        String USERTIMING = "usertiming";
        String CUSTOMDIMENSION = "customdimension";
    }

    /**
     *
     * @param context Any context :)
     * @param debuggable Indicates whether the dev info are available
     */
    @RequiresPermission(allOf = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    })
    public GoogleAnalytics(@NonNull Context context, boolean debuggable) {
        mContext = context;
        mDebuggable = debuggable;
        mGlobalCustomDimensions = new ConcurrentHashMap<>();
        mInnerTracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(mContext);
    }

    /**
     * Initialises the configuration for GA. Supported keys:
     * 1. {@code account_id_prod}, the Analytics id for the production version.
     * 2. {@code account_id_test}, the Analytics id for the test version
     * 3. {@code dispatch_interval}, the interval at which GA will upload the information
     */
    @Override
    public void setConfigProperty(String key, Object value) {
        // Values are cast without checks, so a value of the wrong type throws ClassCastException,
        // and unknown keys are ignored. Both ids must be set before load(), which reads them once.
        // The dispatch period is in seconds.
        if ("account_id_prod".equals(key))
            mProdGaId = (String) value;
        else if ("account_id_test".equals(key))
            mTestGaId = (String) value;
        else if ("dispatch_interval".equals(key))
            mInnerTracker.setLocalDispatchPeriod((Integer) value);
    }

    @Override
    public boolean isLoaded() {
        return mTracker != null;
    }

    /**
     * Initialise the actual tracker to start sending hits.
     */
    @Override
    public void load() {
        // Example: with debuggable true, prod id "A" and test id "B", the tracker is built for
        // "B". Changing an id afterwards does nothing until load() runs again.
        mTracker = mInnerTracker.newTracker(mDebuggable? mTestGaId : mProdGaId);
    }

    /**
     * Returns this so calls can be chained.
     */
    @NonNull
    public GoogleAnalytics setDimension(int dimension, String dimensionValue) {
        // A later call with the same index replaces the value, and null clears it. Nothing is sent
        // here; every later hit carries all stored dimensions.
        if (dimensionValue == null)
            mGlobalCustomDimensions.remove(dimension);
        else
            mGlobalCustomDimensions.put(dimension, dimensionValue);
        return this;
    }

    @Override
    public void setVariable(int index, Object value) {
        // The superclass sees every value, but only String values become a GA dimension at the
        // same index. An Integer at index 4, for example, never reaches GA.
        super.setVariable(index, value);
        if (value instanceof String)
            setDimension(index, (String) value);
    }

    @Override
    @NonNull
    public GoogleAnalytics setHashedUserId(@Nullable String hashedUserId) {
        // A null is passed through to the tracker, and the tracker then attaches the id to later
        // hits.
        mHashedUserId = hashedUserId;
        mTracker.set(KEY_USERID, hashedUserId);
        return this;
    }

    /**
     * GA supports some out-of-the-box custom dimensions for specific data.
     * This one is quite easy to extract so as to give the developer an easy access point.
     */
    @NonNull
    public GoogleAnalytics setLanguage(@Nullable String language) {
        // Language goes both to the tracker's own field and to dimension 1, and a null clears that
        // dimension.
        mTracker.setLanguage(language);
        setDimension(1, language);
        return this;
    }

    @NonNull
    public GoogleAnalytics setDeviceInfo(@Nullable String deviceInfo) {
        // Indexes 1 to 3 are filled by these setters. A setVariable call or a customdimension
        // entry with the same index overwrites them.
        setDimension(2, deviceInfo);
        return this;
    }

    @NonNull
    public GoogleAnalytics setNetworkConnection(@Nullable String networkType) {
        setDimension(3, networkType);
        return this;
    }

    @Override
    public void trackNonFatal(@NonNull Throwable throwable) {
        HitBuilders.ExceptionBuilder hitBuilder = new HitBuilders.ExceptionBuilder();
        // The description is built from the current thread's name and the throwable.
        hitBuilder.setDescription(new StandardExceptionParser(mContext, null)
                .getDescription(Thread.currentThread().getName(), throwable));
        hitBuilder.setFatal(false);
        // Dimensions are copied here because exception hits bypass track() and the builder methods
        // below.
        for(Map.Entry<Integer, String> customDimensionEntry : mGlobalCustomDimensions.entrySet()) {
            hitBuilder.setCustomDimension(customDimensionEntry.getKey(),
                    customDimensionEntry.getValue());
        }
        mTracker.send(hitBuilder.build());
    }

    @Override
    public void track(@NonNull @Type String analyticsType, @Nullable Map<String, String> params) {
        // Logging works on a LinkedHashMap copy, so the caller's map is not changed and its order
        // is kept. The hit itself is built from the original params, without the cd or
        // hashedUserId entries.
        if (isLoggingEnabled()) {
            Map<String, String> temp = params != null
                    ? new LinkedHashMap<>(params) : new LinkedHashMap<String, String>();
            for(Map.Entry<Integer, String> customDimensionEntry : mGlobalCustomDimensions.entrySet()) {
                temp.put(KEY_DIMENSION + customDimensionEntry.getKey(),
                        customDimensionEntry.getValue());
            }
            if (mHashedUserId != null)
                temp.put("hashedUserId", mHashedUserId);
            log(TARGET, analyticsType, temp);
        }

        // A type that matches no case sends nothing.
        switch (analyticsType) {
            case Type.VIEW:
                trackPageView(params);
                break;
            case Type.USERTIMING:
                trackUserTiming(params);
                break;
            case Type.EVENT:
                trackEvent(params);
                break;
            case Type.CUSTOMDIMENSION:
                trackCustomDimension(params);
                break;
        }
    }

    private void trackEvent(@Nullable Map<String, String> params) {
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        // Add custom params
        String category = getCategory(params);
        if (category != null) {
            hitBuilder.setCategory(category);
        }

        String action = getAction(params);
        if (action != null) {
            hitBuilder.setAction(action);
        }

        String label = getLabel(params);
        if (label != null) {
            hitBuilder.setLabel(label);
        }

        // The value is set only when the key is present, and a value that cannot be parsed is sent
        // as 0.
        if (params != null && params.containsKey(KEY_VALUE)) {
            hitBuilder.setValue(getValue(params));
        }

        // "true" gives nonInteraction false. Any other value that is present, such as "false" or
        // "yes", gives true. An absent key gives false, so the hit counts as an interaction.
        hitBuilder.setNonInteraction(params != null && params.containsKey(KEY_USERINTERACTION)?
                !"true".equals(params.get(KEY_USERINTERACTION)) : false);

        // Build custom dimensions
        for(Map.Entry<Integer, String> customDimensionEntry : mGlobalCustomDimensions.entrySet()) {
            hitBuilder.setCustomDimension(customDimensionEntry.getKey(),
                    customDimensionEntry.getValue());
        }

        mTracker.send(hitBuilder.build());
    }

    private void trackUserTiming(@Nullable Map<String, String> params) {
        HitBuilders.TimingBuilder hitBuilder = new HitBuilders.TimingBuilder();

        // Add custom params
        String category = getCategory(params);
        if (category != null) {
            hitBuilder.setCategory(category);
        }

        String label = getLabel(params);
        if (label != null) {
            hitBuilder.setLabel(label);
        }

        // The timing variable is read from the "name" key.
        String variable = getVariable(params);
        if (variable != null) {
            hitBuilder.setVariable(variable);
        }

        if (params != null && params.containsKey(KEY_VALUE)) {
            hitBuilder.setValue(getValue(params));
        }

        hitBuilder.setNonInteraction(params != null && params.containsKey(KEY_USERINTERACTION)?
                !"true".equals(params.get(KEY_USERINTERACTION)) : false);

        // Build custom dimensions
        for(Map.Entry<Integer, String> customDimensionEntry : mGlobalCustomDimensions.entrySet()) {
            hitBuilder.setCustomDimension(customDimensionEntry.getKey(),
                    customDimensionEntry.getValue());
        }

        mTracker.send(hitBuilder.build());
    }

    private void trackPageView(@Nullable Map<String, String> params) {
        HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();

        // Add custom params
        mTracker.setScreenName(getView(params));

        // Build custom dimensions
        for(Map.Entry<Integer, String> customDimensionEntry : mGlobalCustomDimensions.entrySet()) {
            hitBuilder.setCustomDimension(customDimensionEntry.getKey(),
                    customDimensionEntry.getValue());
        }

        mTracker.send(hitBuilder.build());
    }

    private void trackCustomDimension(@Nullable Map<String, String> params) {
        // Null params leave all stored dimensions unchanged.
        if (params == null)
            return;

        // Only numeric keys are taken as dimension indexes
        for(Map.Entry<String, String> entry : params.entrySet()) {
            // isNumeric accepts both "5" and "5.0", but parseInt throws on "5.0" and on values
            // beyond int range such as "99999999999". The empty catch skips those, so only integer
            // keys take effect. A null value removes the dimension.
            if (isNumeric(entry.getKey()))
                try {
                    setDimension(Integer.parseInt(entry.getKey()), entry.getValue());
                } catch (Exception e) {}
        }
    }

    private boolean isNumeric(@NonNull String str)
    {
        // One or more digits, with an optional fractional part after a dot. A sign is not allowed.
        return str.matches("\\d+(\\.\\d+)?");
    }

    /* Getters */
    @Nullable
    private String getView(@Nullable Map<String, String> params) {
        return params != null && params.containsKey(KEY_VIEW)?
                params.get(KEY_VIEW) : null;
    }

    @Nullable
    private String getCategory(@Nullable Map<String, String> params) {
        return params != null && params.containsKey(KEY_CATEGORY)?
                params.get(KEY_CATEGORY) : null;
    }

    @Nullable
    private String getVariable(@Nullable Map<String, String> params) {
        return params != null && params.containsKey(KEY_VARIABLE)?
                params.get(KEY_VARIABLE) : null;
    }

    @Nullable
    private String getAction(@Nullable Map<String, String> params) {
        return params != null && params.containsKey(KEY_ACTION)?
                params.get(KEY_ACTION) : null;
    }

    @Nullable
    private String getLabel(@Nullable Map<String, String> params) {
        return params != null && params.containsKey(KEY_LABEL)?
                params.get(KEY_LABEL) : null;
    }

    @Nullable
    private long getValue(@Nullable Map<String, String> params) {
        if (params != null && params.containsKey(KEY_VALUE))
            try {
                // The int is widened to long, so "12" gives 12, while "1.5", "abc" or a value
                // beyond int range falls through to 0.
                return Integer.parseInt(params.get(KEY_VALUE));
            } catch (Exception e) {}

        return 0;
    }
}
