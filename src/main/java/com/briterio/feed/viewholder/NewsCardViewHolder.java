/*
 * Binds a news feed card to its inflated layout: body, title, a formatted start date, a read-more
 * button label and an optional image loaded through Picasso. The static factory inflates the
 * layout without attaching it. The constructor looks up the views and makes this holder the
 * button's click listener. onBind copies the card's fields into the views and keeps the card, so a
 * tap on read-more records the click and opens the last bound card.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import co.selrania.android.orm.type.ISO8601Date;
import co.selrania.android.ui.widget.NoveImageView;

import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewsCardViewHolder extends CardViewHolder implements View.OnClickListener {

    TextView        txtBody;
    TextView        txtTitle;
    TextView        txtDate;
    NoveImageView   imgImage;
    TextView        btnReadMore;

    /**
     * One formatter per holder, giving a two-digit day and the full month name in the device
     * locale, e.g. "07 March".
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());

    /**
     * Last card passed to onBind; onClick reads it to know what to open.
     */
    private Card mCard;

    @NonNull
    public static NewsCardViewHolder from(@NonNull ViewGroup parent) {
        return new NewsCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_news, parent, false));
    }

    public NewsCardViewHolder(@NonNull View itemView) {
        super(itemView);

        txtBody     = ButterKnife.findById(itemView, R.id.txt_body);
        txtTitle    = ButterKnife.findById(itemView, R.id.txt_title);
        txtDate     = ButterKnife.findById(itemView, R.id.txt_date);
        imgImage    = ButterKnife.findById(itemView, R.id.img_image);
        btnReadMore = ButterKnife.findById(itemView, R.id.txt_readmore);

        btnReadMore.setOnClickListener(this);
    }

    @Override
    protected boolean supportsOpeningInWebview(@Nullable String url) {
        return true;
    }

    @Override
    public void onBind(@NonNull Card card) {
        Context context = itemView.getContext();

        mCard = card;

        txtBody.setText(card.body);
        txtTitle.setText(card.title);

        try {
            if (card.start_date != null) {
                Calendar calendar = ISO8601Date.ISO8601.toCalendar(card.start_date);
                String date = mDateFormat.format(new Date(calendar.getTimeInMillis()));
                // Lowercased with English rules, so the example above shows as "07 march".
                txtDate.setText(date.toLowerCase(Locale.ENGLISH));
            } else {
                txtDate.setText(null);
            }
        }
        catch(Exception ex) {
            txtDate.setText(null);
        }

        // TextUtils.isEmpty covers both null and "", so either falls back to the default label.
        if (TextUtils.isEmpty(card.action_tag)) {
            btnReadMore.setText(R.string.card_rss_readmore);
        } else {
            btnReadMore.setText(card.action_tag);
        }

        if (!TextUtils.isEmpty(card.card_image)) {
            imgImage.setVisibility(View.VISIBLE);

            Picasso.with(context)
                   .load(card.card_image)
                   .placeholder(R.drawable.img_thumbs_artist_huge)
                   .into(imgImage);
        } else {
            // Cancelling the pending load stops a request started for a previous card from later
            // replacing the placeholder on this reused view.
            Picasso.with(context).cancelRequest(imgImage);
            imgImage.setImageResource(R.drawable.img_thumbs_artist_huge);
        }
    }

    @Override
    public void onClick(View v) {
        trackOnClick();

        openUri(v.getContext(), mCard);
    }

}
