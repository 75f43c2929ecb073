/*
 * Routes URIs whose host is "practical" to PracticalActivity. getIntent builds the intent, and
 * handle starts it after announcing the practical menu item to CoreApp. Any other host is
 * declined: handle returns false and getIntent returns null, so another manager can take the URI.
 */
package com.briterio.practical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;
import com.briterio.base.INavigationManager;
import com.briterio.practical.presentation.PracticalActivity;

import java.util.List;

public class NavigationManager implements INavigationManager {
    @Override
    public boolean handle(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options, View... views) {
        if (!"practical".equals(uri.getHost()))
            return false;

        Intent intent = getIntent(context, uri, options);
        ((CoreApp) context.getApplicationContext()).announceMenuitemChange("com.briterio.practical");
        // On API 16 and later the options bundle goes into the intent extras and is also passed to
        // startActivity as launch options; below that only the extras carry it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && options != null)
            context.startActivity(intent, options);
        else
            context.startActivity(intent);
        return true;
    }

    @Nullable
    @Override
    public Intent getIntent(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options) {
        if (!"practical".equals(uri.getHost()))
            return null;

        Intent intent = new Intent(context, PracticalActivity.class);
        if (options != null)
            intent.putExtras(options);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 0) {
            // The first path segment is parsed as a decimal id, so path /42 gives extra id 42, and
            // a non-numeric segment makes Integer.valueOf throw NumberFormatException. With no
            // segments no id is set, and PracticalActivity falls back to -1.
            Integer id = Integer.valueOf(segments.get(0), 10);
            intent.putExtra("id", id);
        }
        return intent;
    }
}
