// Stand-in for the maker's serviceprovider library: the app's crash-reporting service.
package co.selrania.android.serviceprovider.core.crashlogging;

public interface CrashLoggingService {
    void start();

    void logException(Throwable throwable);
}
