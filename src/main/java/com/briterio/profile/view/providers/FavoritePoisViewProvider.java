/*
 * Builds the "places" page of the profile. Its title comes from a string resource and its content
 * view comes from the explore module's "favoritepois" widget, obtained through CoreApp. When that
 * widget exists, its add button opens the "poilist" path from the app's URI builder. If the host
 * activity's drawer is open, the drawer is closed first. Selecting the page sends one analytics
 * event.
 */
package com.briterio.profile.view.providers;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.view.DrawerActivity;
import com.briterio.profile.R;
import com.briterio.profile.view.FavoritesView;

public class FavoritePoisViewProvider implements IProfileViewProvider
{
    @Nullable
    private TextView txtEmpty;
    @Nullable
    private FavoritesView favoritesView;

    @NonNull
    @Override
    public CharSequence getPageTitle(@NonNull Context context) {
        return context.getString(R.string.profile_title_places);
    }

    @NonNull
    @Override
    public View inflate(@NonNull ViewGroup container) {
        final Context context = container.getContext();

        // getWidget may return null. In that case no listener is attached and null is handed back
        // unchanged.
        final View result = CoreApp.from(context).getWidget(context, "com.briterio.explore", "favoritepois", container, null);

        if (result != null)
        {
            // The widget's layout must contain a view with id btn_add, because the findViewById
            // result is used without a null check.
            result.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Handler is created inside a click callback, so it binds to the UI
                    // thread's looper and run() executes there too.
                    Handler handler = new Handler();
                    int delay = 0;
                    // With an open drawer, the drawer is closed and navigation waits 250 ms so the
                    // drawer has time to close. Otherwise the delay is 0, which still defers
                    // navigation to a later message.
                    if(context instanceof DrawerActivity){
                        if(((DrawerActivity) context).isDrawerOpened()){
                            delay = 250;
                            ((DrawerActivity) context).closeDrawer();
                        }
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This cast requires the application object to be a CoreApp.
                            CoreApp app = (CoreApp)context.getApplicationContext();

                            app.open(context, app.getUriBuilder().setPath("poilist").build());
                        }
                    }, delay);
                }
            });
        }

        return result;
    }

    @Nullable
    @Override
    @SuppressWarnings("ConstantConditions")
    public String getPageAnchor(@NonNull Context context) {
        return "places";
    }

    @Override
    public void onPageSelected() {
        Analytics.getAnalytics().trackMyPlacesView();
    }
}
