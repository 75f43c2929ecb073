// Stand-in for the maker's serviceprovider library: hands every log line to each service it holds.
package co.selrania.android.serviceprovider.core.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListLoggingService implements LoggingService {
    private final List<LoggingService> mServices = new CopyOnWriteArrayList<>();

    public void add(LoggingService service) {
        mServices.add(service);
    }

    @Override
    public void log(String tag, String message) {
        for (LoggingService service : mServices) {
            service.log(tag, message);
        }
    }

    @Override
    public void log(Object source, Throwable throwable) {
        for (LoggingService service : mServices) {
            service.log(source, throwable);
        }
    }
}
