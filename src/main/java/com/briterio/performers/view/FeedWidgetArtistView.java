/*
 * An ArtistView that also shows a "now" or "next" tag for the performance and sizes the artist
 * image at 48dp. Its onFinishInflate first runs the parent's lookup and then finds the two tag
 * views, which bind needs to be present.
 */
package com.briterio.performers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import co.selrania.android.application.util.ScreenUtils;

import com.briterio.performers.R;
import com.briterio.performers.model.database.entity.Performance;

public class FeedWidgetArtistView extends ArtistView {

    private View viewTagNext;
    private View viewTagNow;

    public FeedWidgetArtistView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public FeedWidgetArtistView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        injectViews();
    }

    private void injectViews() {
        viewTagNext = ButterKnife.findById(this, R.id.cards_schedule_tag_next);
        viewTagNow = ButterKnife.findById(this, R.id.cards_schedule_tag_now);
    }

    @Override
    public void bind(@NonNull Performance data) {
        super.bind(data);

        // Show tags
        if (data.isNow()) {
            viewTagNext.setVisibility(View.GONE);
            viewTagNow.setVisibility(View.VISIBLE);
        } else {
            viewTagNow.setVisibility(View.GONE);
            viewTagNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getImageSize(int w, int h) {
        // Artist images should never be bigger than 48dp
        return (int) ScreenUtils.dp2px(getContext(), 48);
    }
}
