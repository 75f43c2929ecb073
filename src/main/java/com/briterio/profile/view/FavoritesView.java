/*
 * Shows the user's favorite performances in a RecyclerView, grouped under section headers by
 * edition date. setCollection rebuilds the adapter from the provider's list and reports the item
 * count to an optional EventListener. After a delay it scrolls to the first performance that is
 * live now. onVisibilityChanged and onItemClicked share two flags: a view that is hidden and shown
 * again reloads its favorites, while the visibility change that follows opening an artist from the
 * list skips that reload.
 */
package com.briterio.profile.view;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.selrania.android.collections.bindable.adapters.grouped.BindableGroupedRecycleViewAdapter;
import co.selrania.android.collections.bindable.adapters.grouped.Group;
import co.selrania.android.collections.collections.observable.ArrayListObservable;
import co.selrania.android.collections.collections.observable.IObservableCollection;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.crashlogging.CrashLoggingService;

import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.performers.view.ArtistView;
import com.briterio.profile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FavoritesView extends RecyclerView implements BindableGroupedRecycleViewAdapter.ItemClickListener
{
    private LinearLayoutManager mLayoutManager;
    private BindableGroupedRecycleViewAdapter<Group<String, IObservableCollection<Performance>>> mAdapter;
    private EventListener mListener;
    private boolean mHidden = false; // Reload the favorites when becoming visible again
    private boolean mDontFlagAsHidden = false; // For quickly hide/show ( artist > back button )


    public FavoritesView(@NonNull Context context, @NonNull AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public FavoritesView(@NonNull Context context)
    {
        super(context);
        init(context, null);
    }

    @SuppressWarnings("ConstantConditions")
    public void setEventListener(@Nullable EventListener listener)
    {
        mListener = listener;
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        mLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(mLayoutManager);

        FavoritesDataProvider provider = DataProviders.from(getContext()).get(FavoritesDataProvider.class);
        IObservableCollection<Performance> favoritePerformances = provider.getFavoritePerformances();

        // init runs setCollection, so mAdapter is set once either constructor returns. No listener
        // can be attached yet, so this first count goes unreported.
        setCollection(favoritePerformances);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);

        // This is called for visibility changes of this view or any ancestor. Only a VISIBLE
        // change after mHidden was set reloads, with a fresh collection from the provider.
        if (visibility == VISIBLE && mHidden)
        {
            mHidden = false;
            mDontFlagAsHidden = false;
            FavoritesDataProvider provider = DataProviders.from(getContext()).get(FavoritesDataProvider.class);
            setCollection(provider.getFavoritePerformances());
        }
        else
        {
            // Every call that does not reload, including another VISIBLE one, marks the view
            // hidden unless an artist click has just set mDontFlagAsHidden. That flag is consumed
            // by this single call.
            if (!mDontFlagAsHidden)
                mHidden = true;
            else
            {
                mDontFlagAsHidden = false;
                mHidden = false;
            }
        }

        // This runs after both branches, so the listener hears the count on every visibility
        // change, whether or not a reload happened.
        if(mListener != null)
            mListener.onAdapterCountChanged(mAdapter.getItemCount());
    }

    public void setCollection(@NonNull IObservableCollection<Performance> favoritePerformances )
    {
        // Each call builds a new adapter and regroups the list. The setAdapter call below replaces
        // the previous adapter.
        mAdapter = new BindableGroupedRecycleViewAdapter<Group<String, IObservableCollection<Performance>>>(getContext(), R.layout.profile_view_favorite_sectionheader)
        {

            @Override
            protected int getLayoutIdForViewType(int viewType)
            {
                return R.layout.performers_view_favorite_artist;
            }

            @Override
            public int getItemViewType(int position)
            {
                // Rows that are not Performance items, the section headers, get type 0, and
                // performances get type 1.
                if ( !(getChildItem(position) instanceof Performance) )
                {
                    return 0;
                }

                return 1;
            }
        };

        mAdapter.setItemClickListener(this);

        // Group the favorites by editiondate
        ArrayListObservable<Group<String, IObservableCollection<Performance>>> groupedFavorites = new ArrayListObservable<>(new Vector<Group<String, IObservableCollection<Performance>>>());
        ArrayList<Performance> performances = new ArrayList<>();

        String currentEditiondate = null;
        Performance performance;
        int shouldFocusOnPosition = 0;
        int i, size = favoritePerformances.size();
        for ( i = 0; i < size; ++i )
        {
            performance = favoritePerformances.getItem(i);

            // Performances with no editionDate reference are skipped silently. Those whose
            // reference resolves to null are logged to crash reporting and then skipped.
            if ( performance.editionDate != null )
            {
                if ( performance.editionDate.get() == null )
                {
                    ServiceProvider.get(CrashLoggingService.class).logException(new IllegalStateException("The editiondate for " + performance.artist.get().name + " is invalid/null"));
                    continue;
                }
            }
            else
            {
                continue;
            }

            if ( currentEditiondate == null && !TextUtils.isEmpty(performance.editionDate.get().name) )
            {
                currentEditiondate = performance.editionDate.get().name;
                performances = new ArrayList<>();
            }

            // Groups are built from runs of adjacent items with the same edition name, so the
            // provider's order decides the grouping. For names A, A, B, the first two items go
            // under A, and B closes that group and opens a second one.
            if ( currentEditiondate != null && !TextUtils.equals(performance.editionDate.get().name, currentEditiondate) )
            {
                groupedFavorites.add(new Group<>(currentEditiondate, new ArrayListObservable(performances)));
                currentEditiondate = performance.editionDate.get().name;
                performances = new ArrayList<>();
            }

            // Only the first live performance sets the focus position. It is always at least 1, so
            // 0 can mean "none yet". Example: two items already in the current group and one
            // earlier group of 4 gives 2 + 1 + 4 + 1 = 8, each group counting its header row.
            if ( performance.isNow() && shouldFocusOnPosition == 0 )
            {
                shouldFocusOnPosition = performances.size() + 1;

                for ( Group<String, IObservableCollection<Performance>> g : groupedFavorites )
                {
                    if ( TextUtils.equals(g.getHeader(), performance.editionDate.get().name) )
                        break;

                    shouldFocusOnPosition += g.getChilds().size() + 1;
                }
            }

            performances.add(performance);
        }

        // The last open group is never closed inside the loop, so it is added here. When no item
        // had a non-empty name, currentEditiondate stays null and no group is added.
        if ( currentEditiondate != null )
        {
            groupedFavorites.add(new Group<>(currentEditiondate, new ArrayListObservable(performances)));
        }

        mAdapter.setCollection(groupedFavorites);

        setAdapter(mAdapter);

        if(mListener != null)
            mListener.onAdapterCountChanged(mAdapter.getItemCount());

        // The scroll runs 1.5 seconds later. With no live performance the position stays 0, the
        // top row. Each setCollection call posts its own scroll.
        final int finalShouldFocusOnPosition = shouldFocusOnPosition;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                FavoritesView.this.smoothScrollToPosition(finalShouldFocusOnPosition);
            }
        }, 1500);

    }

    @Override
    public void onItemClicked(@NonNull View view, int position)
    {
        // Only artist rows react. Header rows are not ArtistView, so the Performance cast below
        // only ever meets performance rows.
        if ( view instanceof ArtistView )
        {
            // Prevent onVisibilityChanged()
            mDontFlagAsHidden = true;
            // Clearing mHidden as well means the next visibility call cannot reload; it only
            // resets both flags to false.
            mHidden = false;

            // Open Artist Activity and use an ActivityTransition.
            Bundle bundle = null;

            // The shared-element transition needs an Activity context and API 21. Otherwise bundle
            // stays null and the artist opens without the transition.
            if ( getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            {
                Pair<View, String> artistImage = new Pair<View, String>( ((ArtistView)view).getArtistImageView(), "artistimage");
                bundle = ActivityOptions.makeSceneTransitionAnimation((Activity)getContext(), artistImage).toBundle();
            }

            CoreApp app = CoreApp.from(getContext());
            // This opens path artist/<performance id> with the tracking parameter set to my
            // profile, for example artist/42.
            app.open(getContext(), app.getUriBuilder().setPath("artist/" + ((Performance) mAdapter.getChildItem(position)).id).setParam("tracking", "my profile").build(), bundle);
        }
    }

    /**
     * Receives the adapter's item count after each rebuild in setCollection and after each
     * visibility change.
     */
    public interface EventListener
    {
        void onAdapterCountChanged(int count);
    }
}
