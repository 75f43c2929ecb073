/*
 * Runs a fresh search on every text change: the trimmed query is matched against artists first and
 * then practicals, and each hit adds a display title to the list adapter and a target URI at the
 * same index in a parallel list. A tap looks up the URI by row position and opens it through
 * CoreApp, doing nothing for a row whose target is null. Both lists are cleared together before
 * each search, which keeps their indices aligned.
 */
package com.briterio.search.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.briterio.R;
import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.CoreActivity;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.practical.model.entity.Practical;
import com.briterio.practical.model.provider.PracticalDataProvider;

import java.util.ArrayList;
import java.util.List;

import co.selrania.android.collections.collections.observable.CursorCollection;

/**
 * Searches artists and practicals as the user types. A tap opens the artist's page or the
 * practical.
 */
public class SearchActivity extends CoreActivity implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Titles shown by the list; index i here always matches index i of mTargets.
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * An entry is null for an artist with no performance, so tapping that row does nothing.
     */
    private final List<Uri> mTargets = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        injectViews();

        EditText field = findViewById(R.id.edit_search);
        ListView results = findViewById(R.id.list_results);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        results.setAdapter(mAdapter);
        results.setOnItemClickListener(this);
        // The listener is added after the adapter is set, because search writes to mAdapter on the
        // first text change.
        field.addTextChangedListener(this);

        Analytics.getAnalytics().trackSearchView();
    }

    private void search(String query) {
        // Both lists are cleared before the empty check, so erasing the query empties the list
        // instead of leaving old hits.
        mAdapter.clear();
        mTargets.clear();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        CoreApp app = CoreApp.from(this);
        DataProviders providers = DataProviders.from(this);
        ArtistDataProvider artists = providers.get(ArtistDataProvider.class);

        CursorCollection<Artist> foundArtists = artists.search(query);
        for (int i = 0; i < foundArtists.size(); i++) {
            Artist artist = foundArtists.getItem(i);
            // The artist page path uses the id of the first performance returned, not the artist
            // id: an artist whose first performance has id 42 gets path "artist/42" with
            // tracking=search.
            CursorCollection<Performance> performances = artists.getByArtists(String.valueOf(artist.id));
            Uri target = performances.size() == 0 ? null
                    : app.getUriBuilder().setPath("artist/" + performances.getItem(0).id).setParam("tracking", "search").build();
            // Each per-artist cursor is closed as soon as it is read, and the outer cursors are
            // closed after their loops.
            performances.close();
            // The artist is listed even with a null target.
            add(artist.name, target);
        }
        foundArtists.close();

        CursorCollection<Practical> practicals = providers.get(PracticalDataProvider.class).search(query);
        for (int i = 0; i < practicals.size(); i++) {
            Practical practical = practicals.getItem(i);
            // Practical targets carry no tracking parameter.
            add(practical.title, app.getUriBuilder().setPath("practical/" + practical.id).build());
        }
        practicals.close();
    }

    /**
     * The only place either list grows, so the two stay the same length.
     */
    private void add(String title, @Nullable Uri target) {
        mAdapter.add(title);
        mTargets.add(target);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mTargets directly because rows and targets were added in step.
        Uri target = mTargets.get(position);
        if (target != null) {
            CoreApp.from(this).open(this, target);
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Trimming makes whitespace-only input count as empty, which clears the results. The
        // search runs synchronously on each change.
        search(text.toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
