package com.briterio.performers.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.briterio.SyncedFestivalRule;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.model.provider.FavoritesDataProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteButtonTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();

    @Test
    public void inArtistModeATapFavouritesTheArtistAndASecondTapUnfavouritesIt() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        FavoriteButton heart = new FavoriteButton(activity);
        heart.setTrackingInfo("Amber Skies", "recommendation-card");
        activity.setContentView(heart);
        heart.bindArtist(1);
        FavoritesDataProvider favorites = DataProviders.from(activity).get(FavoritesDataProvider.class);

        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heart.isSelected());
        assertTrue(favorites.isFavorited(1001));
        assertTrue(favorites.isFavorited(1002));

        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(heart.isSelected());
        assertFalse(favorites.isFavoritedArtist(1));
        screen.pause().stop().destroy();
    }
}
