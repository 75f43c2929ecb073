/*
 * Reads one attribute from a style resource by obtaining a one-entry TypedArray for it, reading
 * index 0 and recycling the array. The color and drawable readers also catch read failures and
 * still recycle in finally. A separate helper looks up the platform status bar height.
 */
package com.briterio.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class StyleUtil {

    public static int getIntFromStyle(@NonNull Context context, @StyleRes int style, @AttrRes int attr, int defaultValue) {
        // The array holds only attr, so index 0 is always that attribute.
        TypedArray array = context.obtainStyledAttributes(style, new int[] { attr });
        // defaultValue comes back when the style does not set the attribute.
        int value = array.getInt(0,defaultValue);
        array.recycle();
        return value;
    }

    public static int getColorFromStyle(@NonNull Context context, @StyleRes int style, @AttrRes int attr, int defaultValue) {
        TypedArray array = context.obtainStyledAttributes(style, new int[] { attr });
        try {
            // getColor can throw when the value is not a color; the catch returns defaultValue and
            // finally recycles the array on both paths.
            return array.getColor(0, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }finally {
            array.recycle();
        }

    }

    public static float getDimenFromStyle(@NonNull Context context, @StyleRes int style, @AttrRes int attr, int defaultValue) {
        TypedArray array = context.obtainStyledAttributes(style, new int[] { attr });
        // The int default is widened to float; getDimension returns pixels scaled by the display
        // metrics.
        float value = array.getDimension(0,defaultValue);
        array.recycle();
        return value;
    }

    @Nullable
    public static String getStringFromStyle(@NonNull Context context, @StyleRes int style, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(style, new int[] { attr });
        // Null when the style does not set the attribute.
        String value = array.getString(0);
        array.recycle();

        return value;
    }

    @Nullable
    public static Drawable getDrawableFromStyle(@NonNull Context context, @StyleRes int style, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(style, new int[] { attr });
        try {
           // Any failure while loading the drawable gives null, and the array is still recycled.
           return array.getDrawable(0);
        } catch (Exception e) {
            return null;
        } finally {
            array.recycle();
        }
    }

    public static int getStatusBarPadding(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when no such resource exists, which the check below turns
            // into a 0 result.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }

        return 0;
    }
}
