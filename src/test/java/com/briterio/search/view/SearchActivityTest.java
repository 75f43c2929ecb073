/*
 * Searches festival data from the search screen's text field. Setup calls the practical provider's
 * sync and then opens SearchActivity. Each query is typed into the field, and the result titles
 * are read straight from the list adapter.
 */
package com.briterio.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.briterio.SyncedFestivalRule;
import com.briterio.R;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.presentation.ArtistDetailActivity;
import com.briterio.practical.model.provider.PracticalDataProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();
    private SearchActivity mActivity;

    @Before
    public void syncAndOpenSearch() {
        DataProviders.from(RuntimeEnvironment.getApplication()).get(PracticalDataProvider.class).sync();
        mActivity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void partOfAnArtistsNameListsThatArtistAndATapOpensItsPage() {
        // A lower-case fragment spanning two words still matches the artist's full name.
        assertEquals(List.of("The Velvet Foxes"), search("velvet f"));

        // Clicking position 0 opens that artist's page with search as the tracking extra.
        results().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("search", started.getStringExtra("tracking"));

        // An empty query must leave the results empty.
        assertEquals(List.of(), search(""));
    }

    @Test
    public void aPracticalsTitleFindsIt() {
        assertTrue(search("ticket info").contains("Ticket info"));
    }

    private List<String> search(String query) {
        ((EditText) mActivity.findViewById(R.id.edit_search)).setText(query);
        List<String> titles = new ArrayList<>();
        // Reads every item the adapter holds, not only those on screen, each cast to a String
        // title.
        for (int i = 0; i < results().getAdapter().getCount(); i++) {
            titles.add((String) results().getAdapter().getItem(i));
        }
        return titles;
    }

    private ListView results() {
        return mActivity.findViewById(R.id.list_results);
    }
}
