/*
 * Opens the favourites intake through its selectfavorites deep link, taps artists in the list, and
 * checks the outcome in two places: the favourites provider and the module's private shared
 * preferences.
 */
package com.briterio.selectfavorites.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterio.SyncedFestivalRule;
import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.selectfavorites.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectFavoritesIntakeActivityTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();

    @Test
    public void theArtistsTappedAreFavouritedAndDoneClosesTheScreen() {
        CoreApp app = CoreApp.from(RuntimeEnvironment.getApplication());
        Intent intent = app.getIntent(app, app.getUriBuilder().setPath("selectfavorites").build());
        SelectFavoritesIntakeActivity activity = Robolectric.buildActivity(SelectFavoritesIntakeActivity.class, intent).setup().get();
        ViewGroup artists = activity.findViewById(R.id.artists);

        // Living Gallery and Secret Guest are not shown in the intake.
        assertEquals(18, artists.getChildCount());
        assertEquals("Amber Skies", ((TextView) artists.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        // Row 0 is tapped once and row 1 twice.
        artists.getChildAt(0).performClick();
        artists.getChildAt(1).performClick();
        artists.getChildAt(1).performClick();

        FavoritesDataProvider favorites = DataProviders.from(activity).get(FavoritesDataProvider.class);
        // The asserts pin what those taps leave: performances 1001 and 1002 favourited, and artist
        // 2 not favourited.
        assertTrue(favorites.isFavorited(1001));
        assertTrue(favorites.isFavorited(1002));
        assertFalse(favorites.isFavoritedArtist(2));

        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
        // Done records Intake.Seen in the module's private preferences; the false default would
        // make the assert fail if the flag were never written.
        assertTrue(activity.getSharedPreferences("com.briterio.selectfavorites.Module", Context.MODE_PRIVATE).getBoolean("Intake.Seen", false));
    }
}
