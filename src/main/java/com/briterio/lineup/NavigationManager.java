/*
 * Routes URIs whose host is "lineup" to the lineup screen; for any other host, handle returns
 * false and getIntent returns null. handle gets its intent from getIntent, announces the lineup as
 * the current menu item and then starts the activity, passing the given views along.
 */
package com.briterio.lineup;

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
import com.briterio.lineup.presentation.LineupActivity;

public class NavigationManager implements INavigationManager {

    @Override
    public boolean handle(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options, View... element) {
        String host = uri.getHost();

        if ("lineup".equals(host)) {
            Intent intent = getIntent(context, uri, options);
            // Cannot happen for the "lineup" host checked above, but a null intent still yields
            // false.
            if (intent == null) {
                return false;
            }

            ((CoreApp) context.getApplicationContext()).announceMenuitemChange("com.briterio.lineup");

            ActivityUtil.startActivity(context, intent, element);
            return true;
        }

        return false;
    }

    @Override
    @Nullable
    public Intent getIntent(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options) {
        if ("lineup".equals(uri.getHost())) {
            Intent intent = new Intent(context, LineupActivity.class);

            // A context that is not an activity can only start an activity in a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // An existing lineup activity is reused: anything above it is cleared and it gets the
            // new intent instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            return intent;
        }

        return null;
    }
}
