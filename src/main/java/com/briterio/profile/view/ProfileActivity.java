/*
 * Hosts the profile screen: a ViewPager whose pages come from view providers chosen once in
 * ProfileAdapter, with a tab strip that is hidden when there is only one page. An optional tab
 * extra, written by NavigationManager, picks the starting page. Whenever a page is selected or the
 * activity resumes, the current provider's onPageSelected runs. Back presses go first to the
 * visible page if it is a BackPressHandler, and when the user is logged in to Facebook the toolbar
 * title shows their name.
 */
package com.briterio.profile.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.briterio.base.BackPressHandler;
import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.model.preferences.UserPreferences;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.BriterioTabLayout;
import com.briterio.base.view.DrawerActivity;
import com.briterio.fullmap.model.provider.MapOptionsProvider;
import com.briterio.pois.model.provider.PoiDataProvider;
import com.briterio.profile.R;
import com.briterio.profile.view.providers.FavoritePoisViewProvider;
import com.briterio.profile.view.providers.FavoritesViewProvider;
import com.briterio.profile.view.providers.IProfileViewProvider;
import com.briterio.profile.view.providers.TicketScannerViewProvider;
import com.briterio.tutorial.view.TutorialView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ProfileActivity extends DrawerActivity implements ViewPager.OnPageChangeListener
{
    ViewPager pager;
    BriterioTabLayout tabs;

    private TutorialView mTutorialView;
    private static final String TUTORIAL_PROFILE = "TUTORIAL_PROFILE";


    // Dev LifeCycle // ------------------------------------------------------------------------------------------------------------------------------------------------------ //

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_activity_profile);

        mTutorialView = ButterKnife.findById(this, R.id.tutorialView);
        mTutorialView.showTutorialIfNecessary(TUTORIAL_PROFILE, getTutorialProfilePages());

        // Analytics counts a tutorial view only when showTutorialIfNecessary has left the view
        // visible.
        if (mTutorialView.getVisibility() == View.VISIBLE)
            Analytics.getAnalytics().trackTutorialView("profile");

        pager = ButterKnife.findById(this, R.id.pager);
        tabs = ButterKnife.findById(this, R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_FIXED);

        ProfileAdapter adapter = new ProfileAdapter(this);
        pager.setAdapter(adapter);
        // There are at most three pages, so a limit of 2 keeps every page alive and providers are
        // not inflated again on swipes.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(this);
        tabs.setupWithViewPager(pager);

        // -1 marks a missing extra, which leaves the pager on page 0. An index past the last page
        // is clamped by setCurrentItem, so tab 2 with two pages selects page 1.
        int tab = getIntent().getIntExtra("tab", -1);
        if(tab != -1)
            pager.setCurrentItem(tab);

        // Favorites is the only page that is always present, so the tabs show only when the POI
        // page or the ticket scanner adds a second page.
        if ( adapter.getCount() < 2 )
        {
            tabs.setVisibility(View.GONE);
        }
        else
            tabs.setVisibility(View.VISIBLE);

    }

    // Helpers // ------------------------------------------------------------------------------------------------------------------------------------------------------ //

    private Pair<CharSequence, CharSequence>[] getTutorialProfilePages()
    {
        List<Pair<CharSequence, CharSequence>> items = new ArrayList<>();

        items.add(Pair.create(getString(R.string.profile_tutorial_title_1), getString(R.string.profile_tutorial_body_1)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_2), getString(R.string.profile_tutorial_body_2)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_3), getString(R.string.profile_tutorial_body_3)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_4), getString(R.string.profile_tutorial_body_4)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_5), getString(R.string.profile_tutorial_body_5)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_6), getString(R.string.profile_tutorial_body_6)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_7), getString(R.string.profile_tutorial_body_7)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_8), getString(R.string.profile_tutorial_body_8)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_9), getString(R.string.profile_tutorial_body_9)));
        items.add(Pair.create(getString(R.string.profile_tutorial_title_10), getString(R.string.profile_tutorial_body_10)));

        // Ten title and body pairs, in tutorial order, copied into a raw Pair array, which is an
        // unchecked conversion to the declared return type.
        return items.toArray(new Pair[items.size()]);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if ( UserPreferences.isFacebookLoggedIn(this) )
        {
            String firstname = UserPreferences.getFacebookFirstname(this);

            // An empty first name falls back to the generic title even when logged in. Otherwise
            // the first and last name are joined with a space and a missing last name reads as
            // empty, so Ann with no last name shows as "Ann ".
            setToolbarTitle(TextUtils.isEmpty(firstname) ? getString(R.string.profile_title) : firstname + " " + UserPreferences.getFacebookLastname(this, ""));
        }
        else
        {
            setToolbarTitle(getString(R.string.profile_title));
        }

        // The id is re-announced on every resume, so the menu button built by WidgetFactory is
        // marked selected again once this screen is back in front.
        CoreApp.from(this).announceMenuitemChange("com.briterio.profile");

        // The pager does not report the current page again on resume, so the current provider's
        // onPageSelected is called here directly.
        if ( pager.getAdapter().getCount() != 0 )
            ((ProfileAdapter)pager.getAdapter()).getViewProvider(pager.getCurrentItem()).onPageSelected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.search_menu, menu);

        // The search menu is always added. The settings item appears only when the music player or
        // Facebook connect module is present.
        if ( CoreApp.from(this).hasModule("com.briterio.musicplayer") ||
             CoreApp.from(this).hasModule("com.briterio.facebookconnect") )
            inflater.inflate(R.menu.profile_menu_settings, menu);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if ( item.getItemId() == R.id.btn_settings )
        {
            CoreApp app = CoreApp.from(this);
            // The URI is opened through CoreApp. In NavigationManager, any profile-host URI whose
            // text contains settings resolves to SettingsActivity.
            app.open(this, app.getUriBuilder().setPath("profile/settings").build());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Give the correct view the chance to handle onBackPressed() first
        // Check which page is currently visible by checking if they are inside the view pager bounds.
        boolean isHandled = false;

        if ( pager != null )
        {
            // The first child whose global visible rectangle lies inside the pager's rectangle
            // counts as the visible page. The loop stops at that child even when it is not a
            // BackPressHandler or does not consume the press.
            Rect fragmentViewBounds = new Rect();
            pager.getGlobalVisibleRect(fragmentViewBounds);

            Rect viewBounds = new Rect();
            for ( int i = 0; i < pager.getChildCount(); i++ )
            {
                View child = pager.getChildAt(i);
                child.getGlobalVisibleRect(viewBounds);
                if ( fragmentViewBounds.contains(viewBounds) )
                {
                    if ( (child instanceof BackPressHandler) && ((BackPressHandler)child).onBackPressed() )
                        isHandled = true;

                    break;
                }
            }
        }

        // The inherited back handling runs only when no page consumed the press.
        if ( !isHandled )
            super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if ( pager != null )
        {
            // This removes the listener added in onCreate. The null check covers a destroy that
            // happens before pager was assigned.
            pager.removeOnPageChangeListener(this);
        }
    }

    // PageChangeListener // ------------------------------------------------------------------------------------------------------------------------------------------- //

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position)
    {
        // getCurrentItem is used instead of position; both name the page that was just selected.
        if ( pager.getAdapter().getCount() != 0 )
            ((ProfileAdapter)pager.getAdapter()).getViewProvider(pager.getCurrentItem()).onPageSelected();
    }

    // Subclasses // --------------------------------------------------------------------------------------------------------------------------------------------------- //

    public static class ProfileAdapter extends PagerAdapter
    {
        /**
         * The order of this list is the page order and the meaning of the tab extra: favorites
         * first, then POIs, then the ticket scanner. Each later page moves down one index when an
         * earlier optional page is absent.
         */
        private List<IProfileViewProvider> mProviders = new Vector<>();
        private Context mContext;

        public ProfileAdapter(@NonNull Context context)
        {
            super();
            // Only the application context is kept, and it is used to resolve page titles.
            mContext = context.getApplicationContext();

            // Always show the favorites
            mProviders.add(new FavoritesViewProvider());

            MapOptionsProvider optionsProvider = DataProviders.from(context).get(MapOptionsProvider.class);

            // This is the same condition NavigationManager checks for the tickets tab, and that
            // tab index stays correct only while the two conditions match.
            if ( CoreApp.from(context).hasModule("com.briterio.explore") &&
                 DataProviders.from(context).get(PoiDataProvider.class).hasData() &&
                 optionsProvider != null && optionsProvider.getMapOptions() != null && optionsProvider.getMapOptions().published )
            {
                mProviders.add(new FavoritePoisViewProvider());
            }

            if ( CoreApp.from(context).hasModule("com.briterio.ticketscanner") )
            {
                mProviders.add(new TicketScannerViewProvider());
            }
        }

        // Public // ---------------------------------------------------------------------------------------------------------------------------------------------------- //

        public IProfileViewProvider getViewProvider(int position)
        {
            // position must lie in 0 to getCount() minus 1; the list throws for any other index.
            return mProviders.get(position);
        }

        // PagerAdapter // ---------------------------------------------------------------------------------------------------------------------------------------------- //

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The object the provider's inflate returns becomes the page key. isViewFromObject
            // compares it with the page view by identity and destroyItem casts it to View, so
            // inflate has to return the page view.
            return mProviders.get(position).inflate(container);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public int getCount()
        {
            return mProviders.size();
        }

        // Adapter // --------------------------------------------------------------------------------------------------------------------------------------------------- //

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Each title comes from its provider with the application context, in page order.
            return mProviders.get(position).getPageTitle(mContext);
        }

    }
}
