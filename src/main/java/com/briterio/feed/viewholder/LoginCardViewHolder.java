/*
 * Renders a card that prompts the user to connect a service, chosen by social_link_name
 * ("facebook", "spotify" or "deezer"). onBind sets the text and picks an image: the remote
 * card_image first, then a drawable for that service. It then resolves the title and body colours,
 * typefaces and background. An explicit bg_color takes priority over the service styles; otherwise
 * the service's styles supply these values. A click reports the service to analytics and opens the
 * card's URI.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import co.selrania.android.application.util.TypefaceUtils;

import com.briterio.base.analytics.Analytics;
import com.briterio.base.analytics.BriterioAnalytics;
import com.briterio.base.util.StyleUtil;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;
import com.squareup.picasso.Picasso;

public class LoginCardViewHolder extends CardViewHolder implements View.OnClickListener {

    Card mCard;

    View rootView;
    ImageView imgImage;
    TextView txtTitle;
    TextView txtBody;

    public LoginCardViewHolder(@NonNull View itemView) {
        super(itemView);

        this.rootView = ButterKnife.findById(itemView, android.R.id.content);
        this.imgImage = ButterKnife.findById(itemView, R.id.img_image);
        this.txtTitle = ButterKnife.findById(itemView, R.id.txt_title);
        this.txtBody = ButterKnife.findById(itemView, R.id.txt_body);

        // The root listener is registered once, in the constructor.
        rootView.setOnClickListener(this);
    }

    public static @NonNull
    LoginCardViewHolder from(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.feed_card_login, parent, false);

        return new LoginCardViewHolder(view);
    }

    @Override
    public void onBind(@NonNull Card card) {
        Context context = itemView.getContext();

        mCard = card;

        if (imgImage != null) {
            // Unlike the info card's version, this resetImage leaves visibility alone. The default
            // drawable stays when the card has neither an image nor a known service.
            resetImage();

            if (!TextUtils.isEmpty(card.card_image)) {

                imgImage.setVisibility(View.VISIBLE);

                Picasso.with(context)
                        .load(card.card_image)
                        .into(imgImage);

            } else if ("facebook".equals(card.social_link_name)) {
                imgImage.setImageResource(R.drawable.img_action_facebook);
            } else if ("spotify".equals(card.social_link_name)) {
                imgImage.setImageResource(R.drawable.img_action_spotify);
            } else if ("deezer".equals(card.social_link_name)) {
                imgImage.setImageResource(R.drawable.img_action_deezer);
            }
        }

        this.txtTitle.setText(card.title);
        this.txtBody.setText(card.body);

        // The card's colours, or white, are starting values; the service styles below keep them
        // only when a style lacks textColor.
        int titleColor = (card.font_color != null) ? Color.parseColor(card.font_color) : Color.WHITE;
        int bodyColor = (card.body_color != null) ? Color.parseColor(card.body_color) : Color.WHITE;
        String typefaceName = null;
        String bodyTypefaceName = null;
        Drawable background = null;

        // With bg_color set, none of the service branches run, so no typeface is applied and the
        // colours stay as parsed above.
        if (card.bg_color != null) {

            try {
                rootView.setBackgroundColor(Color.parseColor(card.bg_color));
            } catch (Exception ignore) {
            }

        } else if ("facebook".equals(card.social_link_name)) {

            background = StyleUtil.getDrawableFromStyle(context,
                    R.style.cards_social_facebook_container, android.R.attr.background);

            // If the Facebook container style defines a colour instead of a drawable, that colour
            // is used. If neither exists, it falls back to transparent.
            if (background == null) {
                int color = StyleUtil.getColorFromStyle(context,
                        R.style.cards_social_facebook_container, android.R.attr.background, Color.TRANSPARENT);
                background = new ColorDrawable(color);
            }

            titleColor = StyleUtil.getColorFromStyle(context,
                    R.style.cards_social_facebook_title, android.R.attr.textColor, titleColor);
            typefaceName = StyleUtil.getStringFromStyle(context,
                    R.style.cards_social_facebook_title, R.attr.typeface);
            bodyColor = StyleUtil.getColorFromStyle(context,
                    R.style.cards_social_facebook_body, android.R.attr.textColor, titleColor);
            bodyTypefaceName = StyleUtil.getStringFromStyle(context,
                    R.style.cards_social_facebook_body, R.attr.typeface);

        } else if ("spotify".equals(card.social_link_name)) {

            titleColor = StyleUtil.getColorFromStyle(context,
                    R.style.cards_login_spotify_title, android.R.attr.textColor, titleColor);
            typefaceName = StyleUtil.getStringFromStyle(context,
                    R.style.cards_login_spotify_title, R.attr.typeface);
            bodyColor = StyleUtil.getColorFromStyle(context,
                    R.style.cards_login_spotify_body, android.R.attr.textColor, titleColor);
            bodyTypefaceName = StyleUtil.getStringFromStyle(context,
                    R.style.cards_login_spotify_body, R.attr.typeface);
            // Spotify and Deezer take their background only as a drawable, with no colour
            // fallback; a null result leaves the current background in place.
            background = StyleUtil.getDrawableFromStyle(context,
                    R.style.cards_login_spotify_container, android.R.attr.background);

        } else if ("deezer".equals(card.social_link_name)) {

            titleColor = StyleUtil.getColorFromStyle(context,
                    R.style.cards_login_deezer_title, android.R.attr.textColor, titleColor);
            typefaceName = StyleUtil.getStringFromStyle(context,
                    R.style.cards_login_deezer_title, R.attr.typeface);
            bodyColor = StyleUtil.getColorFromStyle(context,
                    R.style.cards_login_deezer_body, android.R.attr.textColor, titleColor);
            bodyTypefaceName = StyleUtil.getStringFromStyle(context,
                    R.style.cards_login_deezer_body, R.attr.typeface);
            background = StyleUtil.getDrawableFromStyle(context,
                    R.style.cards_login_deezer_container, android.R.attr.background);

        }

        // Background stays null in the bg_color branch, so the colour set there is not
        // overwritten.
        if (background != null) {
            rootView.setBackgroundDrawable(background);
        }

        // A typeface is applied only when the style names one; otherwise a recycled view keeps
        // whatever typeface it had before.
        if (!TextUtils.isEmpty(typefaceName)) {
            txtTitle.setTypeface(TypefaceUtils.load(context, typefaceName));
        }

        if (!TextUtils.isEmpty(bodyTypefaceName)) {
            txtBody.setTypeface(TypefaceUtils.load(context, bodyTypefaceName));
        }

        // Both colours are set on every bind, so values from an earlier card never carry over.
        this.txtTitle.setTextColor(titleColor);
        this.txtBody.setTextColor(bodyColor);
    }

    protected void resetImage() {
        if (imgImage != null) {
            imgImage.setImageResource(R.drawable.img_action_briterio);
            Picasso.with(imgImage.getContext()).cancelRequest(imgImage);
        }
    }

    @Override
    public void onClick(View v) {
        trackOnClick();
        openUri(v.getContext(), mCard);
    }

    /**
     * Reports a connect-card click with the service matched from social_link_name. Unknown names
     * are counted as FACEBOOK, and nothing is reported when there is no card or no name. super is
     * not called, so the base class's tracking does not run here.
     */
    @Override
    protected void trackOnClick() {
        if (mCard != null && !TextUtils.isEmpty(mCard.social_link_name)) {

            BriterioAnalytics.ConnectCardClickService service;

            switch (mCard.social_link_name) {
                case "deezer":
                    service = BriterioAnalytics.ConnectCardClickService.DEEZER;
                    break;
                case "facebook":
                    service = BriterioAnalytics.ConnectCardClickService.FACEBOOK;
                    break;
                case "spotify":
                    service = BriterioAnalytics.ConnectCardClickService.SPOTIFY;
                    break;
                default:
                    service = BriterioAnalytics.ConnectCardClickService.FACEBOOK;
                    break;
            }

            Analytics.getAnalytics().trackConnectCardClick(service);
        }
    }
}
