/*
 * Turns profile and settings URIs into activity launches. getIntent maps the host, and for profile
 * also the URI text and fragment, to an Intent for SettingsActivity or ProfileActivity with an
 * optional starting tab extra. It returns null for other hosts and for the friends and
 * friends-invite fragments. handle starts that activity and returns whether it did.
 */
package com.briterio.profile;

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

import com.briterio.base.CoreApp;
import com.briterio.base.INavigationManager;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.fullmap.model.provider.MapOptionsProvider;
import com.briterio.pois.model.provider.PoiDataProvider;
import com.briterio.profile.settings.SettingsActivity;
import com.briterio.profile.view.ProfileActivity;

public class NavigationManager implements INavigationManager {

    /**
     * A profile URI with a friends or friends-invite fragment matches the first test, so the
     * settings branch is skipped and the method returns false.
     */
    @Override
    public boolean handle(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle optionsBundle, View... sharedElements)
    {
        if ( "profile".equals(uri.getHost()) )
        {
            if ( !TextUtils.equals(uri.getEncodedFragment(), "friends") && !TextUtils.equals(uri.getEncodedFragment(), "friends-invite"))
            {
                // getIntent is non-null here, because the host and fragment have already passed
                // its own checks. The announced id is the one WidgetFactory compares against to
                // mark the profile menu button selected.
                Intent i = getIntent(context, uri, optionsBundle);
                ((CoreApp)context.getApplicationContext()).announceMenuitemChange( "com.briterio.profile" );

                // startActivity with a Bundle exists from API 16. Below that, or with no bundle,
                // the options are dropped.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && optionsBundle != null)
                    context.startActivity(i, optionsBundle);
                else
                    context.startActivity(i);

                return true;
            }
        }
        else if( TextUtils.equals(uri.getHost(), "settings"))
        {
            Intent intent = new Intent(context, SettingsActivity.class);

            // A non-Activity context, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if(!(context instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // SINGLE_TOP with CLEAR_TOP reuses an existing instance in the task and finishes the
            // activities above it instead of adding another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

            return true;
        }

        return false;
    }

    @Override
    @Nullable
    public Intent getIntent(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle optionsBundle)
    {
        if ( "profile".equals(uri.getHost()) )
        {
            if ( !TextUtils.equals(uri.getEncodedFragment(), "friends") && !TextUtils.equals(uri.getEncodedFragment(), "friends-invite") )
            {
                // This tests the whole URI text, so settings in the path, query or fragment all
                // open SettingsActivity.
                if ( uri.toString().contains("settings") ) {
                    Intent intent = new Intent(context, SettingsActivity.class);

                    if ( !(context instanceof Activity) )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    return intent;
                }
                else
                {
                    Intent intent =  new Intent(context, ProfileActivity.class);

                    if ( !(context instanceof Activity) )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // A fragment matching none of the names below adds no tab extra, and
                    // ProfileActivity then stays on page 0.
                    String tabname = uri.getFragment();

                    if(TextUtils.equals(tabname, "favouriteslist")) {
                        intent.putExtra("tab", 0);
                    }
                    else if(TextUtils.equals(tabname, "settings")) {
                        intent.putExtra("tab", 1);
                    }
                    else if(TextUtils.equals(tabname, "tickets")) {
                        // Tab indexes follow ProfileAdapter's page order: favorites is 0, favorite
                        // POIs is 1 only under the condition below, and the ticket scanner comes
                        // next. So tickets is tab 2 when the POI page exists and tab 1 when it
                        // does not.
                        MapOptionsProvider optionsProvider = DataProviders.from(context).get(MapOptionsProvider.class);

                        if(!CoreApp.from(context).hasModule("com.briterio.explore") ||
                            !DataProviders.from(context).get(PoiDataProvider.class).hasData() ||
                            optionsProvider == null ||
                            optionsProvider.getMapOptions() == null ||
                            !optionsProvider.getMapOptions().published )
                            intent.putExtra("tab", 1);
                        else
                            intent.putExtra("tab", 2);
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    return intent;
                }
            }
        }
        else if ( TextUtils.equals(uri.getHost(), "settings") )
        {
            Intent intent =  new Intent(context, SettingsActivity.class);

            if( !(context instanceof Activity) )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return intent;
        }

        return null;
    }

}
