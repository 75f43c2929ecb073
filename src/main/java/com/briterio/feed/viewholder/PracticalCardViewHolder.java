/*
 * A feed card for a practical page: from inflates feed_card_practical without attaching it to the
 * parent, and the inherited InfoCardViewHolder binding fills it. A tap is recorded through
 * trackOnClick, and then the app opens a uri whose path is "practical/" followed by the card's
 * practical_id.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.briterio.base.CoreApp;
import com.briterio.feed.R;

/**
 * Info card pointing at a practical page: binding comes from InfoCardViewHolder, and a tap opens
 * the card's practical.
 */
public class PracticalCardViewHolder extends InfoCardViewHolder {

    @NonNull
    public static PracticalCardViewHolder from(@NonNull ViewGroup parent) {
        return new PracticalCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_practical, parent, false));
    }

    public PracticalCardViewHolder(@NonNull View view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        // The tap is recorded before the practical page is asked to open.
        trackOnClick();

        Context context = v.getContext();
        CoreApp.from(context).open(context, CoreApp.from(context).getUriBuilder()
                .setPath("practical/" + mCard.practical_id).build());
    }

}
