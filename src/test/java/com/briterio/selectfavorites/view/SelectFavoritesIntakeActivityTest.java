package com.briterio.selectfavorites.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterio.DeviceRule;
import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.performers.model.provider.StageDataProvider;
import com.briterio.selectfavorites.R;

import festivalapi.FestivalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectFavoritesIntakeActivityTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();
    private final FestivalApiServer mServer = new FestivalApiServer();

    @Before
    public void sync() throws Exception {
        mServer.start(FestivalApiServer.PORT);
        // The app's first-run upgrade check, which clears stored data, runs before the sync.
        shadowOf(Looper.getMainLooper()).idle();
        DataProviders providers = DataProviders.from(RuntimeEnvironment.getApplication());
        providers.get(EditionDataProvider.class).sync();
        providers.get(StageDataProvider.class).sync();
        providers.get(ArtistDataProvider.class).sync();
    }

    @After
    public void stopApi() {
        mServer.stop();
    }

    @Test
    public void theArtistsTappedAreFavouritedAndDoneClosesTheScreen() {
        CoreApp app = CoreApp.from(RuntimeEnvironment.getApplication());
        Intent intent = app.getIntent(app, app.getUriBuilder().setPath("selectfavorites").build());
        SelectFavoritesIntakeActivity activity = Robolectric.buildActivity(SelectFavoritesIntakeActivity.class, intent).setup().get();
        ViewGroup artists = activity.findViewById(R.id.artists);

        // Living Gallery and Secret Guest are not shown in the intake.
        assertEquals(18, artists.getChildCount());
        assertEquals("Amber Skies", ((TextView) artists.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        artists.getChildAt(0).performClick();
        artists.getChildAt(1).performClick();
        artists.getChildAt(1).performClick();

        FavoritesDataProvider favorites = DataProviders.from(activity).get(FavoritesDataProvider.class);
        assertTrue(favorites.isFavorited(1001));
        assertTrue(favorites.isFavorited(1002));
        assertFalse(favorites.isFavoritedArtist(2));

        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSharedPreferences("com.briterio.selectfavorites.Module", Context.MODE_PRIVATE).getBoolean("Intake.Seen", false));
    }
}
