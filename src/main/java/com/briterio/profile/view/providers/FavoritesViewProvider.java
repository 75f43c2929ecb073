/*
 * Builds the artists page of the profile from the local profile_view_myartists layout. Each page
 * shows either an empty state or the favorites list together with a widget container, depending on
 * the list's item count. The same three-view visibility rule is applied once during inflate from
 * the adapter's current count, and again on every onAdapterCountChanged callback. The add button
 * opens the "lineup" path, first closing an open drawer. When the musicplayer module is present,
 * its "favorites" widget is requested into the widget container.
 */
package com.briterio.profile.view.providers;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.view.DrawerActivity;
import com.briterio.profile.R;
import com.briterio.profile.view.FavoritesView;

public class FavoritesViewProvider implements IProfileViewProvider
{
    /**
     * Parent for the musicplayer module's widget. It is visible exactly when the favorites list is
     * visible.
     */
    private ViewGroup mSpotifyWidgetContainer;
    private ViewGroup mEmptyContainer;
    private FavoritesView mFavoritesView;
    private View mBtnEmpty;

    @NonNull
    @Override
    public CharSequence getPageTitle(@NonNull Context context) {
        return context.getString(R.string.profile_title_artists);
    }

    @NonNull
    @Override
    public View inflate(@NonNull final ViewGroup container) {
        final Context context = container.getContext();

        // attachToRoot is false here because the view is added to the container explicitly at the
        // end of inflate.
        final View result = LayoutInflater.from(context).inflate(R.layout.profile_view_myartists, container, false);

        // None of the four lookups is null-checked, so the layout must define all four ids.
        mSpotifyWidgetContainer = ButterKnife.findById(result,R.id.spotify_widget_container);
        mEmptyContainer = ButterKnife.findById(result,R.id.emptyContainer);
        mFavoritesView = ButterKnife.findById(result,R.id.favorites);
        mBtnEmpty = ButterKnife.findById(result,R.id.btn_add);

        mBtnEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same drawer handling as the places page: 250 ms delay only when an open drawer
                // is being closed, 0 otherwise.
                Handler handler = new Handler();
                int delay = 0;
                if(context instanceof DrawerActivity){
                    if(((DrawerActivity) context).isDrawerOpened()){
                        delay = 250;
                        ((DrawerActivity) context).closeDrawer();
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CoreApp app = (CoreApp)context.getApplicationContext();

                        app.open(context, app.getUriBuilder().setPath("lineup").build());
                    }
                }, delay);
            }
        });

        // Keeps visibility in step with later adapter changes. A count of 0 shows only the empty
        // container; any other count, for example 3, hides it and shows the list and the widget
        // container.
        mFavoritesView.setEventListener(new FavoritesView.EventListener() {
            @Override
            public void onAdapterCountChanged(int count) {
                if(count == 0){
                    mEmptyContainer.setVisibility(View.VISIBLE);
                    mSpotifyWidgetContainer.setVisibility(View.GONE);
                    mFavoritesView.setVisibility(View.GONE);
                }else{
                    mEmptyContainer.setVisibility(View.GONE);
                    mSpotifyWidgetContainer.setVisibility(View.VISIBLE);
                    mFavoritesView.setVisibility(View.VISIBLE);
                }
            }
        });

        // A null adapter falls into the else branch, so the list is shown rather than the empty
        // state. Only an adapter that exists and holds 0 items gives the empty state.
        if(mFavoritesView.getAdapter() != null
                && mFavoritesView.getAdapter().getItemCount() == 0){
            mEmptyContainer.setVisibility(View.VISIBLE);
            mSpotifyWidgetContainer.setVisibility(View.GONE);
            mFavoritesView.setVisibility(View.GONE);
        }else{
            mEmptyContainer.setVisibility(View.GONE);
            mSpotifyWidgetContainer.setVisibility(View.VISIBLE);
            mFavoritesView.setVisibility(View.VISIBLE);
        }

        // The return value of getWidget is not kept, so the widget only appears if getWidget
        // attaches it to mSpotifyWidgetContainer itself.
        if (CoreApp.from(context).hasModule("com.briterio.musicplayer"))
        {
            CoreApp.from(context).getWidget(context, "com.briterio.musicplayer", "favorites", mSpotifyWidgetContainer, null);
        }

        // After this call the view already has a parent, so a caller that adds it to a container
        // again would get an IllegalStateException from ViewGroup.
        container.addView(result);

        return result;
    }

    @Nullable
    @Override
    @SuppressWarnings("ConstantConditions")
    public String getPageAnchor(@NonNull Context context) {
        return "favouriteslist";
    }

    @Override
    public void onPageSelected() {
        Analytics.getAnalytics().trackMyArtistsView();
    }
}
