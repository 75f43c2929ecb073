// Stand-in for the maker's serviceprovider library: appends timestamped lines to a log file in app storage.
package co.selrania.android.serviceprovider.core.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLoggingService implements LoggingService {
    private final File mFile;

    public FileLoggingService(Context context) {
        mFile = new File(context.getFilesDir(), "app.log");
    }

    @Override
    public void log(String tag, String message) {
        write(tag, message, null);
    }

    @Override
    public void log(Object source, Throwable throwable) {
        write(source.getClass().getSimpleName(), String.valueOf(throwable.getMessage()), throwable);
    }

    private synchronized void write(String tag, String message, Throwable throwable) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (PrintWriter out = new PrintWriter(new FileWriter(mFile, true))) {
            out.println(time + " " + tag + ": " + message);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
        } catch (IOException e) {
            Log.w("FileLoggingService", "cannot write " + mFile, e);
        }
    }
}
