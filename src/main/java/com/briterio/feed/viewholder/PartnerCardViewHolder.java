/*
 * Partner variant of the info card that keeps the parent holder's binding and changes only the
 * styles, the image reset and the click. Its image is always made visible and reset to the partner
 * drawable before reuse. A click records the tap and opens the card URI with the image view passed
 * along.
 */
package com.briterio.feed.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.briterio.feed.R;
import com.squareup.picasso.Picasso;

public class PartnerCardViewHolder extends InfoCardViewHolder {

    @NonNull
    public static PartnerCardViewHolder from(@NonNull ViewGroup parent) {
        return new PartnerCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_partner, parent, false));
    }

    public PartnerCardViewHolder(@NonNull View view) {
        super(view);
    }

    @Override
    protected void resetImage() {
        imgImage.setVisibility(View.VISIBLE);
        // The placeholder is set first, and the pending Picasso load for this view is then
        // cancelled so it cannot overwrite the placeholder.
        imgImage.setImageResource(R.drawable.img_action_partner);

        // Cancel previous requests
        Picasso.with(imgImage.getContext()).cancelRequest(imgImage);
    }

    @Override
    public int getContainerStyle() {
        return R.style.cards_partner_container;
    }

    @Override
    public int getTitleStyle() {
        return R.style.cards_social_partner_title;
    }

    @Override
    public int getBodyStyle() {
        return R.style.cards_social_partner_body;
    }

    @Override
    public boolean hasImage() {
        return true;
    }

    @Override
    public void onClick(View v) {
        trackOnClick();

        openUri(v.getContext(), mCard, true, imgImage);
    }

}
