/*
 * Checks the profile screen's My Artists list. Favourites set through the data provider before the
 * activity is built appear under day headers. With no favourites, an empty state offers a way to
 * the lineup. The grouped adapter counts headers and performances together in one run of
 * positions.
 */
package com.briterio.profile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briterio.SyncedFestivalRule;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.lineup.presentation.LineupActivity;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.profile.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.selrania.android.collections.bindable.adapters.grouped.BindableGroupedRecycleViewAdapter;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();

    @Test
    public void myArtistsListsTheFavouritesUnderTheirDays() {
        FavoritesDataProvider favorites = DataProviders.from(RuntimeEnvironment.getApplication()).get(FavoritesDataProvider.class);
        // Marked in the order 1003, 1005, 1001, so the list order shown below cannot come from
        // insertion order.
        for (int id : new int[] {1003, 1005, 1001}) {
            favorites.setFavorited(id, true);
        }

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FavoritesView list = activity.findViewById(R.id.favorites);
        BindableGroupedRecycleViewAdapter<?> adapter = (BindableGroupedRecycleViewAdapter<?>) list.getAdapter();

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyContainer).getVisibility());
        // Two day headers and three performances give five positions: 0 Friday, 1 and 2 its
        // performances, 3 Saturday, 4 its performance.
        assertEquals(5, adapter.getItemCount());
        assertEquals("Friday", ((TextView) list.getChildAt(0)).getText().toString());
        // Within Friday, 1001 comes before 1005, though 1005 was favourited first.
        assertEquals(1001, ((Performance) adapter.getChildItem(1)).id);
        assertEquals(1005, ((Performance) adapter.getChildItem(2)).id);
        assertEquals("Saturday", ((TextView) list.getChildAt(3)).getText().toString());
        assertEquals(1003, ((Performance) adapter.getChildItem(4)).id);
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void withoutFavouritesTheEmptyStateOpensTheLineup() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.favorites).getVisibility());

        // The add button on the empty state starts LineupActivity once the main looper has been
        // idled.
        activity.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LineupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
