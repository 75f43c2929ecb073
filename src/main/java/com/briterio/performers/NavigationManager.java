/*
 * Turns URIs whose host is "artist" into launches of ArtistDetailActivity. getIntent builds the
 * Intent from the URI's first path segment and its tracking and autoplay query values. handle
 * starts that Intent, adding the options bundle when one is given. Any other host makes handle
 * return false and getIntent return null.
 */
package com.briterio.performers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.INavigationManager;
import com.briterio.performers.presentation.ArtistDetailActivity;

import java.util.List;

public class NavigationManager implements INavigationManager
{
    @Override
    public boolean handle(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options, View... anchors)
    {
        // This check matches the one in getIntent, so intent is never null here.
        if("artist".equals(uri.getHost()))
        {
            Intent intent = getIntent(context, uri, options);
            // The startActivity overload that takes a Bundle exists from API 16 onwards, so older
            // devices and null options use the plain call.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && options != null)
            {
                context.startActivity(intent, options);
            }
            else
            {
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    @Nullable
    public Intent getIntent(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options)
    {
        if("artist".equals(uri.getHost()))
        {
            Intent intent = new Intent(context, ArtistDetailActivity.class);
            // Starting an activity from a non-Activity context requires NEW_TASK.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TOP finishes any activities above an existing ArtistDetailActivity, and
            // SINGLE_TOP hands the intent to that instance instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            List<String> pathSegments = uri.getPathSegments();
            // For a URI with host artist and path /42, the string "42" becomes the "id" extra.
            // With no path, no id extra is set.
            if(pathSegments.size() != 0)
            {
                intent.putExtra("id", pathSegments.get(0));
            }

            String tracking = uri.getQueryParameter("tracking");
            if(!TextUtils.isEmpty(tracking))
            {
                intent.putExtra("tracking", tracking);
            }

            // parseBoolean gives false for null or any value other than "true" (case ignored), so
            // the autoplay extra is always present.
            intent.putExtra("autoplay", Boolean.parseBoolean(uri.getQueryParameter("autoplay")));

            return intent;
        }
        return null;
    }
}
