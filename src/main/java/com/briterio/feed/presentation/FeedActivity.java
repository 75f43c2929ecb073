/*
 * Runs the news-feed screen: a card list under a collapsing app bar, with pull-to-refresh and a
 * first-run tutorial. On creation the app bar fills the screen with the logo centred, and the list
 * is hidden. After two seconds the bar shrinks to its content and the list slides in. Between
 * onResume and onPause the activity is subscribed to the card provider's broadcasts, each of which
 * reloads the list. Every resume except the first also rebuilds the card list on a worker thread.
 * App bar scroll offsets switch the toolbar between an expanded look and a collapsed look.
 */
package com.briterio.feed.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import co.selrania.android.application.util.ScreenUtils;
import co.selrania.android.ui.util.ViewUtilsKt;
import co.selrania.android.utils.network.ConnectivityUtils;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.util.StyleUtil;
import com.briterio.base.view.BriterioSnackbar;
import com.briterio.base.view.DrawerActivity;
import com.briterio.cards.model.provider.CardDataProvider;
import com.briterio.feed.R;
import com.briterio.feed.view.FeedListView;
import com.briterio.intake.view.IntakeActivity;
import com.briterio.search.view.SearchActivity;
import com.briterio.tutorial.view.TutorialView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

public class FeedActivity extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
    private static final String TUTORIAL_FEED = "TUTORIAL_FEED";

    private FeedListView feedlist;
    private ImageView mPracticalBtn;
    private ImageView mSearchBtn;
    /**
     * Set true in onCreate and cleared at the end of every onResume, so only the first resume
     * after creation skips the background updateCardslist call.
     */
    private boolean mShouldSkipRebuild;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TutorialView mTutorialView;
    private AppBarLayout mAppBarLayout;
    private ImageView mImgLogo;
    private CoordinatorLayout mCoordinatorLayout;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Registered with the card provider while the activity is resumed; each broadcast stops the
     * refresh spinner and tells the list to reload its cards.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCardsUpdated();
        }
    };

    /**
     * Keeps onResume from subscribing the receiver twice; onPause resets it after unsubscribing.
     */
    private boolean mIsSubscribed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.feed_activity);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        feedlist = findViewById(R.id.feedlist);

        mCoordinatorLayout = findViewById(R.id.coordinatorLayout);

        mTutorialView = findViewById(R.id.tutorialView);

        mAppBarLayout = findViewById(R.id.appBarLayout);

        mImgLogo = findViewById(R.id.img_logo);

        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mCollapsingToolbarLayout.setContentScrimResource(R.drawable.titlebar_container);
        /*
        * Trigger the scrim visible when the value of scrimVisibleHeightTrigger has been crossed.
        * It corresponds to the height of the toolbar and the status bar with a margin of 16dp on top.
        * */
        mCollapsingToolbarLayout.setScrimVisibleHeightTrigger((int) ScreenUtils.dp2px(this, 16) + getResources().getDimensionPixelSize(R.dimen.feed_toolbar_height) + StyleUtil.getStatusBarPadding(this));
        mCollapsingToolbarLayout.setStatusBarScrimResource(R.drawable.titlebar_container);

        // Runs once the coordinator has been measured and centres the logo in the decor view's
        // spare height. For example, a decor height of 1920 and a coordinator height of 1800 give
        // a translation of 60px; the intro runnable later animates it back to 0.
        ViewUtilsKt.afterLayout(mCoordinatorLayout, view -> {
            float middle = (this.getWindow().getDecorView().getHeight() - view.getHeight()) / 2f;
            mImgLogo.setTranslationY(middle);

            return null;
        });

        mToolbarTitle = findViewById(R.id.txt_toolbar_title);
        mSearchBtn = findViewById(R.id.btn_search);
        mSearchBtn.setOnClickListener(view -> openSearch(view));
        mPracticalBtn = findViewById(R.id.btn_practical);
        mPracticalBtn.setOnClickListener(view -> openPractical(view));

        // The app bar starts at full height, covering the coordinator as a splash; the delayed
        // runnable below switches it to WRAP_CONTENT.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        mAppBarLayout.setLayoutParams(params);

        // The list stays hidden until the intro animation reveals it.
        feedlist.setVisibility(View.GONE);

        mAppBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImgLogo.animate()
                        .translationY(0)
                        .start();

                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(600L);

                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                // The new params apply only at the next layout pass, so the ChangeBounds
                // transition started next still records the full-height bounds as its start state.
                mAppBarLayout.setLayoutParams(params);

                TransitionManager.beginDelayedTransition(mCoordinatorLayout, changeBounds);

                TransitionSet slide = new TransitionSet()
                        .setOrdering(TransitionSet.ORDERING_TOGETHER)
                        .addTransition(
                                new Fade(Fade.IN).setInterpolator(new Interpolator() {
                                    @Override
                                    public float getInterpolation(float v) {
                                        // Maps progress v to (v - 0.25) * 2. For example, 0 gives
                                        // -0.5, 0.25 gives 0, 0.75 gives 1 and 1 gives 1.5, so the
                                        // fade begins a quarter of the way in and reaches full at
                                        // three quarters.
                                        return (v - 0.25f) * 2f;
                                    }
                                })
                        )
                        .addTransition(
                                new Slide(Gravity.BOTTOM)
                        )
                        .setDuration(400L);

                // Children are made INVISIBLE before the transition starts and VISIBLE after it,
                // so the transition sees each of them appear. They then fade in and slide up from
                // the bottom together. Only the children attached at this moment are animated.
                feedlist.setVisibility(View.VISIBLE);
                for (int i = 0; i < feedlist.getChildCount(); i++) {
                    feedlist.getChildAt(i).setVisibility(View.INVISIBLE);
                }
                TransitionManager.beginDelayedTransition(feedlist, slide);
                for (int i = 0; i < feedlist.getChildCount(); i++) {
                    feedlist.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }, 2000L);
        mTutorialView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after 1500 ms, while the list is still hidden. The view is checked
                // afterwards so the analytics event fires only when the tutorial was actually
                // shown.
                mTutorialView.showTutorialIfNecessary(TUTORIAL_FEED, getTutorialFeedPages());
                if (mTutorialView.getVisibility() == View.VISIBLE)
                    Analytics.getAnalytics().trackTutorialView("newsfeed");
            }
        }, 1500L);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Avoid having to rebuild the feed for the first time the activity is resumed
        mShouldSkipRebuild = true;
        // When intake is required, this screen hands over to it and finishes. The two delayed
        // runnables have already been posted by this point.
        if (IntakeActivity.Companion.shouldShowIntake(this)) {
            startActivity(new Intent(this, IntakeActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the removal in onPause, so offset callbacks only arrive while the activity
        // is resumed.
        mAppBarLayout.addOnOffsetChangedListener(this);

        CoreApp.from(this).announceMenuitemChange("com.briterio.feed");

        if (!mIsSubscribed) {
            DataProviders.from(this).get(CardDataProvider.class).subscribe(mUpdateReceiver);
            mIsSubscribed = true;
        }

        if (!mShouldSkipRebuild) {
            //noinspection Convert2Lambda
            new Thread(new Runnable() {
                public void run() {
                    DataProviders.from(FeedActivity.this).get(CardDataProvider.class).updateCardslist();
                }
            }).start();
        }

        mShouldSkipRebuild = false;
        Analytics.getAnalytics().trackNewsFeedView();
    }

    @Override
    public void onRefresh() {
        // With no connection the spinner is stopped at once and a snackbar is shown, and no sync
        // is attempted.
        if (!ConnectivityUtils.hasNetworkConnection(this)) {
            mSwipeRefreshLayout.setRefreshing(false);
            BriterioSnackbar.showInternetSnackBar(mSwipeRefreshLayout);
        } else {
            //noinspection Convert2Lambda
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // A forced sync runs on the AsyncTask's background thread. onPostExecute runs
                    // on the main thread and stops the spinner even if no update broadcast
                    // arrives.
                    DataProviders.from(FeedActivity.this).get(CardDataProvider.class).sync(true);
                    return null;
                }

                @SuppressWarnings("deprecation")
                @Override
                protected void onPostExecute(Void aVoid) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }.execute();
        }
    }

    @Override
    protected void onPause() {
        mAppBarLayout.removeOnOffsetChangedListener(this);

        // The receiver is removed before super.onPause, and the flag is cleared so the next
        // onResume subscribes again.
        DataProviders.from(this).get(CardDataProvider.class).unsubscribe(mUpdateReceiver);
        mIsSubscribed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the list's resources once the activity is destroyed.
        feedlist.close();
    }

    private void onCardsUpdated() {
        // Stops the spinner for any update, whether it came from a pull-to-refresh sync or a
        // resume rebuild.
        mSwipeRefreshLayout.setRefreshing(false);

        feedlist.onCardsUpdated();
    }

    private void openPractical(View view) {
        final CoreApp app = CoreApp.from(this);
        Bundle extras = new Bundle();
        int[] screenPos = new int[2];
        view.getLocationInWindow(screenPos);
        // Passes the button's centre in window coordinates as "cx"/"cy". For example, a left edge
        // at 900 and a width of 96 give cx = 948.
        extras.putInt("cx", screenPos[0] + view.getWidth() / 2);
        extras.putInt("cy", screenPos[1] + view.getHeight() / 2);
        // Opened through the app's URI builder with path "practical" instead of an explicit
        // Intent.
        app.open(this, app.getUriBuilder().setPath("practical").build(), extras);
    }

    private void openSearch(View view) {
        // Sends the same "cx"/"cy" centre extras as openPractical, but starts SearchActivity
        // directly.
        Intent intent = new Intent(this, SearchActivity.class);
        Bundle extras = new Bundle();
        int[] screenPos = new int[2];
        view.getLocationInWindow(screenPos);
        extras.putInt("cx", screenPos[0] + view.getWidth() / 2);
        extras.putInt("cy", screenPos[1] + view.getHeight() / 2);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item ids match the button ids, so findViewById returns the button and its position
        // is used as the centre passed to the opened screen.
        if (item.getItemId() == R.id.btn_practical) {
            openPractical(findViewById(item.getItemId()));
            return true;
        } else if (item.getItemId() == R.id.btn_search) {
            openSearch(findViewById(item.getItemId()));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

        // The offset is 0 when the bar is fully expanded and grows more negative as it collapses.
        // With a height of 600 and a trigger of 250, the collapsed look applies once the bar has
        // scrolled more than 350px, which is the point where the scrim turns visible.
        if (mCollapsingToolbarLayout.getHeight() - mCollapsingToolbarLayout.getScrimVisibleHeightTrigger() < -offset) {
            // replace menu icons
            mSearchBtn.setImageResource(R.drawable.ico_search_android);
            mPracticalBtn.setImageResource(R.drawable.ico_practical_android);

            // show toolbar title
            mToolbarTitle.animate().alpha(1f);

            // hamburger color
            int colorDrawerInt = ContextCompat.getColor(this, R.color.drawer_color);
            mDrawerToggle.getDrawerArrowDrawable().setColor(colorDrawerInt);
        } else {
            // Expanded look: larger icons, a hidden title, and the feed-specific hamburger colour.
            mSearchBtn.setImageResource(R.drawable.ico_search_big_android);
            mPracticalBtn.setImageResource(R.drawable.ico_practical_big_android);
            mToolbarTitle.animate().alpha(0f);

            // hamburger color
            int colorDrawerInt = ContextCompat.getColor(this, R.color.drawer_color_feed);
            mDrawerToggle.getDrawerArrowDrawable().setColor(colorDrawerInt);
        }
    }

    /**
     * Builds ten title/body pairs from string resources in page order. The raw Pair[0] makes
     * toArray return a generic array without an unchecked cast.
     */
    public Pair<CharSequence, CharSequence>[] getTutorialFeedPages() {
        ArrayList<Pair<CharSequence, CharSequence>> tutorialPages = new ArrayList<Pair<CharSequence, CharSequence>>();
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_1), getString(R.string.home_tutorial_body_1)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_2), getString(R.string.home_tutorial_body_2)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_3), getString(R.string.home_tutorial_body_3)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_4), getString(R.string.home_tutorial_body_4)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_5), getString(R.string.home_tutorial_body_5)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_6), getString(R.string.home_tutorial_body_6)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_7), getString(R.string.home_tutorial_body_7)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_8), getString(R.string.home_tutorial_body_8)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_9), getString(R.string.home_tutorial_body_9)));
        tutorialPages.add(Pair.create(getString(R.string.home_tutorial_title_10), getString(R.string.home_tutorial_body_10)));

        return tutorialPages.toArray(new Pair[0]);
    }
}
