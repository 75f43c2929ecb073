/*
 * Shows the detail screen for the artist of the performance whose id arrives in the launching
 * intent. The activity finishes at once if that performance or its artist cannot be found.
 * onCreate binds the views and reports which screen led here to analytics. It also embeds a
 * music-player widget and a recommendation widget from other modules, and shows one button for
 * each social or streaming link the artist has. The toolbar background and title start fully
 * transparent. onScrollChanged fades them in or out only when the scroll position crosses the
 * bottom of the artist header, with mToolbarTransparent recording the current state.
 * onSetContentPadding makes the header taller by the top padding.
 */
package com.briterio.performers.presentation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import co.selrania.android.application.util.ScreenUtils;
import co.selrania.android.ui.widget.NoveScrollView;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.analytics.BriterioAnalytics;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.DrawerActivity;
import com.briterio.base.view.ImageViewActivity;
import com.briterio.performers.R;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.view.ArtistView;
import com.briterio.performers.view.FavoriteButton;

public class ArtistDetailActivity
	extends DrawerActivity
	implements NoveScrollView.OnScrollChangedListener
{
	ArtistView artistView;
	ViewGroup spotifyWidget;
	ViewGroup favoritesWidget;
	TextView txtBio;
	NoveScrollView container;

	FavoriteButton btnFavorite;

	View btnInstagram;
	View btnFacebook;
	View btnTwitter;

	View btnSpotify;
	View btnSoundCloud;
	View btnDeezer;

	View btnWebsite;

	/**
	 * Set in onCreate; when it is null the activity has already finished.
	 */
	private Artist mArtist;
	private Drawable mActionBarBackgroundDrawable;
	/**
	 * A value of 0 means the threshold is not measured yet; onScrollChanged computes it on first
	 * use.
	 */
	private int mToolbarAlphaTreshold = 0;
	/**
	 * Starts true to match the zero alpha that onCreate gives the toolbar background and title.
	 */
	private boolean mToolbarTransparent = true;

	//-------------------------------------------------------------------
	// Base Activity Overrides
	//-------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestFeature must be called before any content is set, so it comes before
		// super.onCreate and setContentView.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			//make sure the activity is initialized with content transitions enabled.
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		}

		super.onCreate(savedInstanceState);
		mBurgers = false;

		setContentView(R.layout.performers_activity_artist);
		artistView = ButterKnife.findById(this, R.id.view_artist);
		spotifyWidget = ButterKnife.findById(this, R.id.spotify_widget);
		favoritesWidget = ButterKnife.findById(this, R.id.favorites_widget);
		txtBio = ButterKnife.findById(this, R.id.txt_bio);
		container = ButterKnife.findById(this, R.id.container);
		// the favorite button lives inside the toolbar
		btnFavorite = ButterKnife.findById(mToolbar, R.id.btn_favorite);
		btnInstagram = ButterKnife.findById(this, R.id.btn_instagram);
		btnFacebook = ButterKnife.findById(this, R.id.btn_facebook);
		btnTwitter = ButterKnife.findById(this, R.id.btn_twitter);
		btnSpotify = ButterKnife.findById(this, R.id.btn_spotify);
		btnSoundCloud = ButterKnife.findById(this, R.id.btn_soundcloud);
		btnDeezer = ButterKnife.findById(this, R.id.btn_deezer);
		btnWebsite = ButterKnife.findById(this, R.id.btn_website);

		// The "id" extra is a performance id, not an artist id; the artist is reached through
		// performance.artist_id.
		final String performanceId = getIntent().getStringExtra("id");
		boolean autoStart = getIntent().getBooleanExtra("autoplay", false);
		Performance performance = DataProviders.from(this).get(ArtistDataProvider.class).findPerformance(performanceId);

		// A missing performance, a missing artist_id or an unknown artist all end the activity.
		// The returns stop the rest of onCreate from using a null mArtist.
		if(performance != null && performance.artist_id != null){
			mArtist = DataProviders.from(this).get(ArtistDataProvider.class).find(performance.artist_id);
			if(mArtist == null){
				finish();
				return;
			}
		}
		else{
			finish();
			return;
		}

		// Analytics only records the click when the launcher passed a "tracking" extra. "lineup"
		// and any unrecognised value are both reported as LINEUP.
		final String trackingData = getIntent().getStringExtra("tracking");
		if (trackingData != null){
			BriterioAnalytics.ArtistClickScreenName screenName;
			switch (trackingData) {
				case "schedule":
					screenName = BriterioAnalytics.ArtistClickScreenName.SCHEDULE;
					break;
				case "recommendation card":
					screenName = BriterioAnalytics.ArtistClickScreenName.RECOMMENDATION_CARD;
					break;
				case "mini schedule":
					screenName = BriterioAnalytics.ArtistClickScreenName.MINI_SCHEDULE;
					break;
				case "search":
					screenName = BriterioAnalytics.ArtistClickScreenName.SEARCH;
					break;
				case "related artist":
					screenName = BriterioAnalytics.ArtistClickScreenName.RELATED_ARTIST;
					break;
				case "my profile":
					screenName = BriterioAnalytics.ArtistClickScreenName.MY_PROFILE;
					break;
				case "lineup":
				default:
					screenName = BriterioAnalytics.ArtistClickScreenName.LINEUP;
					break;
			}
			Analytics.getAnalytics().trackArtistClick(
					screenName,
					mArtist.name
			);
		}

		// The player widget is only embedded when the artist has tracks. The caller's autoplay
		// flag is passed through to it.
		if(mArtist.tracks != null && !mArtist.tracks.isEmpty())
		{
			Bundle bundle = new Bundle();
			bundle.putString("artistId", mArtist.getId());
			bundle.putString("artistName", mArtist.name);
			bundle.putBoolean("autoplay", autoStart);
			CoreApp.from(this).getWidget(this, "com.briterio.musicplayer", "artistwidget", spotifyWidget, bundle);
		}

		// The recommendation widget is always embedded and is keyed by the performance id, not the
		// artist id.
		Bundle bundle = new Bundle();
		bundle.putString("performanceId", performanceId);
		CoreApp.from(this).getWidget(this, "com.briterio.facebookconnect", "artistrecommendationwidget", favoritesWidget, bundle);
		btnFavorite.bind(performance);
		btnFavorite.setTrackingInfo(mArtist.name, "bio");

		artistView.bind(performance);
		// The header only opens the full-screen image viewer when a lineup image exists. The image
		// URL requested is sized to the screen width in dp.
		if(mArtist.lineup_image != null)
		{
			artistView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view)
				{
					ArtistDetailActivity context = ArtistDetailActivity.this;
					Intent intent = new Intent(ArtistDetailActivity.this, ImageViewActivity.class);
					intent.putExtra("URL", mArtist.lineup_image.getUrl(ArtistDetailActivity.this, ScreenUtils.getWidthDp(ArtistDetailActivity.this)));

					Bundle transitionBundle = null;
					// On Lollipop and later, img_artist is shared with the viewer under the name
					// "imageview". On older versions the bundle stays null and the activity opens
					// without a shared transition.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						View imgArtist = ButterKnife.findById(artistView, R.id.img_artist);
						ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
							context,
							new Pair<View, String>(imgArtist,"imageview")
						);
						transitionBundle = options.toBundle();
					}

					ActivityCompat.startActivity(context, intent, transitionBundle);
				}
			});
		}

		setToolbarTitle(mArtist.name);

		// The first check also guards against a null biography before trim. A biography of only
		// whitespace shows the empty-bio string.
		if(!TextUtils.isEmpty(mArtist.biography) && !TextUtils.isEmpty(mArtist.biography.trim())){
			txtBio.setText(mArtist.biography);
		}
		else{
			txtBio.setText(R.string.artist_bio_empty);
		}

		// Toolbar background color
		mActionBarBackgroundDrawable = mToolbar.getBackground();
		// The toolbar starts fully transparent over the header; onScrollChanged fades it in later.
		mActionBarBackgroundDrawable.setAlpha(0);
		mToolbarTitle.setAlpha(0);
		container.setOnScrollChangedListener(this);

		// On these older versions, mDrawableCallback re-assigns the drawable as the toolbar
		// background on each invalidation, so alpha changes to it are redrawn on the toolbar.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
		}

		// Social links
		if(!TextUtils.isEmpty(mArtist.facebook)){
			btnFacebook.setVisibility(View.VISIBLE);
			btnFacebook.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.getAnalytics().trackArtistClickSocialLink(
							mArtist.name,
							BriterioAnalytics.ArtistClickSocialLinkLink.FACEBOOK
					);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mArtist.facebook));
					try {
						startActivity(intent);
					}
					catch(ActivityNotFoundException e){
						/* NOTHING TO DO */
					}
				}
			});
		}
		else{
			btnFacebook.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mArtist.instagram)){
			btnInstagram.setVisibility(View.VISIBLE);
			btnInstagram.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.getAnalytics().trackArtistClickSocialLink(
							mArtist.name,
							BriterioAnalytics.ArtistClickSocialLinkLink.INSTAGRAM
					);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mArtist.instagram));

					try {
						startActivity(intent);
					}
					catch(ActivityNotFoundException e){
						/* NOTHING TO DO */
					}
				}
			});
		}
		else{
			btnInstagram.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mArtist.twitter)){
			btnTwitter.setVisibility(View.VISIBLE);
			btnTwitter.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.getAnalytics().trackArtistClickSocialLink(
							mArtist.name,
							BriterioAnalytics.ArtistClickSocialLinkLink.TWITTER
					);
					Intent intent = new Intent(Intent.ACTION_VIEW);

					intent.setData(Uri.parse(mArtist.twitter));

					try {
						startActivity(intent);
					}
					catch(ActivityNotFoundException e){
						/* NOTHING TO DO */
					}
				}
			});
		}
		else{
			btnTwitter.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mArtist.website)){
			btnWebsite.setVisibility(View.VISIBLE);
			btnWebsite.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.getAnalytics().trackArtistClickSocialLink(
							mArtist.name,
							BriterioAnalytics.ArtistClickSocialLinkLink.WEBSITE
					);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mArtist.website));
					try {
						startActivity(intent);
					}
					catch(ActivityNotFoundException e){
						/* NOTHING TO DO */
					}
				}
			});
		}
		else{
			btnWebsite.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mArtist.soundcloud_uri)){
			btnSoundCloud.setVisibility(View.VISIBLE);
			btnSoundCloud.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.getAnalytics().trackArtistClickSocialLink(
							mArtist.name,
							BriterioAnalytics.ArtistClickSocialLinkLink.SOUNDCLOUD
					);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mArtist.soundcloud_uri));
					try {
						startActivity(intent);
					}
					catch(ActivityNotFoundException e){
						/* NOTHING TO DO */
					}
				}
			});
		}
		else{
			btnSoundCloud.setVisibility(View.GONE);
		}

		// Spotify is also hidden when the id is "0" or the Spotify module is not installed in the
		// app.
		if(!TextUtils.isEmpty(mArtist.spotify_artist_id) &&
			!TextUtils.equals(mArtist.spotify_artist_id, "0") &&
			CoreApp.from(this).hasModule("com.briterio.spotify"))
		{
			btnSpotify.setVisibility(View.VISIBLE);
			btnSpotify.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.getAnalytics().trackArtistClickSocialLink(
							mArtist.name,
							BriterioAnalytics.ArtistClickSocialLinkLink.SPOTIFY
					);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The native spotify: URI is tried first; the return skips the web fallback
					// once an app accepts it.
					intent.setData(Uri.parse("spotify:artist:" + mArtist.spotify_artist_id));
					try {
						startActivity(intent);
						return;
					}
					catch(ActivityNotFoundException e){
						/* APP IS NOT INSTALLED; VIEW IN BROWSER */
					}

					// Reuses the same intent with only its data swapped for the web address.
					intent.setData(Uri.parse("http://open.spotify.com/artist/"+mArtist.spotify_artist_id));
					try {
						startActivity(intent);
						return;
					}
					catch(ActivityNotFoundException e){
						/* CAN'T LAUNCH BROWSER; GIVE UP */
					}
				}
			});
		}
		else{
			btnSpotify.setVisibility(View.GONE);
		}

		// Uses the same rules as Spotify: a non-empty id other than "0", plus the Deezer module.
		// The click also tries the app URI before the web one.
		if(!TextUtils.isEmpty(mArtist.deezer_artist_id) &&
			!TextUtils.equals(mArtist.deezer_artist_id, "0") &&
			CoreApp.from(this).hasModule("com.briterio.deezer"))
		{
			btnDeezer.setVisibility(View.VISIBLE);
			btnDeezer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.getAnalytics().trackArtistClickSocialLink(
							mArtist.name,
							BriterioAnalytics.ArtistClickSocialLinkLink.DEEZER
					);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("deezer://www.deezer.com/artist/" + mArtist.deezer_artist_id));
					try {
						startActivity(intent);
						return;
					}
					catch(ActivityNotFoundException e){
						/* APP IS NOT INSTALLED; VIEW IN BROWSER */
					}

					intent.setData(Uri.parse("https://www.deezer.com/artist/"+mArtist.deezer_artist_id));
					try {
						startActivity(intent);
						return;
					}
					catch(ActivityNotFoundException e){
						/* CAN'T LAUNCH BROWSER; GIVE UP */
					}
				}
			});
		}
		else{
			btnDeezer.setVisibility(View.GONE);
		}


	}

	@Override
	protected void onResume()
	{
		super.onResume();

		CoreApp.from(this).announceMenuitemChange("com.briterio.lineup");
		// mArtist is null when onCreate finished early, so no view is tracked then.
		if (mArtist != null) {
			Analytics.getAnalytics().trackArtistDetailView(mArtist.name);
		}
	}

	//-------------------------------------------------------------------
	// Callbacks
	//-------------------------------------------------------------------

	@Override
	public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt)
	{
		// Measured on first scroll, once the views have their sizes, as header height minus
		// toolbar height. For example, 600 - 150 = 450 px. If the result is 0, it is measured
		// again on the next call.
		if(mToolbarAlphaTreshold == 0) {
			mToolbarAlphaTreshold = artistView.getHeight() - mToolbar.getHeight();
		}

		// This is true only when the scroll position is on the other side of the threshold from
		// the current toolbar state. For example, with t = 500, a threshold of 450 and a
		// transparent toolbar, the toolbar fades in; further scrolls past 450 return here without
		// doing anything.
		boolean isStateChanged = (t >= mToolbarAlphaTreshold) ? (mToolbarTransparent) : (!mToolbarTransparent);
		if(!isStateChanged) {
			return;
		}

		if(t >= mToolbarAlphaTreshold)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// While the toolbar is opaque, the header has no transition name; the name
				// "artistview" is restored when the toolbar goes transparent again.
				ViewCompat.setTransitionName(artistView, null);
				mToolbarTitle.animate().alpha(1).setDuration(250);
				// The background alpha animates to 255 over 250 ms. Older versions set the alpha
				// and title at once, without animating.
				ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mActionBarBackgroundDrawable, PropertyValuesHolder.ofInt("alpha", 255));
				anim.setDuration(250).start();
			} else {
				mToolbarTitle.setAlpha(1);
				mActionBarBackgroundDrawable.setAlpha(255);
			}
			mToolbarTransparent = false;
		}
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ViewCompat.setTransitionName(artistView, "artistview");
				mToolbarTitle.animate().alpha(0).setDuration(250);
				ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mActionBarBackgroundDrawable, PropertyValuesHolder.ofInt("alpha", 0));
				anim.setDuration(250).start();
			} else {
				mToolbarTitle.setAlpha(0);
				mActionBarBackgroundDrawable.setAlpha(0);
			}
			mToolbarTransparent = true;
		}
	}

	/**
	 * Used only below JELLY_BEAN_MR1. On each invalidation the drawable is set again as the
	 * toolbar background, and the scheduling calls are ignored. API 15 and below use
	 * setBackgroundDrawable because View.setBackground only exists from API 16.
	 */
	private Drawable.Callback mDrawableCallback = new Drawable.Callback()
	{
		@Override
		public void invalidateDrawable(Drawable who)
		{
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				// Clearing the background first means setting the same drawable again is not
				// skipped as unchanged.
				mToolbar.setBackgroundDrawable(null);
				mToolbar.setBackgroundDrawable(who);
			}
			else
			{
				mToolbar.setBackground(null);
				mToolbar.setBackground(who);
			}
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when)
		{
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what)
		{
		}
	};

	//-------------------------------------------------------------------
	// Overrides
	//-------------------------------------------------------------------

	@Override
	protected void onSetContentPadding(int top, int bottom)
	{
		// The header image height is the base dimension plus the top padding, so the header
		// extends under the top inset. artistView is null until onCreate binds it, so calls made
		// before then only apply the base padding.
		super.onSetContentPadding(top, bottom);

		if(artistView != null) {
			artistView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.artistview_image_height) + top;
			artistView.requestLayout();
		}
	}
}
