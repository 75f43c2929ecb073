/*
 * Serves festival stages from the local database and keeps them in step with the API. Most list
 * queries are reordered by the user's saved stage order before they are returned. sync() pages
 * through the remote stage list. It deletes or upserts each stage, cleaning its colour on the way,
 * and when the call completes it sends a local ACTION broadcast to the receivers added through
 * subscribe(). onCreate must run first, because it sets up the service and repository that every
 * other method uses.
 */
package com.briterio.performers.model.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.model.api.Api;
import com.briterio.base.model.api.ApiResult;
import com.briterio.base.model.api.PagedCall;
import com.briterio.base.model.preferences.UserPreferences;
import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.performers.model.api.StageService;
import com.briterio.performers.model.database.entity.Stage;
import com.briterio.performers.model.database.repository.StageRepository;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import retrofit.RetrofitError;

public class StageDataProvider extends DBDataProvider
{
	public static final String ACTION = "com.briterio.performers.model.provider.StageDataProvider";
	public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION);
	private StageService mStageService;
	private StageRepository mStageRepo;


	@Override
	public void onCreate(@NonNull Context context)
	{
		super.onCreate(context);

		// Both fields stay null until this runs, so any query or sync before onCreate fails.
		mStageService = Api.get(getContext()).create(StageService.class);
		mStageRepo = (StageRepository) database.getRepository(Stage.class);
	}

	@NonNull
	public List<Stage> getAll()
	{
		return sort(mStageRepo.findAll());
	}

	@NonNull
	public List<Stage> findAllWithPerformanceForDay(int day)
	{
		return sort(mStageRepo.getObjectListFromCursor(mStageRepo.cursorFindAllWithPerformanceForDay(day)));
	}

	/**
	 * Copies the cursor-backed rows into a plain list, then closes the collection so its cursor is
	 * released before sorting; the stages are not read from it after close.
	 */
	@NonNull
	private List<Stage> sort(@NonNull CursorCollection<Stage> list)
	{
		List<Stage> stages = new Vector<>(list.size());
		for (Stage stage : list) {
			stages.add(stage);
		}
		list.close();

		return sort(stages);
	}

	@NonNull
	private List<Stage> sort(@NonNull List<Stage> list)
	{
		// A stage's position in the saved order array becomes its rank. Empty entries are skipped
		// but still use up an index, and a repeated id keeps its last index.
		final String[] order = UserPreferences.getStagesOrder(getContext());

		final Map<String, Integer> orderMap = new HashMap<>(order.length);
		for (int i = 0, count = order.length; i < count; i++) {
			if (!TextUtils.isEmpty(order[i])) {
				orderMap.put(order[i], i);
			}
		}

		Collections.sort(list, new Comparator<Stage>()
		{
			@Override
			public int compare(Stage lhs, Stage rhs)
			{
				// Null stages sort before any non-null stage.
				if(lhs == null) {
					return -1;
				}
				if(rhs == null) {
					return 1;
				}

				Integer pLeft = orderMap.get(lhs.getId());
				Integer pRight = orderMap.get(rhs.getId());
	
				// Stages missing from the saved order come first. For example, with order
				// ["b","a"], an unranked "c" sorts before "b" (rank 0), which sorts before "a"
				// (rank 1).
				if(pLeft == null && pRight != null){
					return -1;
				}
				else if(pRight == null && pLeft != null){
					return 1;
				}
	
				// When neither stage is ranked, or both share a rank, the order falls back to
				// Stage's own compareTo.
				int comparison = (pLeft != null && pRight != null) ? pLeft.compareTo(pRight) : 0;
				if(comparison != 0){
					return comparison;
				}
	
				return lhs.compareTo(rhs);
			}
		});

		return list;
	}

	@Nullable
	public Stage find(@NonNull String id)
	{
		return mStageRepo.findById(id);
	}

	@NonNull
	public List<Stage> getStagesForDay(int day)
	{
		Cursor c = mStageRepo.cursorFindForDay(day);
		CursorCollection<Stage> stages = new CursorCollection<>(mStageRepo, c);

		return sort(stages);
	}

	@NonNull
	public List<Stage> getAllStagesForDay(int day)
	{
		// This result is not passed through sort, so it keeps the order the repository returns.
		return mStageRepo.getObjectListFromCursor(mStageRepo.cursorFindAllForDay(day));
	}

	public void subscribe(@NonNull BroadcastReceiver receiver)
	{
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, INTENT_FILTER);
	}

	public void unsubscribe(@NonNull BroadcastReceiver receiver)
	{
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
	}
	
	public void sync()
	{
		final String festival = Api.festival(getContext());
		final String edition = Api.edition(getContext());
		PagedCall<Stage> call = new PagedCall<Stage>(){
			@Override
			protected ApiResult<Stage> onCall(@Nullable String serverTime, int page)
			{
				// Pages hold 100 stages each. The first page sends a null page argument and later
				// pages send their number.
				return mStageService.getStages(
					serverTime,
					festival,
					edition,
					100,
					(page == 1) ? null : page
				);
			}

			@Override
			protected void onReceivedObject(@NonNull Stage stage)
			{
				// A stage with deleted_at set is removed locally instead of stored. Either way,
				// its timestamp is passed to announceModificationDate.
				if(stage.deleted_at != null){
					announceModificationDate(stage.deleted_at);
					mStageRepo.deleteById(stage.getId());
				}
				else{
					announceModificationDate(stage.modified_at);

					// Normalises the colour before storing. For example, " ff0000 " becomes
					// "#ff0000". If Color.parseColor rejects the result, or the colour was empty,
					// the field is stored as null.
					if(!TextUtils.isEmpty(stage.color)){
						stage.color = stage.color.trim();
						if(!stage.color.startsWith("#")){
							stage.color = "#" + stage.color;
						}

						try{
							Color.parseColor(stage.color);
						}
						catch(Exception e){
							// Invalid color; use the default.
							stage.color = null;
						}
					}
					else{
						stage.color = null;
					}

					mStageRepo.addOrUpdate(stage);
				}
			}

			@Override
			protected void onFailure(int page, RetrofitError error)
			{
				super.onFailure(page, error);
			}

			@Override
			protected void onCompleted()
			{
				super.onCompleted();

				// Notifies every receiver registered through subscribe() once the paged call has
				// completed.
				final Intent DATA_CHANGED = new Intent(StageDataProvider.ACTION);
				LocalBroadcastManager.getInstance(StageDataProvider.this.getContext()).sendBroadcast(DATA_CHANGED);
			}
		};

		call.start(getContext(), Stage.class, "stages");
	}
}
