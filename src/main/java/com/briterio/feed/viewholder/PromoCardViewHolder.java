/*
 * A feed banner that shows a card's detail image at the screen's width and opens the card's uri
 * when tapped. onBind keeps the card in mCard so that onClick can hand it to openUri, and it uses
 * the card's title as the image's content description. Only the image view listens for clicks.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import co.selrania.android.application.util.ScreenUtils;

import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;
import com.squareup.picasso.Picasso;

/**
 * Promotion banner: the card's detail image at screen width, which the factory has already
 * fetched into the cache. A tap opens the card's uri.
 */
public class PromoCardViewHolder extends CardViewHolder implements View.OnClickListener {

    Card mCard;

    ImageView imgImage;

    public PromoCardViewHolder(@NonNull View itemView) {
        super(itemView);

        // The image is looked up once, and the click listener goes on the image rather than on the
        // whole item view.
        this.imgImage = ButterKnife.findById(itemView, R.id.img_image);

        imgImage.setOnClickListener(this);
    }

    public static @NonNull
    PromoCardViewHolder from(@NonNull ViewGroup parent) {
        return new PromoCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_promo, parent, false));
    }

    @Override
    public void onBind(@NonNull Card card) {
        Context context = itemView.getContext();
        mCard = card;

        imgImage.setContentDescription(card.title);

        // A recycled holder may still have a load pending for an earlier card, so that load is
        // cancelled before this card's image is requested.
        Picasso.with(context).cancelRequest(imgImage);
        // A card with no detail image, or one whose getUrl returns null for this width, falls back
        // to the placeholder drawable.
        String url = card.card_detail_image != null ? card.card_detail_image.getUrl(ScreenUtils.getWidthPx(context)) : null;
        if (url != null) {
            Picasso.with(context).load(url).placeholder(R.drawable.img_action_briterio).into(imgImage);
        } else {
            imgImage.setImageResource(R.drawable.img_action_briterio);
        }
    }

    @Override
    public void onClick(View v) {
        trackOnClick();

        openUri(v.getContext(), mCard, imgImage);
    }

}
