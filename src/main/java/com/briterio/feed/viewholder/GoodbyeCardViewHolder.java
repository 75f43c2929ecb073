/*
 * Shows a text-only goodbye card. It inflates its layout and finds the title and body views once,
 * in the constructor. On each bind it shows each text only when it is non-empty, and otherwise
 * hides that view with GONE so it takes no space.
 */
package com.briterio.feed.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;

public class GoodbyeCardViewHolder extends CardViewHolder {

    Card mCard;

    View rootView;
    TextView txtTitle;
    TextView txtBody;

    public GoodbyeCardViewHolder(@NonNull View itemView) {
        super(itemView);

        this.rootView = ButterKnife.findById(itemView, android.R.id.content);
        this.txtTitle = ButterKnife.findById(itemView, R.id.txt_title);
        this.txtBody = ButterKnife.findById(itemView, R.id.txt_body);
    }

    public static @NonNull
    GoodbyeCardViewHolder from(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GoodbyeCardViewHolder(inflater.inflate(R.layout.feed_card_goodbye, parent, false));
    }

    @Override
    public void onBind(@NonNull Card card) {
        mCard = card;

        // Visibility is set in both branches because holders are recycled. Without this, a view
        // hidden for one card would stay hidden for the next card, even when that card has the
        // text.
        if (!TextUtils.isEmpty(card.title)) {
            this.txtTitle.setText(card.title);
            this.txtTitle.setVisibility(View.VISIBLE);
        } else {
            this.txtTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.body)) {
            this.txtBody.setText(card.body);
            this.txtBody.setVisibility(View.VISIBLE);
        } else {
            this.txtBody.setVisibility(View.GONE);
        }
    }

}
