/*
 * build inflates the requested widget, adds it to the parent when one is given, and returns it
 * either way, so a caller without a parent can place it itself. The toggle both reads and drives
 * UserManager's login. The friends row gets a performance id from the config Bundle, falling back
 * to the artist's first performance through ArtistDataProvider, and hands it to
 * FriendsWhoLikeThisLayout. init does nothing, so build needs no prior setup.
 */
package com.briterio.facebookconnect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.model.provider.DataProviders;
import com.briterio.facebookconnect.model.manager.UserManager;
import com.briterio.facebookconnect.view.widget.FriendsWhoLikeThisLayout;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.provider.ArtistDataProvider;

/**
 * Supplies the Facebook switch of Settings ("featuretoggle"), and the friends-who-like-this row for
 * the "artistrecommendationwidget" and "artistwidget" slots, given a performanceId or an artistId
 * (then the artist's performance). Every other slot gets null.
 */
public class WidgetFactory implements com.briterio.base.WidgetFactory
{
    @Override
    public void init(@NonNull Context context) {}

    @Override
    public View build(@NonNull final Context context, @Nullable String slot, @Nullable ViewGroup parent, @Nullable Bundle config)
    {
        if ( FEATURETOGGLE.equals(slot) )
        {
            final UserManager userManager = DataProviders.from(context).get(UserManager.class);
            // Inflated against the parent so it gets fitting layout params, but not attached; it
            // is added only below, when a parent exists.
            CompoundButton toggle = (CompoundButton) LayoutInflater.from(context).inflate(R.layout.facebookconnect_widget_featuretoggle, parent, false);
            // The switch starts on when a stored access token exists, not from the login flag that
            // UserPreferences keeps.
            toggle.setChecked(userManager.getToken().exists());
            // The listener is set after setChecked, so the initial state fires neither logIn nor
            // logOut; only later flips by the user do.
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean on)
                {
                    if ( on )
                        userManager.logIn();
                    else
                        userManager.logOut();
                }
            });

            if ( parent != null )
            {
                parent.addView(toggle);
            }

            return toggle;
        }

        if ( !ARTIST_RECOMMENDATION_WIDGET.equals(slot) && !ARTIST_MUSIC_WIDGET.equals(slot) )
            return null;

        // Either key may be missing, or the Bundle may be null. An explicit performanceId wins
        // over artistId.
        String performanceId = config != null ? config.getString("performanceId") : null;
        String artistId = config != null ? config.getString("artistId") : null;

        if ( performanceId == null && artistId != null )
        {
            // Example: the config holds only artistId "12", and that artist's performances are
            // [P5, P9]; the row is built for P5. An unknown artist, or one with no performances,
            // leaves performanceId null, and the method returns null.
            Artist artist = DataProviders.from(context).get(ArtistDataProvider.class).find(artistId);
            if ( artist != null && artist.performances != null && !artist.performances.isEmpty() )
                performanceId = artist.performances.get(0).getId();
        }

        if ( performanceId != null )
        {
            FriendsWhoLikeThisLayout layout = (FriendsWhoLikeThisLayout) LayoutInflater.from(context).inflate(R.layout.facebookconnect_widget_friendswholikethis, parent, false);

            if ( parent != null )
            {
                parent.addView(layout);
            }

            layout.setPerformanceId(performanceId);

            return layout;
        }

        return null;
    }
}
