/*
 * Renders a general information card and serves as the base for variants that override its style
 * getters, resetImage and hasImage. onBind stores the card and sets up the optional "more info"
 * link row. It then sets the title and body, shortened to a line budget except for two subclasses,
 * and applies the card's colours with style fallbacks before loading the image. The shortening
 * runs after layout, and when it truncates text it marks the card as having detail and can reveal
 * the link row. A click on the root opens the card's URI, and passes the image view along when it
 * is visible.
 */
package com.briterio.feed.viewholder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.ButterKnife;

import co.selrania.android.application.util.ScreenUtils;

import com.briterio.base.analytics.Analytics;
import com.briterio.base.util.StyleUtil;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.R;
import com.squareup.picasso.Picasso;

public class InfoCardViewHolder extends CardViewHolder implements View.OnClickListener {

    /**
     * Set at the start of onBind; onClick and hasMoreInfoLink read it, so a card must be bound
     * before either runs.
     */
    Card mCard;

    View rootView;
    ImageView imgImage;
    TextView txtTitle;
    TextView txtBody;
    /**
     * The link row's views. onBind touches them only when containerMoreInfo exists, and then uses
     * btnMoreInfo and separatorMoreInfo with no null check, so a layout with the container must
     * also have both of these.
     */
    TextView btnMoreInfo;
    View containerMoreInfo;
    View separatorMoreInfo;

    public InfoCardViewHolder(@NonNull View itemView) {
        super(itemView);

        this.rootView = ButterKnife.findById(itemView, android.R.id.content);
        this.imgImage = ButterKnife.findById(itemView, R.id.img_image);
        this.txtTitle = ButterKnife.findById(itemView, R.id.txt_title);
        this.txtBody = ButterKnife.findById(itemView, R.id.txt_body);
        this.btnMoreInfo = ButterKnife.findById(itemView, R.id.btn_more_info);
        this.containerMoreInfo = ButterKnife.findById(itemView, R.id.btn_more_info_container);
        this.separatorMoreInfo = ButterKnife.findById(itemView, R.id.more_info_separator);

        // The root listener is registered once here, while the link button gets a new listener on
        // every bind.
        rootView.setOnClickListener(this);
    }

    public static @NonNull
    InfoCardViewHolder from(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.feed_card_info, parent, false);

        return new InfoCardViewHolder(view);
    }

    /**
     * Subclasses override the three style getters; onBind uses them for the background and text
     * colours when the card gives no colour or one that does not parse.
     */
    @StyleRes
    public int getContainerStyle() {
        return R.style.cards_info_container;
    }

    @StyleRes
    public int getTitleStyle() {
        return R.style.cards_info_title;
    }

    @StyleRes
    public int getBodyStyle() {
        return R.style.cards_info_body;
    }

    @Override
    public void onBind(@NonNull final Card card) {
        mCard = card;

        if (containerMoreInfo != null) {
            // Hidden first so a recycled holder does not keep the previous card's link row.
            containerMoreInfo.setVisibility(View.GONE);

            // This check runs before this bind's shortening, so a truncation found later reveals
            // the row from the ellipsize callback instead.
            if (!TextUtils.isEmpty(card.action_tag) && hasMoreInfoLink()) {
                containerMoreInfo.setVisibility(View.VISIBLE);
            }

            // The fallback is opaque white when the style has no textColor.
            int textColor = StyleUtil.getColorFromStyle(btnMoreInfo.getContext(), R.style.detailpages_externallink, android.R.attr.textColor, Color.WHITE);

            // When the card has a body colour, the link text, icon tint and separator all use it.
            // A malformed one leaves the style's colour.
            if (card.body_color != null) {
                try {
                    textColor = Color.parseColor(card.body_color);
                } catch (Exception ignore) {
                }
                separatorMoreInfo.setBackgroundColor(textColor);
            } else {
                // With no body colour, the separator takes the background of the general list
                // separator style, or white if that style has none.
                separatorMoreInfo.setBackgroundColor(StyleUtil.getColorFromStyle(separatorMoreInfo.getContext(),
                        R.style.general_list_separator, android.R.attr.background, Color.WHITE));
            }

            Drawable icon = btnMoreInfo.getContext().getResources().getDrawable(R.drawable.ico_external_link);
            if (icon != null) {
                try {
                    // mutate gives this icon its own state, so the colour filter does not tint
                    // other users of the same drawable resource. SRC_ATOP paints the colour over
                    // the icon's own pixels and keeps its shape.
                    icon = icon.mutate();
                    icon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                } catch (Exception ignore) {

                }
            }
            btnMoreInfo.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            btnMoreInfo.setTextColor(textColor);
            btnMoreInfo.setText(card.action_tag);
            // Each bind installs a listener bound to that bind's card. It records the action with
            // the card's id, title and server card type, then opens the URI with the extra true
            // flag.
            btnMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cardType = mCard.getServerCardType();
                    Analytics.getAnalytics().trackCardAction(card.serverId, card.title, cardType);

                    openUri(itemView.getContext(), card, true);
                }
            });
        }

        // Partner and favourites reminder cards get their full text with no ellipsizing.
        if (!(this instanceof PartnerCardViewHolder) && !(this instanceof FavReminderCardViewHolder)) {
            // The title may use up to three lines' worth of width.
            handleEllipsize(txtTitle, card.title, 3, null);

            // Posted so that it runs after the title is laid out, which makes getLineCount reflect
            // the shortened title. A title on two or more lines leaves the body two lines, and a
            // one-line title leaves it three.
            txtTitle.post(new Runnable() {
                @Override
                public void run() {
                    handleEllipsize(txtBody, card.body, txtTitle.getLineCount() > 1 ? 2 : 3, card.action_tag);
                }
            });
        } else {
            txtTitle.setText(card.title);
            txtBody.setText(card.body);
        }

        // Each of the three colours follows the same rule: the card's value is used if it parses.
        // A missing or malformed value falls back to the style getter's attribute, and the text
        // colours use white if the style has none.
        if (card.bg_color != null) {
            try {
                rootView.setBackgroundColor(Color.parseColor(card.bg_color));
            } catch (Exception ignore) {
                rootView.setBackgroundDrawable(StyleUtil.getDrawableFromStyle(rootView.getContext(),
                        getContainerStyle(), android.R.attr.background));
            }
        } else {
            rootView.setBackgroundDrawable(StyleUtil.getDrawableFromStyle(rootView.getContext(),
                    getContainerStyle(), android.R.attr.background));
        }

        if (card.font_color != null) {
            try {
                int color = Color.parseColor(card.font_color);
                txtTitle.setTextColor(color);
            } catch (Exception ignore) {
                txtTitle.setTextColor(StyleUtil.getColorFromStyle(txtTitle.getContext(),
                        getTitleStyle(), android.R.attr.textColor, Color.WHITE));
            }
        } else {
            txtTitle.setTextColor(StyleUtil.getColorFromStyle(txtTitle.getContext(),
                    getTitleStyle(), android.R.attr.textColor, Color.WHITE));
        }

        if (card.body_color != null) {
            try {
                int color = Color.parseColor(card.body_color);
                txtBody.setTextColor(color);
            } catch (Exception ignore) {
                txtBody.setTextColor(StyleUtil.getColorFromStyle(txtBody.getContext(),
                        getBodyStyle(), android.R.attr.textColor, Color.WHITE));
            }
        } else {
            txtBody.setTextColor(StyleUtil.getColorFromStyle(txtBody.getContext(),
                    getBodyStyle(), android.R.attr.textColor, Color.WHITE));
        }

        if (imgImage != null) {
            // Cancels any pending load and restores the default drawable before the new load, so a
            // recycled holder never shows the last card's image.
            resetImage();

            if (!TextUtils.isEmpty(card.card_image)) {
                imgImage.setVisibility(View.VISIBLE);

                Picasso.with(imgImage.getContext())
                        .load(card.card_image)
                        .into(imgImage);
            } else if (!hasImage()) {
                // With no card image, the slot is hidden unless hasImage() is true, in which case
                // resetImage's default drawable stays.
                imgImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shortens text to a width budget of the view's measured width minus 16dp on each side, times
     * maxLines. For example, a 360px view at a density where 16dp is 48px gives (360 - 96) * 3 =
     * 792px for three lines, and text beyond that is cut at the end with an ellipsis.
     */
    private void handleEllipsize(final TextView view, final String text, final int maxLines,
                                 final String actionTag) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                int margin = (int) ScreenUtils.dp2px(view.getContext(), 16);

                view.setText(TextUtils.ellipsize(text, view.getPaint(),
                        ((view.getMeasuredWidth() - margin * 2) * maxLines),
                        TextUtils.TruncateAt.END,
                        false, new TextUtils.EllipsizeCallback() {
                            @Override
                            public void ellipsized(int start, int end) {
                                // The callback reports a start of 0 when nothing was cut. A
                                // non-zero start means text was truncated, which marks the card as
                                // having detail. The title call passes a null actionTag, so only a
                                // truncated body can reveal the link row from here.
                                if (start != 0) {
                                    setHasDetail(true);

                                    if (containerMoreInfo != null && !TextUtils.isEmpty(actionTag)) {
                                        containerMoreInfo.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }));
            }
        };

        // A width of 0 means the view has not been measured yet, so the work is deferred until
        // after layout.
        if (view.getMeasuredWidth() == 0) {
            view.post(run);
        } else {
            run.run();
        }
    }

    protected void resetImage() {
        if (imgImage != null) {
            imgImage.setVisibility(View.VISIBLE);
            imgImage.setImageResource(R.drawable.img_action_briterio);
            Picasso.with(imgImage.getContext()).cancelRequest(imgImage);
        }
    }

    /**
     * Returning false lets onBind hide the image when the card has none; subclasses return true to
     * keep the default drawable.
     */
    public boolean hasImage() {
        return false;
    }

    @Override
    public void onClick(View v) {
        trackOnClick();

        if (imgImage != null) {
            // A hidden image is not passed to openUri; a visible one goes to the overload that
            // takes the image view.
            if (imgImage.getVisibility() == View.GONE) {
                openUri(v.getContext(), mCard);
            } else {
                openUri(v.getContext(), mCard, imgImage);
            }
        } else {
            openUri(v.getContext(), mCard);
        }
    }

    /**
     * Reads mCard, so this is only meaningful after onBind has set it.
     */
    private boolean hasMoreInfoLink() {
        return hasDetail() ||
                (!TextUtils.isEmpty(mCard.uri) && (TextUtils.equals(mCard.uri_type, "link")
                        || TextUtils.equals(mCard.uri_type, "external_app")
                        || TextUtils.equals(mCard.uri_type, "internal_link")));
    }

}
