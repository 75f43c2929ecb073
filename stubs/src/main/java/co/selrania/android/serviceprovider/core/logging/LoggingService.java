// Stand-in for the maker's serviceprovider library: the app's logging service.
package co.selrania.android.serviceprovider.core.logging;

public interface LoggingService {
    void log(String message);

    void log(String tag, String message);

    void log(Object source, String message);

    void log(Object source, Throwable throwable);
}
