/*
 * Keeps the local practical table in step with the remote API and serves it to the screens.
 * onCreate must run before any other method, since it creates the REST service and looks up the
 * repository they all use. sync pages through the API, storing or deleting each item, then sends a
 * local broadcast to receivers registered through subscribe. getChildren and search return
 * cursor-backed collections that the caller must close.
 */
package com.briterio.practical.model.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.selrania.android.collections.collections.observable.CursorCollection;
import co.selrania.android.orm.util.Order;
import co.selrania.android.orm.util.OrderBy;

import com.briterio.base.model.api.Api;
import com.briterio.base.model.api.ApiResult;
import com.briterio.base.model.api.PagedCall;
import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.practical.model.entity.Practical;
import com.briterio.practical.model.repository.PracticalRepository;
import com.briterio.practical.model.rest.PracticalService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import retrofit.RetrofitError;

public class PracticalDataProvider extends DBDataProvider {
    /**
     * Action of the local broadcast sent when a sync completes; INTENT_FILTER matches only this
     * action.
     */
    public static final String ACTION = "com.briterio.practical.model.provider.PracticalDataProvider";
    public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION);

    private PracticalRepository mPracticalRepository;
    private PracticalService mDataService;

    @Override
    public void onCreate(@NonNull Context context) {
        super.onCreate(context);
        mDataService = Api.get(getContext()).create(PracticalService.class);

        mPracticalRepository = (PracticalRepository) database.getRepository(Practical.class);
    }

    public void sync() {
        // Festival and edition are read once, before paging starts, so every page request uses the
        // same pair.
        final String festival = Api.festival(getContext());
        final String edition = Api.edition(getContext());

        new PagedCall<Practical>() {
            @Override
            protected ApiResult<Practical> onCall(@Nullable String lastSync, int page) {
                // Asks for 100 items per page; page 1 passes null so the first request carries no
                // p parameter.
                return mDataService.getPracticalData(lastSync, festival, edition, 100, page == 1 ? null : page);
            }

            @Override
            protected void onReceivedObject(@NonNull Practical data) {
                // Deleted or unpublished items are removed by id. For an item that is unpublished
                // but not deleted, deleted_at is null, and that null is what gets announced.
                if (data.deleted_at != null || !data.published) {
                    announceModificationDate(data.deleted_at);
                    mPracticalRepository.deleteById(data.getId());
                } else {
                    announceModificationDate(data.modified_at);
                    mPracticalRepository.addOrUpdate(data);
                }
            }

            @Override
            protected void onFailure(int page, RetrofitError error) {
                super.onFailure(page, error);
            }

            @Override
            protected void onCompleted() {
                super.onCompleted();

                // The broadcast has no extras, so subscribers learn only that a sync finished and
                // must query again for data.
                Intent broadcast = new Intent(ACTION);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcast);
            }
        }.start(getContext(), Practical.class, "practicals");
    }

    public List<Practical> getAll() {
        return mPracticalRepository.findAll();
    }

    @Nullable
    public Practical find(@NonNull String id) {
        return mPracticalRepository.findById(id);
    }

    public CursorCollection<Practical> getChildren(int nodeId) {
        Map<String, String> whereConditions = new HashMap<>();
        // parent_id is matched as a string, so nodeId 7 selects rows whose parent_id is "7".
        whereConditions.put("parent_id", String.valueOf(nodeId));

        List<OrderBy> orderByList = new Vector<>();
        // Siblings sort by priority, and items with equal priority sort by title, both ascending.
        orderByList.add(OrderBy.create("priority", Order.ASC));
        orderByList.add(OrderBy.create("title", Order.ASC));

        return new CursorCollection<>(mPracticalRepository, mPracticalRepository.cursorFindBy(whereConditions, orderByList));
    }

    public void subscribe(@NonNull BroadcastReceiver receiver) {
        // Pair each call with unsubscribe on the same receiver object, since LocalBroadcastManager
        // tracks registrations per receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, INTENT_FILTER);
    }

    public void unsubscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @NonNull
    public CursorCollection<Practical> search(@NonNull String searchString) {
        // As with getChildren, the returned collection holds an open cursor that the caller is
        // responsible for closing.
        return new CursorCollection<>(mPracticalRepository, mPracticalRepository.cursorSearch((searchString)));
    }

    public void deleteAll() {
        mPracticalRepository.deleteAll();
    }
}
