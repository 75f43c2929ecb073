/*
 * handle builds its intent through getIntent, so both methods share one host test. For a matching
 * uri, handle announces the schedule menu item to the app and then starts the activity, passing
 * any shared views as element.
 */
package com.briterio.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;
import com.briterio.base.INavigationManager;
import com.briterio.base.util.ActivityUtil;
import com.briterio.schedule.presentation.ScheduleActivity;

/**
 * Routes URIs whose host is "schedule" to ScheduleActivity. Other hosts return false so another
 * navigation manager can handle them.
 */
public class NavigationManager implements INavigationManager {

    @Override
    public boolean handle(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options, View... element) {
        Intent intent = getIntent(context, uri, options);
        if (intent == null) {
            return false;
        }

        ((CoreApp) context.getApplicationContext()).announceMenuitemChange("com.briterio.schedule");

        ActivityUtil.startActivity(context, intent, element);
        return true;
    }

    @Override
    @Nullable
    public Intent getIntent(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options) {
        // A uri with host "schedule" gets an intent; a uri with host "artist" falls through and
        // returns null.
        if ("schedule".equals(uri.getHost())) {
            Intent intent = new Intent(context, ScheduleActivity.class);

            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // An existing ScheduleActivity in the task is brought forward, the activities above it
            // are cleared, and no second instance is made.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            return intent;
        }

        return null;
    }
}
