/*
 * Vertical list of feed cards that builds its adapter and swipe handling each time it is attached
 * to a window, except in edit mode. The adapter gets stable ids, and an ItemTouchHelper lets
 * CardViewHolder rows swipe left or right but never drag. Swipeable cards fade with the drag and
 * are removed through the adapter; other cards follow a quarter of the drag and are animated back
 * if a swipe completes. onCardsUpdated and close forward to the adapter and do nothing before the
 * first attach.
 */
package com.briterio.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briterio.feed.adapter.FeedListAdapter;
import com.briterio.feed.viewholder.CardViewHolder;

import java.lang.reflect.Field;

public class FeedListView extends RecyclerView
{

	/*
	 * Fields
	 */

	private ItemTouchHelper mHelper;
	private FeedListAdapter mAdapter;



	/*
	 * Constructors
	 */

	public FeedListView(@NonNull Context context)
	{
		super(context);

		init(context);
	}

	public FeedListView(@NonNull Context context, @NonNull AttributeSet attrs)
	{
		super(context, attrs);

		init(context);
	}

	private void init(@NonNull Context context)
	{
		// Both constructors call this, so a top-to-bottom, non-reversed layout is in place before
		// onAttachedToWindow installs the adapter.
		setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
	}



	/*
	 * Lifecycle
	 */

	@Override protected void onFinishInflate()
	{
		super.onFinishInflate();

		setVerticalScrollBarEnabled(true);
	}

	@Override protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (!isInEditMode())
		{
			// Skipped in edit mode, so the layout preview builds no adapter and no touch helper.
			mAdapter = new FeedListAdapter(getContext());
			mAdapter.setHasStableIds(true);
			// Passing false keeps already-attached item views rather than removing and recycling
			// them before the new adapter takes over.
			swapAdapter(mAdapter, false);

			ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT)
			{
				@Override
				public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder)
				{
					// Rows that are not cards can't be swiped, and the casts in the methods below
					// rely on this.
					if (!(viewHolder instanceof CardViewHolder))
						return 0;

					return super.getSwipeDirs(recyclerView, viewHolder);
				}

				@Override public float getSwipeThreshold(@NonNull ViewHolder viewHolder)
				{
					if (((CardViewHolder) viewHolder).getCard().isSwipeable())
					{
						return super.getSwipeThreshold(viewHolder);
					}
					else
					{
						// No drag can reach this fraction, so releasing a non-swipeable card never
						// counts as a swipe by distance.
						return Float.MAX_VALUE;
					}
				}

				@Override public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
				{
					if (((CardViewHolder) viewHolder).getCard().isSwipeable())
					{
						// Example: dragging a 400 px wide card by 100 px gives 1 - 100/400 = 0.75;
						// a full-width drag brings alpha to 0.
						float alpha = 1f - Math.abs(dX) / viewHolder.itemView.getWidth();
						viewHolder.itemView.setAlpha(alpha);
						super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
					}
					else
					{
						try
						{
							// Clear the helper's velocity tracker through reflection so a fling can't dismiss the card
							Field mVelocityTracker = FeedListView.this.mHelper.getClass().getDeclaredField("mVelocityTracker");
							mVelocityTracker.setAccessible(true);
							mVelocityTracker.set(FeedListView.this.mHelper, null);
						}
						catch (Exception ignored)
						{
						}

						// Only move the card a quarter of the drag distance
						super.onChildDraw(c, recyclerView, viewHolder, dX / 4f, dY, actionState, isCurrentlyActive);
					}
				}

				@Override public void onSwiped(@NonNull ViewHolder viewHolder, int direction)
				{
					// getAdapterPosition gives the row's position at swipe time, which the adapter
					// uses to remove that card.
					if (((CardViewHolder)viewHolder).getCard().isSwipeable())
					  mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
					else
					  viewHolder.itemView.animate()
										.translationX(0F)
										.setInterpolator(new AccelerateInterpolator())
										.setDuration(500L);
				}

				@Override public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target)
				{
					return false;
				}
			};

			// mHelper must be assigned before any callback runs, because onChildDraw reads it
			// through FeedListView.this. The helper of an earlier attach is detached first.
			if (mHelper != null)
				mHelper.attachToRecyclerView(null);
			mHelper = new ItemTouchHelper(callback);
			mHelper.attachToRecyclerView(this);
		}
	}

	public void onCardsUpdated()
	{
		if (mAdapter != null)
			mAdapter.reloadData();
	}

	public void close()
	{
		if (mAdapter != null)
			mAdapter.close();
	}
}
