/*
 * Shows the festival schedule one day at a time. The day selector chooses an EditionDate, and its
 * stages from StageDataProvider are loaded into ScheduleLayout; an empty view replaces the
 * schedule when the layout reports no data. A toolbar button toggles a favorites-only filter. A
 * stage reorder panel, shown over an overlay, saves the new stage order to UserPreferences and
 * forces the current day to reload. mPreviousDate stops reloadDate from reopening an unchanged day
 * unless forced, and the overlay's visibility acts as the panel's open flag.
 */
package com.briterio.schedule.presentation;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import co.selrania.android.application.util.ScreenUtils;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.analytics.BriterioAnalytics;
import com.briterio.base.model.preferences.UserPreferences;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.DaySelectorView;
import com.briterio.base.view.DrawerActivity;
import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.performers.model.database.entity.Stage;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.performers.model.provider.StageDataProvider;
import com.briterio.schedule.R;
import com.briterio.schedule.reordering.StageReorderView;
import com.briterio.schedule.reordering.StagesListAdapter;
import com.briterio.schedule.view.ScheduleLayout;
import com.briterio.tutorial.view.TutorialView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheduleActivity extends DrawerActivity implements AdapterView.OnItemSelectedListener, ScheduleLayout.ScheduleScrollListener, StagesListAdapter.OnStageReorderedListener
{
    /**
     * Keys passed to showTutorialIfNecessary; each one names a separate tutorial.
     */
    private static final String TUTORIAL_SCHEDULE = "TUTORIAL_SCHEDULE";
    private static final String TUTORIAL_REORDER = "TUTORIAL_REORDER";

    DaySelectorView daySelector;
    ScheduleLayout schedule;
    View empty;

    /**
     * The date last opened, compared with equals in reloadDate. It is null until the first open,
     * so the first selection always loads.
     */
    private EditionDate mPreviousDate;
    /**
     * Flipped by the favorites menu item. It is read both when toggling and in open, so the filter
     * carries over to newly opened days.
     */
    private boolean mFavoritesOnly = false;
    private StageReorderView mStageReorderView;
    private TutorialView mTutorialView;
    private View mOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.schedule_activity_schedule);
        setToolbarTitle("");

        mTutorialView = ButterKnife.findById(this, R.id.tutorialView);
        // Visibility is read immediately after this call to decide whether a tutorial view gets
        // tracked.
        mTutorialView.showTutorialIfNecessary(TUTORIAL_SCHEDULE, getSchedulePages());

        if (mTutorialView.getVisibility() == View.VISIBLE)
        {
            Analytics.getAnalytics().trackTutorialView("schedule");
        }

        daySelector = ButterKnife.findById(this, R.id.dayselector);
        daySelector.setOnItemSelectedListener(this);
        daySelector.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP is checked, so down and move events still reach the selector.
                // Returning true while the panel is open consumes the tap, so the tap just closes
                // the panel.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(isReorderDialogOpened()){
                        hideReorderDialog();
                        return true;
                    }
                }
                return false;
            }
        });

        schedule = ButterKnife.findById(this, R.id.scheduleLayout);
        empty = ButterKnife.findById(this, R.id.txt_empty);
        mOverlay = ButterKnife.findById(this, R.id.overlay);

        //Reordering
        mStageReorderView = ButterKnife.findById(this, R.id.list_stages);
        mStageReorderView.setOnStageReorderedListener(this);

        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideReorderDialog();
            }
        });

        // The toolbar height is only known after layout. The listener removes itself on its first
        // call, so the offset is set once. API 16 and above use the newer removal method; older
        // versions use the deprecated name.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //noinspection deprecation
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int height = mToolbar.getMeasuredHeight();
                schedule.setStageListOffset(height);
            }
        });
    }

    @Override
    public void onStagesReordered(List<Stage> stages) {
        // Converts the reordered stages into their ids in display order; for example, stages B
        // then A are stored as ["B", "A"]. reloadDate(true) then reopens the same day even though
        // mPreviousDate still equals it, so the new order is shown.
        String[] result = new String[stages.size()];
        for(int i = 0, c = stages.size(); i < c;i++){
            result[i] = stages.get(i).getId();
        }
        UserPreferences.setStagesOrder(this, result);
        reloadDate(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The scroll listener is set here and cleared in onPause, so the toolbar only animates
        // while the activity is resumed.
        schedule.setScheduleScrollListener(this);
        schedule.onResume();

        // Mark the schedule as the current menu item
        CoreApp.from(this).announceMenuitemChange("com.briterio.schedule");

        // This runs on every resume, including after a rotation recreates the activity, so each
        // orientation the user uses is tracked.
        final boolean portrait = ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT;
        final BriterioAnalytics.ScheduleOrientationChangedOrientation orientation;

        if (portrait)
        {
            orientation = BriterioAnalytics.ScheduleOrientationChangedOrientation.PORTRAIT;
        }
        else
        {
            orientation = BriterioAnalytics.ScheduleOrientationChangedOrientation.LANDSCAPE;
        }

        Analytics.getAnalytics().trackScheduleOrientationChanged(orientation);
    }

    @Override
    protected void onPause()
    {
        schedule.setScheduleScrollListener(null);

        super.onPause();
    }

    private void open(@Nullable EditionDate date)
    {
        // A null date leaves the current screen untouched.
        if (date != null)
        {
            List<Stage> stages = DataProviders.from(this).get(StageDataProvider.class).getStagesForDay(date.id);
            // The return value decides between the schedule and the empty view; false hides the
            // schedule entirely.
            boolean hasData = schedule.open(date, stages);

            if (hasData)
            {
                empty.setVisibility(View.GONE);
                schedule.setVisibility(View.VISIBLE);
            }
            else
            {
                empty.setVisibility(View.VISIBLE);
                schedule.setVisibility(View.GONE);
            }

            // The filter is reapplied after every open. null is passed when the filter is off.
            if (mFavoritesOnly)
            {
                schedule.setFavoriteIds(DataProviders.from(this).get(FavoritesDataProvider.class).getFavorites());
            }
            else
            {
                schedule.setFavoriteIds(null);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selector's adapter must hold EditionDate items, because the item is cast without a
        // check.
        EditionDate date = (EditionDate) parent.getItemAtPosition(position);

        Calendar cal = Calendar.getInstance();
        // The tracked string is day, month and year as 2, 2 and 4 digits. Calendar.MONTH is
        // zero-based, hence the +1: DAY_OF_MONTH 5 with MONTH 2 gives "0503" followed by the year.
        cal.setTimeInMillis(date.getStartMillis());

        // Track the specific date
        Analytics.getAnalytics().trackSchedulePickDate(String.format(Locale.ENGLISH, "%02d%02d%04d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)));

        // The date is reloaded without force, so picking the day that is already open only sends
        // analytics.
        reloadDate(false);
    }

    private void reloadDate(boolean force){
        // The date is read from the selector rather than passed in, so this also works when called
        // after a reorder.
        EditionDate date = (EditionDate) daySelector.getItemAtPosition(daySelector.getSelectedItemPosition());

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getStartMillis());

        // Track the specific date
        if (mFavoritesOnly)
        {
            Analytics.getAnalytics().trackScheduleFavoritesView(String.format(Locale.ENGLISH, "%02d%02d%04d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)));
        }
        else
        {
            Analytics.getAnalytics().trackScheduleView(String.format(Locale.ENGLISH, "%02d%02d%04d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)));
        }

        // Only a real change of day updates the reorder list's current day. A forced reload comes
        // from reordering the day already shown.
        if (!date.equals(mPreviousDate) || force)
        {
            if(!force){
                mStageReorderView.setCurrentDay(date.id);
            }
            open(date);

            // Updated only when a day is actually opened.
            mPreviousDate = date;
        }
    }

    @Override
    public void onStartScroll() {
        // Shifting up by the full height moves the toolbar completely off the top. onStopScroll
        // brings it back over the same 250 ms.
        mToolbar.animate().translationY(-mToolbar.getHeight()).setDuration(250);
    }

    @Override
    public void onStopScroll() {
        mToolbar.animate().translationY(0).setDuration(250);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuInflater inflater = getMenuInflater();
        // Both menu resources are inflated into the same menu, the search items before the
        // schedule items.
        inflater.inflate(R.menu.search_menu, menu);
        inflater.inflate(R.menu.schedule_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.btn_favorites)
        {
            // The icon and title show the new state. The filter is applied to the current day
            // without reopening it.
            mFavoritesOnly = !mFavoritesOnly;

            item.setIcon(mFavoritesOnly ? R.drawable.ico_heart_color_active : R.drawable.ico_heart_color_inactive);
            item.setTitle(mFavoritesOnly ? R.string.schedule_btn_favorites_enabled : R.string.schedule_btn_favorites_disabled);

            if (mFavoritesOnly)
            {
                schedule.setFavoriteIds(DataProviders.from(this).get(FavoritesDataProvider.class).getFavorites());
            }
            else
            {
                schedule.setFavoriteIds(null);
            }

            return true;
        }else if(item.getItemId() == R.id.btn_reorder){
            if(isReorderDialogOpened()){
                hideReorderDialog();
            }else{
                showReorderDialog();
            }
            return true;
        } else
        {
            // Any other item falls through to DrawerActivity's handling.
            return super.onOptionsItemSelected(item);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void showReorderDialog(){
        Analytics.getAnalytics().trackScheduleEditStageSelect();

        // The overlay is made visible first, because isReorderDialogOpened reads its visibility.
        mOverlay.setVisibility(View.VISIBLE);
        mTutorialView.showTutorialIfNecessary(TUTORIAL_REORDER, getReorderPages());

        if (mTutorialView.getVisibility() == View.VISIBLE)
        {
            Analytics.getAnalytics().trackTutorialView("reorder");
        }

        // The pivot sits near the top-right corner, so the panel grows from there. For example, a
        // 400 px wide panel gets pivot x 380.
        ViewCompat.setPivotX(mStageReorderView, mStageReorderView.getWidth() * 0.95f);
        ViewCompat.setPivotY(mStageReorderView, mStageReorderView.getHeight() * 0.05f);

        // The panel starts at 85% scale and fully transparent, then grows to full size and opacity
        // over 150 ms.
        mStageReorderView.setVisibility(View.VISIBLE);
        mStageReorderView.setScaleX(0.85f);
        mStageReorderView.setScaleY(0.85f);
        mStageReorderView.setAlpha(0.0f);
        ViewCompat.animate(mStageReorderView)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(0)
                .setDuration(150);
    }

    private void hideReorderDialog(){
        // Hiding the overlay marks the panel closed at once, before the exit animation ends.
        mOverlay.setVisibility(View.GONE);
        mTutorialView.hideTutorial(null);

        // The panel is reset to visible at full scale, so the exit animation always shrinks from
        // full size.
        mStageReorderView.setVisibility(View.VISIBLE);
        mStageReorderView.setScaleX(1.0f);
        mStageReorderView.setScaleY(1.0f);

        ViewCompat.animate(mStageReorderView)
                .scaleX(0.85f)
                .scaleY(0.85f)
                .alpha(0.0f)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(0)
                .setDuration(150)
                .withEndAction(new Runnable() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void run() {
                        // INVISIBLE rather than GONE keeps the panel laid out, so the next
                        // showReorderDialog reads its real width and height for the pivot.
                        mStageReorderView.setVisibility(View.INVISIBLE);
                    }
                });
    }

    private boolean isReorderDialogOpened(){
        return mOverlay.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open reorder panel first; only otherwise does it leave the screen.
        if(isReorderDialogOpened()){
            hideReorderDialog();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    /**
     * Ten title/body pages for the schedule tutorial. Converting to a generic array needs the raw
     * Pair[] and the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public Pair<CharSequence, CharSequence>[] getSchedulePages()
    {
        ArrayList<Pair<CharSequence, CharSequence>> pages = new ArrayList<>();

        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_1), getString(R.string.schedule_tutorial_body_1)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_2), getString(R.string.schedule_tutorial_body_2)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_3), getString(R.string.schedule_tutorial_body_3)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_4), getString(R.string.schedule_tutorial_body_4)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_5), getString(R.string.schedule_tutorial_body_5)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_6), getString(R.string.schedule_tutorial_body_6)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_7), getString(R.string.schedule_tutorial_body_7)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_8), getString(R.string.schedule_tutorial_body_8)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_9), getString(R.string.schedule_tutorial_body_9)));
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_title_10), getString(R.string.schedule_tutorial_body_10)));

        return pages.toArray(new Pair[pages.size()]);
    }

    /**
     * A single title/body page shown the first time the reorder panel opens.
     */
    @SuppressWarnings("unchecked")
    public Pair<CharSequence, CharSequence>[] getReorderPages()
    {
        ArrayList<Pair<CharSequence, CharSequence>> pages = new ArrayList<>();
        pages.add(Pair.<CharSequence, CharSequence>create(getString(R.string.schedule_tutorial_reorder_title), getString(R.string.schedule_tutorial_reorder_body)));

        return pages.toArray(new Pair[pages.size()]);
    }
}
