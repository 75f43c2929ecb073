/*
 * Shows the full detail screen for one feed card, loaded by the "id" intent extra from the card
 * data provider; the activity closes itself when the id or the card is missing. onCreate binds the
 * body, the header image, the title variant and, for artist updates, a related-artist block filled
 * by bindRelatedArtist. When a header image is shown, onScrollChanged fades the toolbar background
 * and title in or out as the scroll crosses the image's lower edge, using mToolbarTransparent as
 * the current state. Every click target goes through openUri, which picks an in-app webview, a
 * system viewer, an internal route, another app or its store page from the card's uri_type.
 */
package com.briterio.feed.presentation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import co.selrania.android.application.util.ScreenUtils;
import co.selrania.android.ui.widget.NoveScrollView;

import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.DrawerActivity;
import com.briterio.base.view.ImageViewActivity;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.provider.CardDataProvider;
import com.briterio.feed.R;
import com.briterio.performers.view.FavoriteButton;
import com.briterio.webview.view.WebviewActivity;
import com.squareup.picasso.Picasso;

public class CardDetailActivity extends DrawerActivity implements NoveScrollView.OnScrollChangedListener {
    private ImageView imageView;

    private Drawable mActionBarBackgroundDrawable;
    /**
     * Zero means "not measured yet"; onScrollChanged fills it on first scroll, because view
     * heights are not known while onCreate runs.
     */
    private int mToolbarAlphaTreshold = 0;
    /**
     * Starts true to match onCreate, which sets the toolbar background and title alpha to zero
     * when a header image is shown.
     */
    private boolean mToolbarTransparent = true;

    private TextView relatedTxtTitle;
    private TextView relatedTxtPerformanceInfo;
    private ImageView relatedImgImage;
    private FavoriteButton relatedFavoriteButton;
    private FrameLayout relatedFriendsContainer;

    private View relatedRootContainer;
    private Card mCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }

        super.onCreate(savedInstanceState);
        mBurgers = false;

        setContentView(R.layout.card_detail_activity);

        imageView = findViewById(R.id.detail_img);
        TextView body = findViewById(R.id.detail_body);
        TextView title = findViewById(R.id.detail_title);
        TextView subtitle = findViewById(R.id.detail_subtitle);
        View titleContainer = findViewById(R.id.title_container);
        ImageView titleImg = findViewById(R.id.title_img);

        TextView cancelTitle = findViewById(R.id.cancel_detail_title);
        TextView cancelSubtitle = findViewById(R.id.cancel_detail_subtitle);
        View cancelTitleContainer = findViewById(R.id.cancel_title_container);
        TextView learnMore = findViewById(R.id.btn_more_info);
        View learnMoreContainer = findViewById(R.id.btn_more_info_container);

        NoveScrollView scrollView = findViewById(R.id.container);

        View relatedContainer = findViewById(R.id.related_container);
        relatedRootContainer = findViewById(R.id.related_root_container);
        // Hidden by default; only the artist-update branch shows it, through bindRelatedArtist.
        relatedRootContainer.setVisibility(View.GONE);
        relatedImgImage = findViewById(R.id.img_image);
        relatedTxtTitle = findViewById(R.id.txt_title);
        relatedTxtPerformanceInfo = findViewById(R.id.txt_performanceinfo);
        relatedFriendsContainer = findViewById(R.id.detail_container);
        relatedFavoriteButton = findViewById(R.id.btn_favorite);
        relatedFavoriteButton.setType(FavoriteButton.TYPE_SMALL);

        relatedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUri(view.getContext(), mCard);
            }
        });

        // Both a null id and an unknown card end the activity early, so no view below is bound
        // with missing data.
        String id = getIntent().getExtras().getString("id");

        if (id != null) {
            CardDataProvider provider = DataProviders.from(this).get(CardDataProvider.class);
            mCard = provider.findCard(id);

            if (mCard == null) {
                finish();
                return;
            }
            body.setText(mCard.body);

            // An empty or null action_tag hides the whole button container instead of showing an
            // unlabeled button.
            if (TextUtils.isEmpty(mCard.action_tag)) {
                learnMoreContainer.setVisibility(View.GONE);
            } else {
                learnMore.setText(mCard.action_tag);
                learnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUri(v.getContext(), mCard);
                    }
                });
            }

            if (mCard.card_detail_image != null && !mCard.card_detail_image.isEmpty()) {
                // The image URL is requested for the screen's pixel width, so the loaded image
                // fits the full-width header.
                String detailImageUrl = mCard.card_detail_image.getUrl(this, ScreenUtils.getWidthPx(this));

                Picasso.with(this).load(detailImageUrl).into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // A failed load hides the header, which drops the space reserved for it.
                        imageView.setVisibility(View.GONE);
                    }
                });
            } else {
                imageView.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardDetailActivity activity = CardDetailActivity.this;
                    Intent intent = new Intent(CardDetailActivity.this, ImageViewActivity.class);
                    // The full-screen viewer gets card_image, not the card_detail_image URL shown
                    // in the header.
                    intent.putExtra("URL", mCard.card_image);

                    // Because we want the image to be animated on the second activity
                    Bundle options = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The shared "imageview" name lets the image animate into the viewer on
                        // Lollipop and later; older versions start it with null options and no
                        // shared transition.
                        options = ActivityOptions.makeSceneTransitionAnimation(activity,
                                Pair.<View, String>create(imageView, "imageview")
                        ).toBundle();
                    }

                    ActivityCompat.startActivity(activity, intent, options);
                }
            });


            // Hidding title containers
            titleContainer.setVisibility(View.GONE);
            // Both headers start hidden so the branches below show exactly one of them.
            cancelTitleContainer.setVisibility(View.GONE);

            // Artist cans
            if (mCard.card_type == Card.TYPE_ARTISTUPDATE) {
                // A cancelled artist update uses the separate cancel header layout; every other
                // state uses the regular title and subtitle.
                if (mCard.info_state == Card.ARTIST_UPDATE_CANCELLED) {
                    cancelTitle.setText(mCard.title);
                    cancelSubtitle.setText(mCard.subtitle);
                    cancelTitleContainer.setVisibility(View.VISIBLE);
                } else {
                    title.setText(mCard.title);
                    subtitle.setText(mCard.subtitle);
                    titleContainer.setVisibility(View.VISIBLE);
                }

                // A related artist id of zero or less means no artist is linked, so the related
                // block stays hidden.
                if (mCard.related_artist_id > 0) {
                    bindRelatedArtist();
                } else {
                    relatedRootContainer.setVisibility(View.GONE);
                }
            } else {
                title.setText(mCard.title);
                // Warning cards add the large warning icon next to the title; other non-artist
                // cards hide the icon.
                if (mCard.card_type == Card.TYPE_WARNING) {
                    titleImg.setImageResource(R.drawable.ico_warning_big);
                    titleImg.setVisibility(View.VISIBLE);
                } else {
                    titleImg.setVisibility(View.GONE);
                }
                // An empty subtitle is hidden so it takes no space under the title.
                if (TextUtils.isEmpty(mCard.subtitle)) {
                    subtitle.setVisibility(View.GONE);
                } else {
                    subtitle.setText(mCard.subtitle);
                    subtitle.setVisibility(View.VISIBLE);
                }
                titleContainer.setVisibility(View.VISIBLE);
            }

            // Toolbar fading is set up only when a header image is shown; without one the toolbar
            // keeps its normal background and no scroll listener is attached.
            if (imageView.getVisibility() == View.VISIBLE) {
                // Retrieving the action bar background drawable
                mActionBarBackgroundDrawable = mToolbar.getBackground();
                mActionBarBackgroundDrawable.setAlpha(0);
                scrollView.setOnScrollChangedListener(this);
                mToolbarTitle.setAlpha(0.f);

                // Below Jelly Bean MR1 the custom callback redraws the toolbar whenever the
                // drawable's alpha changes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // fix to forcing the invalidation of the drawables due to a change of alpha on old devices
                    mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
                }
            }
        } else {
            finish();
            return;
        }
    }


    /**
     * invalidateDrawable clears the toolbar background and sets it again so the new alpha is
     * painted; setBackground exists only from Jelly Bean, hence the deprecated setter on older
     * versions.
     */
    private Drawable.Callback mDrawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                mToolbar.setBackgroundDrawable(null);
                mToolbar.setBackgroundDrawable(who);
            } else {
                mToolbar.setBackground(null);
                mToolbar.setBackground(who);
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    };

    /**
     * Fills the related-artist block from the card's related_* fields; empty text fields are
     * cleared instead of left with old values, and a missing image falls back to the bundled
     * artist thumbnail.
     */
    public void bindRelatedArtist() {
        relatedRootContainer.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(mCard.related_title)) {
            relatedTxtTitle.setText(mCard.related_title);
        } else {
            relatedTxtTitle.setText("");
        }

        if (!TextUtils.isEmpty(mCard.related_card_image)) {
            Picasso.with(this)
                    .load(mCard.related_card_image)
                    .into(relatedImgImage);
        } else {
            Picasso.with(this)
                    .load(R.drawable.img_thumbs_artist_bigger)
                    .into(relatedImgImage);
        }

        if (!TextUtils.isEmpty(mCard.related_subtitle)) {
            relatedTxtPerformanceInfo.setText(mCard.related_subtitle);
        } else {
            relatedTxtPerformanceInfo.setText("");
        }

        Bundle params = new Bundle();
        // The artist id is passed to the widget as a string under "artistId".
        params.putString("artistId", String.valueOf(mCard.related_artist_id));

        // Existing children are removed first so binding again does not stack a second widget in
        // the container.
        relatedFriendsContainer.removeAllViews();
        CoreApp.from(this).getWidget(this, "com.briterio.facebookconnect", "artistwidget", relatedFriendsContainer, params);

        // related_artist_id is narrowed to int for the favorite button.
        relatedFavoriteButton.bindArtist((int) mCard.related_artist_id);
        relatedFavoriteButton.setTrackingInfo(mCard.related_title, "replaced card");
        relatedFavoriteButton.rebuildCardsOnToggle(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        // Lazy loading the toolbarAlphaTreshold
        if (mToolbarAlphaTreshold == 0) {
            // Threshold is the image height minus the toolbar height, the scroll offset at which
            // the toolbar starts to cover the image's lower edge. Example: a 600 px image and a
            // 150 px toolbar give 450.
            mToolbarAlphaTreshold = imageView.getHeight() - mToolbar.getHeight();
        }

        boolean toogle;

        // toogle is true only when the offset and the current state disagree. With threshold 450:
        // at t=500 while transparent it is true and the toolbar turns opaque; at t=510 it is false
        // and nothing runs; back at t=300 it is true again and the toolbar fades out.
        if (t >= mToolbarAlphaTreshold) {
            toogle = mToolbarTransparent;
        } else {
            toogle = !mToolbarTransparent;
        }

        if (!toogle) return;

        if (t >= mToolbarAlphaTreshold) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // While the toolbar is opaque the image carries no transition name; it gets
                // "imageview" back once the toolbar is transparent again.
                ViewCompat.setTransitionName(imageView, null);

                mToolbarTitle.animate().alpha(1.f).setDuration(250);
                // The int "alpha" property drives Drawable.setAlpha, animating from the current
                // value to 255, fully opaque, over 250 ms.
                PropertyValuesHolder alpha = PropertyValuesHolder.ofInt("alpha", 255);
                ObjectAnimator.ofPropertyValuesHolder(mActionBarBackgroundDrawable, alpha).setDuration(250).start();
            } else {
                // Before Jelly Bean both values are set at once without animation.
                mToolbarTitle.setAlpha(1.f);
                mActionBarBackgroundDrawable.setAlpha(255);
            }
            mToolbarTransparent = false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ViewCompat.setTransitionName(imageView, "imageview");

                mToolbarTitle.animate().alpha(0f).setDuration(250);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofInt("alpha", 0);
                ObjectAnimator.ofPropertyValuesHolder(mActionBarBackgroundDrawable, alpha).setDuration(250).start();
            } else {
                mToolbarTitle.setAlpha(0.f);
                mActionBarBackgroundDrawable.setAlpha(0);
            }
            mToolbarTransparent = true;
        }
    }

    /**
     * Only the "link", "internal_link" and "external_app" uri types do anything; any other type,
     * including null, leaves the click without effect. Errors from starting activities are
     * swallowed, so a bad link just does nothing.
     */
    public void openUri(Context context, Card card) {
        if ("link".equals(card.uri_type)) {
            try {
                String url = card.uri;

                // Links the webview accepts open inside the app; all others go to any app handling
                // ACTION_VIEW for the URL.
                if (WebviewActivity.supportsOpeningInWebview(url)) {
                    Intent myIntent = new Intent(context, WebviewActivity.class);
                    myIntent.setData(Uri.parse(url));
                    context.startActivity(myIntent);
                } else {
                    // Redirection directement
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(url));
                    context.startActivity(myIntent);
                }
            } catch (Exception ignore) {
            }
        } else if ("internal_link".equals(card.uri_type)) {
            try{
                // Internal links are handed to the app's own router with the parsed card uri.
                CoreApp.from(context).open(context,Uri.parse(card.uri));
            }catch (Exception ignore){
            }

        } else if ("external_app".equals(card.uri_type)) {
            PackageManager pm = context.getPackageManager();

            try {
                Intent intent = pm.getLaunchIntentForPackage(card.app_id);
                if (intent == null) {
                    // A missing package is turned into an exception so it takes the same store
                    // fallback as a failed launch.
                    throw new Exception();
                }

                /*
                Try launching from URL if there is one
                 */
                if (!TextUtils.isEmpty(card.app_uri)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(card.app_uri));
                    context.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure above lands here, including a failure to start app_uri, so the store
                // page can open even for an installed app. A card without app_id falls back to
                // viewing card.uri.
                if (!TextUtils.isEmpty(card.app_id)) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + card.app_id));
                        context.startActivity(marketIntent);
                    } catch (Exception ignore) {
                    }
                } else {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(card.uri));
                        context.startActivity(myIntent);
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

}
