package com.briterio.performers.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.briterio.DeviceRule;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.FavoritesDataProvider;

import festivalapi.FestivalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteButtonTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();
    private final FestivalApiServer mServer = new FestivalApiServer();

    @Before
    public void sync() throws Exception {
        mServer.start(FestivalApiServer.PORT);
        DataProviders.from(RuntimeEnvironment.getApplication()).get(ArtistDataProvider.class).sync();
    }

    @After
    public void stopApi() {
        mServer.stop();
    }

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
