/*
 * Warning variant of the info card that changes only its layout and the three style resources
 * returned for the container, title and body; binding, image and click handling are inherited
 * unchanged.
 */
package com.briterio.feed.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.briterio.feed.R;

public class WarningCardViewHolder extends InfoCardViewHolder {

    @NonNull
    public static WarningCardViewHolder from(@NonNull ViewGroup parent) {
        return new WarningCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_warning, parent, false));
    }

    public WarningCardViewHolder(@NonNull View view) {
        super(view);
    }

    @Override
    public int getContainerStyle() {
        return R.style.cards_warning_container;
    }

    @Override
    public int getTitleStyle() {
        return R.style.cards_warning_title;
    }

    @Override
    public int getBodyStyle() {
        return R.style.cards_warning_body;
    }

}
