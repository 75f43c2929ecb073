/*
 * Card holder for an artist recommendation that styles itself by card tag, fills title, image and
 * body text, embeds a widget from another package and binds a favorite button. onBind takes the
 * style set, button type, overlay visibility, widget package and tracking type from card.tag, then
 * requests the widget with the artist id and name as arguments. The button gets tracking info from
 * the artist data provider and is then bound from a performance lookup that runs on an io thread
 * and delivers on the main thread. There, mCard is checked so a result for a card the holder no
 * longer shows is dropped. A tap tracks the card and opens it through the base class.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.ButterKnife;

import co.selrania.android.application.util.TypefaceUtils;
import co.selrania.android.orm.base.BaseDatabaseManager;

import com.briterio.base.CoreApp;
import com.briterio.base.model.database.DatabaseStorage;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.util.StyleUtil;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.database.repository.PerformanceRepository;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.view.FavoriteButton;
import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ArtistRecommendationCardViewHolder extends CardViewHolder implements View.OnClickListener
{

	/*
	 * Views
	 */

	View            rootView;
	ImageView       imgImage;
	TextView        txtTitle;
	TextView        txtPerformanceInfo;
	ViewGroup       detailContainer;
	View            imageOverlay;
	FavoriteButton  mFavoriteButton;

	/**
	 * Card of the current bind, compared by reference in the async callbacks below so a result for
	 * an earlier card is ignored; it is also what a click opens.
	 */
	Card mCard;

	/**
	 * Taken once per holder from the database storage and queried off the main thread in onBind.
	 */
	private PerformanceRepository mPerformanceRepository;


	/*
	 * Constructors
	 */

	public ArtistRecommendationCardViewHolder(@NonNull View itemView)
	{
		super(itemView);

		// The view with android.R.id.content inside this item is the click target and receives the
		// container style's background.
		rootView = ButterKnife.findById(itemView, android.R.id.content);
		imgImage = ButterKnife.findById(itemView, R.id.img_image);
		txtTitle = ButterKnife.findById(itemView, R.id.txt_title);
		txtPerformanceInfo = ButterKnife.findById(itemView, R.id.txt_performanceinfo);
		detailContainer = ButterKnife.findById(itemView, R.id.detail_container);
		imageOverlay = ButterKnife.findById(itemView, R.id.img_image_overlay);
		mFavoriteButton = ButterKnife.findById(itemView, R.id.btn_favorite);

		// TYPE_SMALL is only the starting value. onBind sets the type again for every card.
		mFavoriteButton.setType(FavoriteButton.TYPE_SMALL);
		rootView.setOnClickListener(this);

		// Repositories
		BaseDatabaseManager databaseStorage = DatabaseStorage.get(itemView.getContext());
		mPerformanceRepository = (PerformanceRepository) databaseStorage.getRepository(Performance.class);
	}

	public static @NonNull
	ArtistRecommendationCardViewHolder from(@NonNull ViewGroup parent)
	{
		// attachToRoot is false because RecyclerView adds the item view to the parent itself.
		return new ArtistRecommendationCardViewHolder(LayoutInflater.from(parent.getContext())
		                                                            .inflate(R.layout.feed_card_artistrecommendation, parent, false));
	}



	/*
	 * Binding
	 */

	private void applyStyle(@NonNull Context context, @StyleRes int styleContainer, @StyleRes int styleTitle, @StyleRes int styleLabel)
	{
		// Every bind restyles the holder, because a recycled holder may have shown a card with
		// another tag. Colors fall back to dark gray and sizes to the view's current pixel size,
		// so a style without a textSize or typeface keeps what the last bind set.
		rootView.setBackground(StyleUtil.getDrawableFromStyle(context, styleContainer, android.R.attr.background));

		// Title
		txtTitle.setTextColor(StyleUtil.getColorFromStyle(context, styleTitle, android.R.attr.textColor, Color.DKGRAY));
		String typeface = StyleUtil.getStringFromStyle(context, styleTitle, R.attr.typeface);
		if (!TextUtils.isEmpty(typeface))
			txtTitle.setTypeface(TypefaceUtils.load(context, typeface));
		// Pixel units match getTextSize, which also returns pixels, so the fallback leaves the
		// size unchanged.
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleUtil.getDimenFromStyle(context, styleTitle, android.R.attr.textSize, (int) txtTitle.getTextSize()));

		// Label
		txtPerformanceInfo.setTextColor(StyleUtil.getColorFromStyle(context, styleLabel, android.R.attr.textColor, Color.DKGRAY));
		typeface = StyleUtil.getStringFromStyle(context, styleLabel, R.attr.typeface);
		if (!TextUtils.isEmpty(typeface))
			txtPerformanceInfo.setTypeface(TypefaceUtils.load(context, typeface));
		txtPerformanceInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleUtil.getDimenFromStyle(context, styleLabel, android.R.attr.textSize, (int) txtPerformanceInfo.getTextSize()));
	}

	@Override public void onBind(@NonNull com.briterio.cards.model.database.entity.Card card)
	{
		this.mCard = card;

		// Defaults for an empty tag: the widget comes from the facebookconnect package, and the
		// empty-tag branch below leaves type at facebook-card.
		String packageName = "com.briterio.facebookconnect";
		Context context = itemView.getContext();
		String type = "facebook-card";
		if (!TextUtils.isEmpty(card.tag))
		{
			// "facebook" and unknown tags share the friends style, button TYPE_SMALL and a hidden
			// overlay. Both spotify tags use the spotify style, TYPE_CARD_COLOR and a visible
			// overlay, and differ only in the tracking type.
			switch (card.tag)
			{
				case "facebook":
					applyStyle(context, R.style.cards_artistrecommend_container_friends, R.style.cards_artistrecommend_title_friends, R.style.cards_artistrecommend_label_friends);
					mFavoriteButton.setType(FavoriteButton.TYPE_SMALL);
					packageName = "com.briterio.facebookconnect";
					type = "facebook-card";

					imageOverlay.setVisibility(View.GONE);
					break;

				case "spotify_recommended":
					applyStyle(context, R.style.cards_artistrecommend_container_spotify, R.style.cards_artistrecommend_title_spotify, R.style.cards_artistrecommend_label_spotify);
					mFavoriteButton.setType(FavoriteButton.TYPE_CARD_COLOR);
					packageName = "com.briterio.musicplayer";
					type = "recommendation-card";

					imageOverlay.setVisibility(View.VISIBLE);
					break;

				case "spotify_suggestions":
					applyStyle(context, R.style.cards_artistrecommend_container_spotify, R.style.cards_artistrecommend_title_spotify, R.style.cards_artistrecommend_label_spotify);
					mFavoriteButton.setType(FavoriteButton.TYPE_CARD_COLOR);
					packageName = "com.briterio.musicplayer";
					type = "suggestion-card";

					imageOverlay.setVisibility(View.VISIBLE);
					break;

				default:
					applyStyle(context, R.style.cards_artistrecommend_container_friends, R.style.cards_artistrecommend_title_friends, R.style.cards_artistrecommend_label_friends);
					mFavoriteButton.setType(FavoriteButton.TYPE_SMALL);
					packageName = "com.briterio.facebookconnect";
					type = "facebook-card";

					imageOverlay.setVisibility(View.GONE);
					break;
			}
		}
		else
		{
			applyStyle(context, R.style.cards_artistrecommend_container_friends, R.style.cards_artistrecommend_title_friends, R.style.cards_artistrecommend_label_friends);
			mFavoriteButton.setType(FavoriteButton.TYPE_SMALL);
			packageName = "com.briterio.facebookconnect";

			imageOverlay.setVisibility(View.GONE);
		}

		// Set to empty rather than skipped, so a recycled holder never shows the previous card's
		// text.
		if (!TextUtils.isEmpty(card.title))
			txtTitle.setText(card.title);
		else
			txtTitle.setText("");

		if (!TextUtils.isEmpty(card.card_image))
		{
			Picasso.with(context).load(card.card_image).into(imgImage);
		}
		else
		{
			// Cancels any pending load for the previous card and clears the image before the
			// placeholder drawable is loaded.
			resetImage();

			Picasso.with(context).load(R.drawable.img_thumbs_artist_bigger).into(imgImage);
		}

		if (!TextUtils.isEmpty(card.body))
			txtPerformanceInfo.setText(card.body);
		else
			txtPerformanceInfo.setText("");

		// A body_color that Color.parseColor rejects throws and is ignored, which leaves the label
		// color that applyStyle set for this tag.
		if (card.body_color != null)
			try
			{
				final int performanceInfoColor = Color.parseColor(card.body_color);
				txtPerformanceInfo.setTextColor(performanceInfoColor);
			} catch (Exception ignored) {}

		Bundle args = new Bundle();
		// The artist id always goes to the widget as a string; the name goes only when
		// related_title is non-empty.
		args.putString("artistId", String.valueOf(card.artist_id));
		if (!TextUtils.isEmpty(card.related_title))
			args.putString("artistName", card.related_title);

		// Removes the widget of an earlier bind before a new one is requested for this container.
		detailContainer.removeAllViews();
		CoreApp.from(itemView.getContext()).getWidget(itemView.getContext(), packageName, "artistrecommendationwidget", detailContainer, args);


		// Favorite button
		Artist artist = DataProviders.from(itemView.getContext())
									 .get(ArtistDataProvider.class)
									 .find("" + mCard.artist_id);
		if (artist != null)
		{
			// Set only when the provider finds the artist by its id string; otherwise this bind
			// leaves the button's tracking info unchanged.
			mFavoriteButton.setTrackingInfo(artist.name, type);
		}

		// Favorite button: Query if we already have data on hand
		Observable.just(Long.valueOf(card.artist_id)).map(new Func1<Long, Performance>()
		{
			@Override public Performance call(Long artistId)
			{
				// Runs on an io thread. Only the first row becomes a Performance, and the cursor
				// is closed before returning. A null or empty cursor yields null, which onNext
				// treats as not found.
				Cursor cursor = mPerformanceRepository.cursorFindPerformancesByArtistId(new String[]{String.valueOf(artistId)});
				if (cursor != null)
				{
					Performance performance = cursor.moveToFirst() ? mPerformanceRepository.getObjectFromCursor(cursor) : null;
					cursor.close();
					return performance;
				}

				return null;
			}
		}).subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber<Performance>()
				  {
					  @Override public void onCompleted()
					  {
					  }

					  // On failure the button falls back to binding by artist id, unless the holder
					  // shows another card by now.
					  @Override public void onError(Throwable e)
					  {
						  if (mCard == card)
							  mFavoriteButton.bindArtist((int) card.artist_id);
					  }

					  @Override public void onNext(Performance performance)
					  {
						  // If a performance is found, the button binds to it. Otherwise it falls
						  // back to binding by artist id. A result for a card this holder no
						  // longer shows is dropped.
						  if (mCard != card)
						  {
							  return;
						  }
						  if (performance != null)
						  {
							  mFavoriteButton.bind(performance);
						  }
						  else
						  {
							  mFavoriteButton.bindArtist((int) card.artist_id);
						  }
					  }
				  });

		// Runs right away on the main thread, before the lookup above delivers its result.
		mFavoriteButton.rebuildCardsOnToggle(false);
	}



	/*
	 * Helpers
	 */

	protected void resetImage()
	{
		// Does nothing if the image view was not found in the layout.
		if (imgImage != null)
		{
			Picasso.with(imgImage.getContext()).cancelRequest(imgImage);
			imgImage.setImageDrawable(null);
		}
	}



	/*
	 * Listeners
	 */

	@Override public void onClick(View v)
	{
		// Tracking uses the card stored by the base class's bind; the tap is then routed through
		// openUri with this holder's own card.
		trackOnClick();

		openUri(v.getContext(), mCard);
	}
}
