/*
 * A RecyclerView that owns a StagesListAdapter and lets the user drag rows up and down.
 * setCurrentDay asks StageDataProvider for the stages that have a performance on that day and
 * replaces the adapter's list with them. During a drag, each move goes straight to the adapter.
 * When the drag ends, the adapter decides whether to report the new order to the listener set
 * through setOnStageReorderedListener.
 */
package com.briterio.schedule.reordering;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.model.provider.StageDataProvider;

/**
 * List of a day's stages in the user's order. A long press picks a stage up, and dropping it
 * reports the new order to the listener.
 */
public class StageReorderView extends RecyclerView {

    private StagesListAdapter mAdapter;

    public StageReorderView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public StageReorderView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new StagesListAdapter();
        setAdapter(mAdapter);

        // Dragging is allowed up and down only; the swipe flags are 0, so no swipe is started and
        // onSwiped stays empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
                mAdapter.moveStage(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Returning true tells the helper the move took place, so it keeps tracking the
                // dragged row at its new position.
                return true;
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                // The helper calls clearView when it has finished with the dragged row, which
                // marks the end of the drag.
                super.clearView(recyclerView, viewHolder);
                mAdapter.onDragEnded();
            }
        }).attachToRecyclerView(this);
    }

    public void setOnStageReorderedListener(@Nullable StagesListAdapter.OnStageReorderedListener listener) {
        mAdapter.setOnStageReorderedListener(listener);
    }

    public void setCurrentDay(int editionDateId) {
        mAdapter.setStages(DataProviders.from(getContext()).get(StageDataProvider.class).findAllWithPerformanceForDay(editionDateId));
    }
}
