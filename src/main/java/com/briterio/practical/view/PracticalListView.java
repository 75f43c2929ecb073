/*
 * Vertical RecyclerView listing practical items from a cursor collection; tapping an item opens
 * that item's practical URI through CoreApp. Nothing shows until setCollection is called. The view
 * keeps the collection so the owning activity can close it, and a collection of exactly one item
 * is opened at once without waiting for a tap.
 */
package com.briterio.practical.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.selrania.android.collections.bindable.adapters.BindableRecycleViewAdapter;
import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.CoreApp;
import com.briterio.practical.R;
import com.briterio.practical.model.entity.Practical;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

public class PracticalListView extends RecyclerView implements BindableRecycleViewAdapter.ItemClickListener {
    private LinearLayoutManager mLayoutManager;
    private BindableRecycleViewAdapter<Practical> mAdapter;
    private CursorCollection<Practical> mCollection;

    public PracticalListView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PracticalListView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(mLayoutManager);
        // New rows slide in from above.
        setItemAnimator(new SlideInDownAnimator());
    }

    public void setCollection(@NonNull CursorCollection<Practical> collection) {
        mCollection = collection;
        // Each item is bound into the practical_li_item layout.
        mAdapter = new BindableRecycleViewAdapter<>(getContext(), R.layout.practical_li_item, mCollection);
        mAdapter.setItemClickListener(this);
        setAdapter(mAdapter);

        if(mAdapter.getItemCount() == 1)
        {
            // The only item is opened right away. Passing null as the item works because
            // onItemClicked reads only the position.
            onItemClicked(null, 0);
        }
    }

    @Nullable
    public CursorCollection<Practical> getCollection() {
        return mCollection;
    }

    @Override
    public void onItemClicked(@NonNull Object item, int position) {
        CoreApp coreApp = CoreApp.from(getContext());
        // The id is read from the collection at that position, so position 0 holding id 12 builds
        // the path practical/12.
        coreApp.open(getContext(), coreApp.getUriBuilder().setPath("practical/" + mCollection.getItem(position).id).build(), null);
    }
}
