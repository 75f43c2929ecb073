/*
 * Shows one day's lineup as a pager of LineupView pages with tabs, where page 0 is the whole day
 * and page n is the stage at list index n - 1. forDate puts the date id and an optional stage id
 * into the arguments, onCreate reads them, and onCreateView builds the adapter and jumps to that
 * stage. The activity calls getCurrentStageId before switching days so the next day can open on
 * the same stage. Each page holds a collection from the artist provider, which is closed when the
 * page is destroyed.
 */
package com.briterio.lineup.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.briterio.base.analytics.Analytics;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.BriterioTabLayout;
import com.briterio.base.view.CoreFragment;
import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.lineup.R;
import com.briterio.lineup.view.LineupView;
import com.briterio.performers.model.database.entity.Stage;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.StageDataProvider;

import java.util.List;

public class LineupDayFragment extends CoreFragment {

    private ViewPager mViewPager;
    private int       mDateId;
    private int       mStageId;

    public static LineupDayFragment forDate(@NonNull EditionDate date) {
        return forDate(date, -1);
    }

    public static LineupDayFragment forDate(@NonNull EditionDate date, int stageId) {
        Bundle arguments = new Bundle();
        arguments.putInt("id", date.id);
        arguments.putInt("stageId", stageId);

        LineupDayFragment fragment = new LineupDayFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();

        if (arguments != null) {
            // -1 is the default for a missing key; with no arguments at all, both fields stay 0.
            this.mDateId = arguments.getInt("id", -1);
            this.mStageId = arguments.getInt("stageId", -1);
        }

    }

    public int getCurrentStageId() {
        // Returns -1, meaning all stages, before the view exists and on page 0.
        if(mViewPager == null) return -1;
        int position = mViewPager.getCurrentItem();
        if(position == 0) return -1;
        return ((LineupStageAdapter)mViewPager.getAdapter()).findIdForIndex(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lineup_fragment_day, container, false);

        BriterioTabLayout tabs = ButterKnife.findById(view, R.id.tabs);
        mViewPager = ButterKnife.findById(view, R.id.pager);
        final LineupStageAdapter adapter = new LineupStageAdapter(view.getContext(), mDateId);
        mViewPager.setAdapter(adapter);

        tabs.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                               @Override
                                               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                               }

                                               @Override
                                               public void onPageSelected(int position) {
                                                   Analytics.getAnalytics().trackLineupSelectStage(adapter.getPageTitle(position).toString());
                                               }

                                               @Override
                                               public void onPageScrollStateChanged(int state) {
                                               }
                                           }
        );

        // findIndexForId already returns a page index; an unknown id or -1 gives -1, which leaves
        // the pager on page 0.
        int stageIndex = adapter.findIndexForId(mStageId);
        if(stageIndex != -1) mViewPager.setCurrentItem(stageIndex);

        // getCount is either 1 or at least 3, so the tabs show only when there are separate stage
        // pages.
        tabs.setVisibility(mViewPager.getAdapter().getCount() < 3 ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager does not destroy the pages still attached, so their collections are released
        // here.
        for (int i = mViewPager.getChildCount() - 1; i >= 0; i--) {
            // Walking from the last child down keeps the indexes valid while destroyItem removes
            // the views.
            mViewPager.getAdapter().destroyItem(mViewPager, i, mViewPager.getChildAt(i));
        }
    }

    /**
     * Pager adapter over one day's stages, read once at construction.
     */
    public static class LineupStageAdapter extends PagerAdapter {
        private Context        mContext;
        private List<Stage>    mData;
        private int            mDateId;
        /**
         * True when the string resource equals "true"; the pager then has only the all-stages
         * page.
         */
        private boolean        mSkipLineupStageSeparation;

        public LineupStageAdapter(@NonNull Context context, int dateId) {
            // Keeps the application context rather than the caller's.
            mContext = context.getApplicationContext();

            mDateId = dateId;
            mData = DataProviders.from(mContext).get(StageDataProvider.class).getAllStagesForDay(mDateId);
            mSkipLineupStageSeparation = "true".equals(context.getApplicationContext().getResources().getString(R.string.skipLineupStageSeparation));
        }

        public int findIndexForId(int id) {
            int size = mData.size();
            for(int i = 0; i < size; ++i) {
                // Returns page indexes: list index 0 gives page 1.
                if(mData.get(i).id == id) return i + 1;
            }
            return -1;
        }

        public int findIdForIndex(int index) {
            return mData.get(index - 1).id;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LineupView lineupView = new LineupView(container.getContext());
            container.addView(lineupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lineupView.setCollection(position == 0 ?
                    DataProviders.from(container.getContext()).get(ArtistDataProvider.class).getLineup(mDateId) :
                    DataProviders.from(container.getContext()).get(ArtistDataProvider.class).getLineup(mDateId, mData.get(position - 1).id));
            return lineupView;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object view) {
            parent.removeView((View) view);
            // Closing the collection releases it along with the page; any failure, such as a view
            // with no collection, is ignored.
            try{((LineupView)view).getCollection().close();}catch(Exception exc){}
        }

        @Override
        public int getCount() {
            int count = mData.size();
            // Example: 4 stages give 5 pages; 1 stage gives 1 page, and so do 0 stages.
            return (count == 1 || mSkipLineupStageSeparation) ? 1 : count + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            if(position == 0) {
                title = mContext.getResources().getString(R.string.lineup_stage_all);

            }
            else {
                Stage curStage = mData.get(position - 1);
                if (curStage == null || curStage.name == null) {
                    title = "   ";
                } else {
                    title = curStage.name;
                    // Names longer than 22 characters keep their first 20 and gain "...", so a
                    // 25-character name is shown as 23 characters.
                    if (title.length() > 22) {
                        title = title.substring(0, 20) + "...";
                    }
                }
            }
            return title;
        }
    }
}
