// Stand-in for the maker's application library: screen sizes and dp conversion.
package co.selrania.android.application.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }

    public static int getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** One of the Configuration.ORIENTATION_* values. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
