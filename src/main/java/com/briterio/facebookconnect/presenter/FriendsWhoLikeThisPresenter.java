/*
 * Loads the friends who like one performance from UserManager and hands the list to the attached
 * layout for display. A load is tried both when a view attaches and when setPerformanceId is
 * called. It runs only once both a non-empty id and a view are present, so those two calls can
 * happen in either order.
 */
package com.briterio.facebookconnect.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.presenter.Presenter;
import com.briterio.facebookconnect.model.database.entity.Friend;
import com.briterio.facebookconnect.model.manager.UserManager;
import com.briterio.facebookconnect.view.widget.FriendsWhoLikeThisLayout;

import java.util.List;

public class FriendsWhoLikeThisPresenter extends Presenter<FriendsWhoLikeThisLayout>
{
    @Override
    protected void onViewAttached(@NonNull FriendsWhoLikeThisLayout view)
    {
        super.onViewAttached(view);
        tryToLoadData();
    }

    @Override
    protected void onViewDetached()
    {
        super.onViewDetached();
    }

    private String mPerformanceId;
    private int mMaxNumberOfFriends;
    private List<Friend> mFriends;

    public void setPerformanceId(@NonNull String performanceId, int maxFriends)
    {
        // The previous result is cleared first so a new id never keeps the old list when the load
        // below has to wait for a view.
        mFriends = null;
        mMaxNumberOfFriends = maxFriends;
        mPerformanceId = performanceId;
        tryToLoadData();
    }

    private void tryToLoadData()
    {
        if ( TextUtils.isEmpty(mPerformanceId) ) return;
        if ( getView() == null ) return;
        // The result comes back from this call and is pushed to the view at once, so the view
        // always shows the list for the latest id and limit.
        mFriends = DataProviders.from(getView().getContext()).get(UserManager.class).whoLikesThisPerformance(mPerformanceId, mMaxNumberOfFriends);
        getView().showFriends(mFriends);
    }
}
