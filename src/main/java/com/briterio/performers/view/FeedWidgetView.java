/*
 * Shows up to two favorite performances in a compact feed block, with a more button and a
 * separator. The favorites collection is fetched once in init. onFinishInflate looks up the child
 * views and then runs update, which lists the favorites happening now followed by those starting
 * later and binds the first two into the two slots. update also sets the visibility of the block,
 * the more button and the separator from the list size. Tapping a slot opens that artist's page,
 * and tapping the more button opens the profile page.
 */
package com.briterio.performers.view;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import co.selrania.android.collections.collections.observable.IObservableCollection;

import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.R;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.provider.FavoritesDataProvider;

import java.util.ArrayList;
import java.util.List;

public class FeedWidgetView extends FrameLayout {
	public FeedWidgetView(@NonNull Context context) {
		super(context);
		init(context, null);
	}

	public FeedWidgetView(@NonNull Context context, @NonNull AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private FrameLayout btnMore;
	private LinearLayout feedWidget;
	private View sep;

	/**
	 * Exactly two slots, filled by injectViews; update writes slot i only while i is below two, so
	 * the array size and that bound must change together.
	 */
	private FeedWidgetArtistView[] mFeedWidgetArtistViews;

	private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
		mFeedWidgetArtistViews = new FeedWidgetArtistView[2];

		// Held rather than queried per use, and read by index each time the two list builders run,
		// so they see its contents at the moment update is called.
		mFavorites = DataProviders.from(context).get(FavoritesDataProvider.class).getFavoritePerformances();
	}

	private IObservableCollection<Performance> mFavorites;

	@NonNull
	private List<Performance> getCurrentFavorites() {
		final List<Performance> performances = new ArrayList<>();

		final int count = mFavorites.size();

		for(int i = 0; i < count; i++) {
			final Performance p = mFavorites.getItem(i);
			// Null items are skipped, so the returned list can be shorter than size() reports.
			if (p == null) continue;
			if (p.isNow()) performances.add(p);
		}

		return performances;
	}
	
	@NonNull
	private List<Performance> getUpcomingFavorites() {
		final List<Performance> performances = new ArrayList<>();
			
		final long now = System.currentTimeMillis();
		final int count = mFavorites.size();
			
		for(int i = 0; i < count; i++) {
			final Performance p = mFavorites.getItem(i);
			if (p == null) continue;
			// Strictly later than the current clock, so a performance starting at this exact
			// millisecond is not counted as upcoming.
			if (p.getStartMillis() > now) {
				performances.add(p);
			}
		}

		return performances;
	}

	private void update(){
		if(mFeedWidgetArtistViews == null) {
			return;
		}
		
		// Hide all by default
		for(int i = 0; i < mFeedWidgetArtistViews.length; i++) {
			mFeedWidgetArtistViews[i].setVisibility(View.GONE);
		}

		final List<Performance> perfList = new ArrayList<>();

		// Current favorites come first, so with one current and three upcoming favorites the slots
		// show the current one and the first upcoming one in collection order, and the more button
		// appears because the list holds four.
		perfList.addAll(getCurrentFavorites());
		perfList.addAll(getUpcomingFavorites());

		for (int index = 0; index < perfList.size() && index < 2; index++) {
			bind(perfList.get(index), mFeedWidgetArtistViews[index]);
		}
		
		if(perfList.isEmpty()) {
			feedWidget.setVisibility(View.GONE);
		} else {
			feedWidget.setVisibility(View.VISIBLE);
		}

		if(perfList.size() > 2){
			btnMore.setVisibility(View.VISIBLE);
		} else {
			btnMore.setVisibility(View.GONE);
		}

		// With a single item only the first slot is visible, so the separator between the slots is
		// hidden.
		if(perfList.size() == 1){
			sep.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Views must be looked up before update runs, since update dereferences every slot and the
		// block, button and separator views.
		injectViews();
		update();
	}
	
	private void injectViews() {
		mFeedWidgetArtistViews[0] = ButterKnife.findById(this, R.id.view_performance_1);
		mFeedWidgetArtistViews[1] = ButterKnife.findById(this, R.id.view_performance_2);
		btnMore = ButterKnife.findById(this, R.id.btn_more);
		btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Uri uri = CoreApp.from(getContext()).getUriBuilder().setPath("profile").build();
            	CoreApp.from(getContext()).open(getContext(), uri);
            }
        });
		feedWidget = ButterKnife.findById(this, R.id.view_feedwidget);
		sep = ButterKnife.findById(this, R.id.sep);
	}

	private void bind(@NonNull final Performance performance, ArtistView artistView) {
		artistView.setVisibility(VISIBLE);
		artistView.bind(performance);
		artistView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ArtistView artistView = (ArtistView) view;

				Bundle transition = null;

				// Shared-element transitions need an Activity context and API 21 or later;
				// otherwise the bundle stays null and the artist page opens without the animation.
				if (getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Pair<View, String> p1 = Pair.create(artistView.getArtistImageView(), "artistimage");
					
					ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) getContext(), p1);

					transition = transitionActivityOptions.toBundle();
				}

				CoreApp app = CoreApp.from(getContext());
				
				Uri uri = app.getUriBuilder().setPath("artist/" + performance.id).setParam("tracking", "mini schedule").build();
				app.open(getContext(), uri, transition);
			}
		});
	}
}
