/*
 * Shows the favourites reminder as a variant of the info card. It inflates its own layout and
 * swaps in its own container, title and body styles. Its image slot stays visible with a fixed
 * favourites drawable, and title and body always show their full, unshortened text. A click
 * ignores the card's own URI and opens the app's "selectfavorites" path.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.briterio.base.CoreApp;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;
import com.squareup.picasso.Picasso;

public class FavReminderCardViewHolder extends InfoCardViewHolder {

    public FavReminderCardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static @NonNull
    FavReminderCardViewHolder from(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_favreminder, parent, false);
        return new FavReminderCardViewHolder(view);
    }

    @Override
    protected void resetImage() {
        // The parent's onBind calls this before loading any card image. Cancelling the Picasso
        // request stops a load from an earlier bind of this recycled view from replacing the
        // favourites drawable.
        imgImage.setVisibility(View.VISIBLE);
        imgImage.setImageResource(R.drawable.img_action_fav);
        Picasso.with(imgImage.getContext()).cancelRequest(imgImage);

        // During a bind the parent has already set mCard by the time it calls this, so the text
        // here is already the current card's.
        if (mCard != null) {
            txtTitle.setText(mCard.title);
            txtBody.setText(mCard.body);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Opens a path built with the app's URI builder instead of the card's uri, and does no
        // click tracking.
        CoreApp.from(context).open(context, CoreApp.from(context).getUriBuilder()
                .setPath("selectfavorites").build());
    }

    @Override
    public void onBind(@NonNull Card card) {
        super.onBind(card);

        // Overriding img visibility
        imgImage.setVisibility(View.VISIBLE);
        // The unshortened text, which super.onBind does not ellipsize for this card.
        txtTitle.setText(card.title);
        txtBody.setText(card.body);
    }

    @StyleRes
    @Override
    public int getContainerStyle() {
        return R.style.cards_fav_container;
    }

    @StyleRes
    @Override
    public int getTitleStyle() {
        return R.style.cards_social_favorites_title;
    }

    @StyleRes
    @Override
    public int getBodyStyle() {
        return R.style.cards_social_favorites_body;
    }

    @Override
    public boolean hasImage() {
        // Returning true stops the parent from hiding imgImage when card_image is empty, so the
        // favourites drawable from resetImage stays on screen.
        return true;
    }

}
