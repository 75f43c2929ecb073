/*
 * Starts an activity with a shared-element scene transition built from the given views' transition
 * names on Lollipop and later, and starts it plainly on older versions.
 */
package com.briterio.base.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ActivityUtil {

    public static void startActivity(@NonNull Context context, @NonNull Intent intent, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ArrayList<Pair<View, String>>  pairs = new ArrayList<>();

            if (views != null) {
                for (View view : views) {
                    // Null views and views without a transition name are skipped, so passing no
                    // views still gives a transition with zero shared elements.
                    if (view != null && !TextUtils.isEmpty(view.getTransitionName())) {
                        pairs.add(new Pair<View, String>(view, view.getTransitionName()));
                    }
                }
            }

            // The cast needs an Activity context on Lollipop and later; any other Context throws
            // ClassCastException here.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, pairs.toArray(new Pair[pairs.size()]));

            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }
}
