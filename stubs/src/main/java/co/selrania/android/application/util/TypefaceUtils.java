// Stand-in for the maker's application library: loads fonts from the app's assets by name.
package co.selrania.android.application.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TypefaceUtils {
    private static final Map<String, Typeface> sCache = new ConcurrentHashMap<>();

    private TypefaceUtils() {
    }

    /** The font named {@code name} (as given or under fonts/, with .ttf or .otf added), else the default typeface. */
    public static Typeface load(Context context, String name) {
        Typeface cached = sCache.get(name);
        if (cached != null) {
            return cached;
        }
        Typeface typeface = Typeface.DEFAULT;
        search:
        for (String dir : new String[] {"", "fonts/"}) {
            for (String ext : new String[] {"", ".ttf", ".otf"}) {
                String path = dir + name + ext;
                try {
                    context.getAssets().open(path).close();
                } catch (IOException e) {
                    continue;
                }
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                break search;
            }
        }
        sCache.put(name, typeface);
        return typeface;
    }
}
