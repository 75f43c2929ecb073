/*
 * onBind fills the views from a Card and keeps it in mCard for onClick, which tracks the tap and
 * opens the card's URI, passing the image view along. Views are looked up once in the constructor.
 * Every optional view is both shown and hidden in onBind, since a recycled holder keeps whatever
 * the previous card left.
 */
package com.briterio.feed.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;
import com.squareup.picasso.Picasso;

/**
 * A cancelled, delayed or replaced performance: the artist's image, name and performance, the state
 * from info_state and, when replaced, the artist it replaces. A tap opens the card's detail.
 */
public class ArtistUpdateCardViewHolder extends CardViewHolder implements View.OnClickListener {

    /**
     * The last bound card; onClick opens this one, so the holder must be bound before it can be
     * tapped.
     */
    Card mCard;

    View rootView;
    ImageView imgImage;
    TextView txtState;
    TextView txtTitle;
    TextView txtSubtitle;
    TextView txtRelated;

    public ArtistUpdateCardViewHolder(@NonNull View itemView) {
        super(itemView);

        // The click target is the view with android.R.id.content inside the item layout, not
        // itemView itself.
        this.rootView = ButterKnife.findById(itemView, android.R.id.content);
        this.imgImage = ButterKnife.findById(itemView, R.id.img_image);
        this.txtState = ButterKnife.findById(itemView, R.id.txt_state);
        this.txtTitle = ButterKnife.findById(itemView, R.id.txt_title);
        this.txtSubtitle = ButterKnife.findById(itemView, R.id.txt_subtitle);
        this.txtRelated = ButterKnife.findById(itemView, R.id.txt_related);

        rootView.setOnClickListener(this);
    }

    public static @NonNull
    ArtistUpdateCardViewHolder from(@NonNull ViewGroup parent) {
        return new ArtistUpdateCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_artistupdate, parent, false));
    }

    @Override
    public void onBind(@NonNull Card card) {
        mCard = card;

        // The detail page tells the whole update, so every tap goes there.
        setHasDetail(true);

        // Any other info_state hides the label, so a recycled holder never shows a state left over
        // from the previous card.
        switch (card.info_state) {
            case Card.ARTIST_UPDATE_CANCELLED:
                txtState.setText(R.string.card_artistupdate_cancelled);
                txtState.setVisibility(View.VISIBLE);
                break;
            case Card.ARTIST_UPDATE_DELAYED:
                txtState.setText(R.string.card_artistupdate_delayed);
                txtState.setVisibility(View.VISIBLE);
                break;
            case Card.ARTIST_UPDATE_REPLACED:
                txtState.setText(R.string.card_artistupdate_replaced);
                txtState.setVisibility(View.VISIBLE);
                break;
            default:
                txtState.setVisibility(View.GONE);
                break;
        }

        txtTitle.setText(card.title);
        txtSubtitle.setText(card.subtitle);

        // The artist this one replaces, as the factory found it.
        if (card.related_artist_id > 0 && !TextUtils.isEmpty(card.related_title)) {
            txtRelated.setText(itemView.getContext().getString(R.string.card_artistupdate_replaces, card.related_title));
            txtRelated.setVisibility(View.VISIBLE);
        } else {
            txtRelated.setVisibility(View.GONE);
        }

        // Cancels any load still pending for the previous card, so a slow image cannot land on
        // this card after recycling.
        Picasso.with(imgImage.getContext()).cancelRequest(imgImage);
        if (!TextUtils.isEmpty(card.card_image)) {
            Picasso.with(imgImage.getContext())
                    .load(card.card_image)
                    .placeholder(R.drawable.img_thumbs_artist_bigger)
                    .into(imgImage);
        } else {
            // With no image URL, the placeholder is set directly instead of through a load.
            imgImage.setImageResource(R.drawable.img_thumbs_artist_bigger);
        }
    }

    @Override
    public void onClick(View v) {
        trackOnClick();

        openUri(v.getContext(), mCard, imgImage);
    }

}
