/*
 * Lineup screen where a day selector chooses which LineupDayFragment fills the container; picking
 * a day replaces the fragment and keeps the stage being viewed when it can. On creation it shows
 * the tutorial when the tutorial view decides to, and on each resume it marks the lineup as the
 * current menu item. The options menu has search and adds a radio entry only when the music player
 * module is installed and the current edition's playlist has tracks; that entry opens the "radio"
 * path through the app's URI handling.
 */
package com.briterio.lineup.presentation;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.DaySelectorView;
import com.briterio.base.view.DrawerActivity;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.lineup.R;
import com.briterio.tutorial.view.TutorialView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LineupActivity extends DrawerActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Key passed to the tutorial view to identify the lineup tutorial.
     */
    private static final String TUTORIAL_LINEUP = "TUTORIAL_LINEUP";

    /**
     * Used only to read the selected stage when the day changes; if it has been cleared, the next
     * day opens on the all-stages page.
     */
    private SoftReference<LineupDayFragment> mCurrentFragment;

    /* Menu view */
    DaySelectorView       daySelector;

    private TutorialView mTutorialView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lineup_activity_lineup);

        setToolbarTitle(this.getString(R.string.lineup_title));

        daySelector     = ButterKnife.findById(this, R.id.dayselector);
        mTutorialView   = ButterKnife.findById(this, R.id.tutorialView);

        mTutorialView.showTutorialIfNecessary(TUTORIAL_LINEUP, getTutorialLineupPages());
        // Tracked only when the tutorial actually ended up visible.
        if (mTutorialView.getVisibility() == View.VISIBLE) {
            Analytics.getAnalytics().trackTutorialView("lineup");
        }

        // Selection callbacks are the only path that calls open, so no day is shown until the
        // selector reports one.
        daySelector.setOnItemSelectedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        CoreApp.from(this).announceMenuitemChange("com.briterio.lineup");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);

        if (CoreApp.from(this).hasModule("com.briterio.musicplayer")) {
            // Check if any playlists exist
            Edition edition = DataProviders.from(this).get(EditionDataProvider.class).getEdition();
            // Each link in the chain is null-checked, so the radio entry appears only for a
            // non-empty track array.
            if (edition != null && edition.playlist != null && edition.playlist.tracks != null && edition.playlist.tracks.length != 0) {
                inflater.inflate(R.menu.lineup_menu_radio, menu);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.btn_radio) {
            if (CoreApp.from(this).hasModule("com.briterio.musicplayer")) {
                CoreApp app = CoreApp.from(this);
                Uri uri = app.getUriBuilder()
                             .setPath("radio")
                             .build();

                app.open(this, uri);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void open(@NonNull final EditionDate date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getStartMillis());
        // Date key is day, month and year joined with no padding or separator; Calendar months
        // start at 0, hence +1, so day 5 of the third month gives "53" followed by the year
        // digits.
        Analytics.getAnalytics().trackLineupView(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + Integer.toString(calendar.get(Calendar.MONTH) + 1) + Integer.toString(calendar.get(Calendar.YEAR)));
        LineupDayFragment newFragment;

        // Carries over the previous fragment's stage while it is still reachable; otherwise
        // forDate passes -1, the all-stages page.
        if (mCurrentFragment != null && mCurrentFragment.get() != null) {
            newFragment = LineupDayFragment.forDate(date, mCurrentFragment.get().getCurrentStageId());
        } else {
            newFragment = LineupDayFragment.forDate(date);
        }

        // The transaction below replaces rather than adds, so the container holds one day fragment
        // at a time.
        mCurrentFragment = new SoftReference<>(newFragment);

        // Set the new fragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lineup_container, newFragment)
                .commit();
    }

    //region Dayselector callbacks
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selector's items are EditionDate values; one pick records a pick event here and a
        // view event in open, both with the same date key.
        EditionDate date = (EditionDate) parent.getItemAtPosition(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getStartMillis());
        Analytics.getAnalytics().trackLineupPickDate(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + Integer.toString(calendar.get(Calendar.MONTH) + 1) + Integer.toString(calendar.get(Calendar.YEAR)));
        open(date);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
    //endregion

    //region Tutorial
    public Pair<CharSequence, CharSequence> [] getTutorialLineupPages() {
        // Ten title and body pairs from string resources, in order; the generic array is created
        // raw.
        List<Pair<CharSequence, CharSequence>> items = new ArrayList<>();
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_1), this.getString(R.string.lineup_tutorial_body_1)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_2), this.getString(R.string.lineup_tutorial_body_2)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_3), this.getString(R.string.lineup_tutorial_body_3)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_4), this.getString(R.string.lineup_tutorial_body_4)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_5), this.getString(R.string.lineup_tutorial_body_5)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_6), this.getString(R.string.lineup_tutorial_body_6)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_7), this.getString(R.string.lineup_tutorial_body_7)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_8), this.getString(R.string.lineup_tutorial_body_8)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_9), this.getString(R.string.lineup_tutorial_body_9)));
        items.add(Pair.create(this.getString(R.string.lineup_tutorial_title_10), this.getString(R.string.lineup_tutorial_body_10)));
        return items.toArray(new Pair[items.size()]);
    }
    //endregion


}
