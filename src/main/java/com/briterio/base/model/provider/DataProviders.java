/*
 * from returns a process-wide instance tied to the application context, and get builds each
 * provider lazily through its no-argument constructor. get runs DataProvider.onCreate for
 * subclasses and then caches the provider by class, so later calls with the same class return the
 * same object.
 */
package com.briterio.base.model.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance of each provider class per application, created on first use. Callers come from
 * the UI and from the sync threads, so get is synchronized.
 */
public class DataProviders {

    private static DataProviders sInstance;

    private final Context mContext;
    private final Map<Class<?>, Object> mProviders = new HashMap<>();

    private DataProviders(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    public static synchronized DataProviders from(@NonNull Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity: a different application context gets a fresh instance with an
        // empty map, so providers made for the old context are not reused.
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new DataProviders(application);
        }
        return sInstance;
    }

    @NonNull
    public static DataProviders from(@NonNull Fragment fragment) {
        // Only call this while the fragment is attached; getContext() is null otherwise, and from
        // then fails on getApplicationContext.
        return from(fragment.getContext());
    }

    @NonNull
    public synchronized <T> T get(@NonNull Class<T> type) {
        Object provider = mProviders.get(type);
        if (provider == null) {
            try {
                // Any failure, such as a missing no-argument constructor, is rethrown unchecked
                // with the class name. Nothing is cached then, so the next call tries again.
                provider = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + type.getName(), e);
            }
            // onCreate runs before the provider is cached, so no caller ever receives a provider
            // that has no context.
            if (provider instanceof DataProvider) {
                ((DataProvider) provider).onCreate(mContext);
            }
            mProviders.put(type, provider);
        }
        return type.cast(provider);
    }
}
