// Stand-in for the maker's utils library: file downloads and asset reading.
package co.selrania.android.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StorageUtils {
    private static final String TAG = "StorageUtils";
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private StorageUtils() {
    }

    /** Downloads url into dest (through a temporary file beside it); true only when it succeeded. */
    public static boolean download(String url, File dest) {
        File temp = new File(dest.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                Log.w(TAG, "download " + url + ": HTTP " + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                in.transferTo(out);
            }
            return temp.renameTo(dest);
        } catch (IOException e) {
            Log.w(TAG, "download " + url, e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Downloads in the background; nothing is fetched when dest is null. */
    public static void downloadAsync(final String url, final File dest) {
        if (dest == null) {
            return;
        }
        sExecutor.execute(() -> download(url, dest));
    }

    /** The whole asset as UTF-8 text, or null when it cannot be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "readAsset " + name, e);
            return null;
        }
    }
}
