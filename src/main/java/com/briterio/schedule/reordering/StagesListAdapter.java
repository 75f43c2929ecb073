/*
 * Holds its own copy of the stage list: setStages replaces it, moveStage edits it and flags that a
 * move happened, and onDragEnded reports the order and clears the flag. Each row is a single
 * TextView showing the stage's name.
 */
package com.briterio.schedule.reordering;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.briterio.performers.model.database.entity.Stage;
import com.briterio.schedule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stages of the reorder panel, one name per row. Moves change the order at once; when a drag
 * ends after a move, the listener gets the whole new order.
 */
public class StagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnStageReorderedListener {
        void onStagesReordered(List<Stage> stages);
    }

    private final List<Stage> mStages = new ArrayList<>();
    private OnStageReorderedListener mListener;
    private boolean mMoved = false;

    public void setStages(@NonNull List<Stage> stages) {
        mStages.clear();
        mStages.addAll(stages);
        notifyDataSetChanged();
    }

    public void setOnStageReorderedListener(@Nullable OnStageReorderedListener listener) {
        mListener = listener;
    }

    void moveStage(int from, int to) {
        // The stage is removed and then inserted at the target index, so moving 0 to 2 in [A, B,
        // C] gives [B, C, A].
        mStages.add(to, mStages.remove(from));
        mMoved = true;
        notifyItemMoved(from, to);
    }

    void onDragEnded() {
        if (mMoved && mListener != null) {
            // The listener gets a copy, so moves after this call do not change the list it
            // received.
            mListener.onStagesReordered(new ArrayList<>(mStages));
        }
        // The flag is reset even when there is no listener, so a later drag that moves nothing
        // reports nothing.
        mMoved = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; the
        // layout's root must be a TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_li_stage, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mStages.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mStages.size();
    }
}
