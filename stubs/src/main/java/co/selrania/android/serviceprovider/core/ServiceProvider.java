// Stand-in for the maker's serviceprovider library: a registry of app-wide services by type.
package co.selrania.android.serviceprovider.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceProvider {
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    private ServiceProvider() {
    }

    public static <T> void register(Class<T> type, T service) {
        sServices.put(type, service);
    }

    /** The service registered for the type, or null when none is. */
    public static <T> T get(Class<T> type) {
        return type.cast(sServices.get(type));
    }
}
