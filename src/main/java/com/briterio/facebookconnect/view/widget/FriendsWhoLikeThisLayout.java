/*
 * Works as the view side of a presenter pair: the layout attaches itself to
 * FriendsWhoLikeThisPresenter while it is in a window, setPerformanceId forwards the id with the
 * slot limit, and the presenter calls showFriends with the loaded list. The five image slots and
 * the "+n" label are looked up by id in onFinishInflate, so the inflated XML must contain them
 * before showFriends runs.
 */
package com.briterio.facebookconnect.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import co.selrania.android.application.util.ScreenUtils;

import com.briterio.facebookconnect.R;
import com.briterio.facebookconnect.model.database.entity.Friend;
import com.briterio.facebookconnect.presenter.FriendsWhoLikeThisPresenter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Displays a row of max 5 pictures of user's facebook friends who like a given performance.
 * If there are more, +x is shown at the end.
 * If there are none, this layout does not show.
 */
public class FriendsWhoLikeThisLayout extends LinearLayout
{
    /**
     * Serves both as the number of image slots in imgFriend and as the limit passed to the
     * presenter's query.
     */
    private static final int MAX_FRIENDS = 5;
    private int mImageSize;
    public FriendsWhoLikeThisLayout(@NonNull Context context)
    {
        super(context);
        init(context, null);
    }

    public FriendsWhoLikeThisLayout(@NonNull Context context, @NonNull AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        // 24 dp in pixels, used both in the picture URL and for Picasso's resize so the fetched
        // image matches the slot size.
        mImageSize = (int) ScreenUtils.dp2px(context, 24);
    }

    private final FriendsWhoLikeThisPresenter mPresenter = new FriendsWhoLikeThisPresenter();

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The view is released here before the base detach, so the presenter does not keep a
        // reference to a view that has left the window.
        mPresenter.attachView(null);
        super.onDetachedFromWindow();
    }

    View moreContainer;
    TextView moreValue;
    ImageView[] imgFriend;

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Slot i holds view img_friend(i+1), so the i-th friend in the list always lands in the
        // i-th picture.
        imgFriend = new ImageView[MAX_FRIENDS];
        imgFriend[0] = ButterKnife.findById(this, R.id.img_friend1);
        imgFriend[1] = ButterKnife.findById(this, R.id.img_friend2);
        imgFriend[2] = ButterKnife.findById(this, R.id.img_friend3);
        imgFriend[3] = ButterKnife.findById(this, R.id.img_friend4);
        imgFriend[4] = ButterKnife.findById(this, R.id.img_friend5);
        moreContainer = ButterKnife.findById(this, R.id.more_container);
        moreValue = ButterKnife.findById(this, R.id.more_value);
    }

    public void setPerformanceId(@NonNull String performanceId)
    {
        mPresenter.setPerformanceId(performanceId, MAX_FRIENDS);
    }

    public void showFriends(@Nullable List<Friend> friends)
    {
        // Hidden up front so a null or empty list leaves the whole row gone; it becomes visible
        // again only at the end.
        setVisibility(GONE);
        if ( friends == null || friends.size() == 0 ) return;

        // Cleanup imgFriend list
        for ( int i = 0; i < MAX_FRIENDS; i++ )
            imgFriend[i].setVisibility(INVISIBLE);

        // Load the images
        Context context = getContext();
        // Only the first min(size, 5) slots are filled; with 3 friends, slots 0 to 2 load and
        // slots 3 and 4 stay invisible from the cleanup above.
        for ( int i = 0, max = Math.min(friends.size(), MAX_FRIENDS); i < max; i++ )
        {
            // Cancels any earlier load still aimed at this view, so a slow previous picture cannot
            // overwrite the friend now assigned to the slot.
            Picasso.with(context).cancelRequest(imgFriend[i]);
            Friend friend = friends.get(i);
            // A null friend or one with no uid keeps its slot invisible, leaving a gap rather than
            // shifting later friends left.
            if ( friend == null || TextUtils.isEmpty(friend.facebook_uid) )
                continue;

            // The Graph picture endpoint is asked for the same pixel size the slot will be resized
            // to.
            String url = "https://graph.facebook.com/" + friend.facebook_uid
                + "/picture?width=" + mImageSize + "&height=" + mImageSize;

            Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.img_thumbs_friend)
                .priority(Picasso.Priority.LOW)
                .resize(mImageSize, mImageSize)
                .noFade()
                .into(imgFriend[i]);
            imgFriend[i].setVisibility(VISIBLE);
        }

        // Show the total count of friends or not:
        if ( friends.size() <= MAX_FRIENDS )
        {
            // INVISIBLE rather than GONE keeps the label's space, so the row keeps the same width
            // either way.
            moreContainer.setVisibility(INVISIBLE);
        }
        else
        {
            moreValue.setText("+" + (friends.size() - MAX_FRIENDS));
            moreContainer.setVisibility(VISIBLE);
        }

        setVisibility(VISIBLE);
    }
}
