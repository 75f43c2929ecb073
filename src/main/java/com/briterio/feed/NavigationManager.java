/*
 * Routes app URIs with host "feed" to the feed screen and host "image" to the image viewer,
 * returning false for any other host. handle asks getIntent for the intent and starts it. For the
 * feed it first tells the application that the feed menu item is now current, so menu widgets
 * built afterwards can mark it selected.
 */
package com.briterio.feed;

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
import com.briterio.base.util.ActivityUtil;
import com.briterio.base.view.ImageViewActivity;
import com.briterio.feed.presentation.FeedActivity;

public class NavigationManager implements INavigationManager
{
    @Override
    public boolean handle(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle extras, View... sharedViews)
    {
        if ( "feed".equals(uri.getHost()) )
        {
            Intent intent = getIntent(context, uri, extras);
            if ( intent == null )
                return false;

            ((CoreApp)context.getApplicationContext())
                .announceMenuitemChange("com.briterio.feed");
            ActivityUtil.startActivity(context, intent, sharedViews);

            return true;
        }

        if ( "image".equals(uri.getHost()) )
        {
            final Intent intent = getIntent(context, uri, extras);
            // The extras are given to startActivity as its options Bundle, not put into the
            // intent; before Jelly Bean, or when extras are null, the plain call is used.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && extras != null )
            {
                context.startActivity(intent, extras);
            }
            else
                context.startActivity(intent);

            return true;
        }

        return false; // not handled
    }

    @Nullable
    @Override
    public Intent getIntent(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle extras)
    {
        if ( "feed".equals(uri.getHost()) )
        {
            Intent intent = new Intent(context, FeedActivity.class);
            // Starting an activity from a non-Activity context, such as the application, requires
            // NEW_TASK.
            if ( !(context instanceof Activity) )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TOP together with SINGLE_TOP brings an existing FeedActivity forward and
            // finishes the screens above it instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return intent;
        }

        if ( "image".equals(uri.getHost()) )
        {
            Intent intent = new Intent(context, ImageViewActivity.class);
            if ( !(context instanceof Activity) )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        // Any other host yields null, which handle treats as not handled for the feed case.
        return null;
    }
}
