/*
 * Shows Performance items in a two-column grid where the first item spans both columns, and opens
 * the clicked artist's screen. Items are bound through a BindableRecycleViewAdapter that is
 * wrapped in a slide-in animation adapter. The view listens for item clicks itself. A click builds
 * optional shared-element transition options and passes an artist URI to CoreApp.open.
 * setCollection must run before any click, because onItemClicked looks up the clicked item in
 * mCollection by position.
 */
package com.briterio.lineup.view;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.selrania.android.collections.bindable.adapters.BindableRecycleViewAdapter;
import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.CoreApp;
import com.briterio.lineup.R;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.view.ArtistView;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class LineupView
    extends RecyclerView
    implements BindableRecycleViewAdapter.ItemClickListener
{

    private CursorCollection<Performance> mCollection;
    private GridLayoutManager mLayoutManager;
    private BindableRecycleViewAdapter<Performance> mAdapter;


    public LineupView(@NonNull Context context)
    {
        super(context);
        init(context, null);
    }

    public LineupView(@NonNull Context context, @NonNull AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        // Two spans per row. The lookup below gives position 0 both spans, so it fills the first
        // row alone, and positions 1 and 2 share the second row.
        mLayoutManager = new GridLayoutManager(context, 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                if (position == 0)
                    return 2;
                return 1;
            }
        });
        setLayoutManager(mLayoutManager);
        setItemAnimator(new SlideInDownAnimator());
    }

    /**
     * Returns the manager kept by init, which narrows the return type so callers get
     * GridLayoutManager without a cast.
     */
    @Override
    public GridLayoutManager getLayoutManager()
    {
        return mLayoutManager;
    }

    public void setCollection(@NonNull CursorCollection<Performance> collection)
    {
        mCollection = collection;
        // Each call builds a new adapter over the given collection, so the previous adapter and
        // its click listener are dropped.
        mAdapter = new BindableRecycleViewAdapter<>(
            getContext(),
            R.layout.performers_view_stagedetail_artist,
            mCollection);
        mAdapter.setItemClickListener(this);

        // Set the animation adapter
        SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        // The view gets the animation wrapper, while the click listener stays registered on the
        // inner adapter.
        setAdapter(animationAdapter);
    }

    @Nullable
    public CursorCollection<Performance> getCollection()
    {
        return mCollection;
    }

    @Override
    public void onItemClicked(@NonNull Object item, int position)
    {
        // Clicks on anything other than an ArtistView do nothing.
        if (item instanceof ArtistView)
        {
            Bundle options = null;
            // Scene transitions need an Activity context and API 21 or later. Otherwise options
            // stays null and open receives no transition bundle.
            if (getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Pair<View, String> p1 = new Pair<>((ArtistView)item, "artistview");
                // When the favourite button exists, it becomes a second shared element alongside
                // the whole artist view.
                if (((ArtistView)item).getFavoriteBtn() != null)
                {
                    Pair<View, String> p2 = new Pair<>(((ArtistView)item).getFavoriteBtn(), "favoritebutton");
                    options =ActivityOptions.makeSceneTransitionAnimation(
                        (Activity)getContext(), p1, p2).toBundle();
                }
                else
                {
                    options =ActivityOptions.makeSceneTransitionAnimation(
                        (Activity)getContext(), p1).toBundle();
                }
            }

            // The path is built from the id of the Performance at the clicked position in
            // mCollection. For example, position 3 gives "artist/" plus that item's id, with
            // tracking=lineup.
            CoreApp app = CoreApp.from(getContext());
            app.open(
                getContext(),
                app.getUriBuilder()
                    .setPath("artist/" + mCollection.getItem(position).id)
                    .setParam("tracking", "lineup")
                    .build(),
                options);
        }
    }
}
