// Stand-in for the maker's application library: loads fonts from the app's assets by name.
package co.selrania.android.application.util;

import android.content.Context;
import android.graphics.Typeface;

public final class TypefaceUtils {
    private TypefaceUtils() {
    }

    /** The font named {@code name} in assets/fonts/. */
    public static Typeface load(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
    }
}
