// Stand-in for the maker's serviceprovider library: the app's logging service.
package co.selrania.android.serviceprovider.core.logging;

public interface LoggingService {
    /** Logged under the tag "App". */
    default void log(String message) {
        log("App", message);
    }

    void log(String tag, String message);

    /** Logged under the source's class name. */
    default void log(Object source, String message) {
        log(source.getClass().getSimpleName(), message);
    }

    void log(Object source, Throwable throwable);
}
