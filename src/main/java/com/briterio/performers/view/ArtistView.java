/*
 * A clickable row that shows one performance: the artist's name, stage, day, timing info, a
 * favourite button and the artist image. onFinishInflate finds the child views and uses the
 * hosting context's class name to decide whether the day and the favourite button are shown. Any
 * child may be missing, but bind uses the title, info and image views without null checks. bind
 * fills the texts and applies the stage colour. The image URL needs the view's width, so bind
 * loads the sized image only once onSizeChanged has run; otherwise onSizeChanged loads it later,
 * and mImageLoaded stops a second load.
 */
package com.briterio.performers.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import co.selrania.android.application.util.ScreenUtils;
import co.selrania.android.collections.bindable.view.IBindableView;
import co.selrania.android.orm.base.LazyEntity;
import co.selrania.android.orm.type.ISO8601Date;

import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.performers.R;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.database.entity.Stage;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ArtistView extends FrameLayout implements IBindableView<Performance> {
    private FavoriteButton btnFavorite;
    private ImageView imgArtist;
    private TextView txtTitle;
    private TextView txtStage;
    private TextView txtSeparator;
    private TextView txtDay;
    private TextView txtInfo;

    /**
     * Formats the start day as a short weekday, day of month and short month in the device locale,
     * e.g. "Sat, 6 Jul" in English; bind sets its time zone from the edition.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
    /**
     * Artist of the last successful bind; onSizeChanged reads it to pick the image URL.
     */
    private Artist mArtist;
    /**
     * Set once an image load for mArtist has been started at a known size; bind clears it, so
     * onSizeChanged starts at most one load per bind.
     */
    private boolean mImageLoaded = false;

    /**
     * -1 until the first size change; after that, the image width plus 20dp, which is the width
     * requested from the image URL.
     */
    private int mWidthWithMargin = -1;
    /**
     * Width returned by getImageSize; -1 until onSizeChanged has run, and bind then shows only the
     * placeholder.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    /**
     * Both flags are cleared only in injectViews, so every later bind keeps the day or the
     * favourite button hidden for this view.
     */
    private boolean mViewHasDay = true;
    private boolean mViewHasFavorite = true;

    public ArtistView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ArtistView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views exist only after inflation, so the lookup happens here and not in the
        // constructor.
        injectViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: with getImageSize returning w, a 1080px wide view at density 3 gives mWidth
        // 1080 and mWidthWithMargin 1080 + 60 = 1140.
        mWidth = this.getImageSize(w, h);
        mWidthWithMargin = (int) (mWidth + ScreenUtils.dp2px(getContext(), 20));

        // This runs only when bind happened before the size was known; if bind already started a
        // sized load, mImageLoaded is true and nothing is reloaded.
        if (mArtist != null && !mImageLoaded) {

            String url = (mArtist.lineup_image != null ? mArtist.lineup_image.getUrl(mWidthWithMargin) : null);
            // fall back to the placeholder when the artist has no image
            if (url == null) {
                Picasso.with(getContext())
                        .load(R.drawable.img_thumbs_artist_huge)
                        .into(imgArtist);
            } else {
                // cancel any pending request for this view
                Picasso.with(getContext()).cancelRequest(imgArtist);

                // load new artist image
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.img_thumbs_artist_huge)
                        .error(R.drawable.img_thumbs_artist_huge)
                        .into(imgArtist);
            }

            mImageLoaded = true;

        }
    }

    /**
     * Null until onFinishInflate has run, or when the layout has no img_artist view.
     */
    @Nullable
    public ImageView getArtistImageView() {
        return imgArtist;
    }

    private void injectViews() {
        btnFavorite = ButterKnife.findById(this, R.id.btn_favorite);
        // setTransitionName exists only from API 21, hence the version check.
        if (btnFavorite != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnFavorite.setTransitionName("favoritebutton");
        }

        imgArtist = ButterKnife.findById(this, R.id.img_artist);
        txtTitle = ButterKnife.findById(this, R.id.txt_title);
        txtStage = ButterKnife.findById(this, R.id.txt_stage);
        txtSeparator = ButterKnife.findById(this, R.id.txt_separator);
        txtDay = ButterKnife.findById(this, R.id.txt_day);
        txtInfo = ButterKnife.findById(this, R.id.txt_info);

        Context ctx = getContext();
        // Activities are themselves ContextWrappers, so they are excluded to keep their own class.
        // Any other wrapper is unwrapped one level, and the class underneath is the one whose name
        // is checked below.
        if(ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        String clsname = ctx.getClass().getName();

        // This is a substring test on the fully qualified class name, so a match anywhere in the
        // package or class name counts.
        if(clsname.contains("lineup")) {
            mViewHasDay = false;
            if(txtDay != null) {
                txtDay.setVisibility(View.GONE);
            }
            if(txtTitle != null) {
                txtTitle.setSingleLine(true);
            }
        }

        if(clsname.contains("ArtistDetail")) {
            mViewHasFavorite = false;
            if(btnFavorite != null) {
                btnFavorite.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bind(@NonNull Performance performance) {
        // With no artist, nothing is updated and the views keep the previous binding's content.
        if (performance.artist == null) return;

        mArtist = performance.artist.get();

        EditionDate editionDate = performance.editionDate.get();

        // Cleared so the new artist's image is loaded, either below or on the next size change.
        mImageLoaded = false;

        String artistName = (mArtist.name != null ? mArtist.name.trim() : "");


        // -1 means no stage colour. Color.parseColor accepts forms such as "#RRGGBB" ("#FF0000"
        // gives 0xFFFF0000) and throws IllegalArgumentException on a string it cannot parse.
        int stageColor = -1;
        String stageName = null;
        if (performance.stage != null && performance.stage.get() != null) {
            stageName = performance.stage.get().name;

            if (!TextUtils.isEmpty(performance.stage.get().color)) {
                stageColor = Color.parseColor(performance.stage.get().color);
            }
        }

        String formatedTimeInfo = null;
        // Equal start and end strings, including both null, leave the timing info null, which
        // hides txtInfo below.
        if(!TextUtils.equals(performance.start_time, performance.end_time)) {
            if (editionDate != null) {
                formatedTimeInfo = performance.getFormattedTimingInfo(getContext(), editionDate.time_zone);
            }
        }

        String day = null;
        if (editionDate != null && performance.start_time != null) {
            try {
                // If the start time cannot be parsed, the edition's name is shown in place of the
                // day.
                Calendar startTime = ISO8601Date.ISO8601.toCalendar(performance.start_time);
                // The day is told in the edition's zone, as the timing info is.
                if (editionDate.time_zone != null)
                    mDateFormat.setTimeZone(TimeZone.getTimeZone(editionDate.time_zone));
                day = mDateFormat.format(startTime.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                day = editionDate.name;
            }
        }

        String imageUrl = null;
        // imageUrl stays null until onSizeChanged has set mWidthWithMargin.
        if (mWidthWithMargin != -1 && mArtist.lineup_image != null) {
            imageUrl = mArtist.lineup_image.getUrl(mWidthWithMargin);
        }

        String clsname = getContext().getClass().getName();
        // The tracking label follows the host class name. When the name holds both "lineup" and
        // "ProfileActivity", "profile" is set last and wins.
        if(btnFavorite != null) {
            if(clsname.contains("lineup")) {
                btnFavorite.setTrackingInfo(mArtist.name, "lineup");
            }
            if (clsname.contains("ProfileActivity")) {
                btnFavorite.setTrackingInfo(mArtist.name, "profile");
            }

            // The button is bound to the performance only when it is shown, so a hidden button
            // keeps no performance id from this bind.
            if(mViewHasFavorite) {
                btnFavorite.setVisibility(View.VISIBLE);
                btnFavorite.bind(performance);
            }else{
                btnFavorite.setVisibility(View.GONE);
            }
        }

        txtTitle.setText(artistName);

        if (txtStage != null) {
            txtStage.setSingleLine(true);
            txtStage.setText(stageName);
        }

        if (txtDay != null) {
            if (!TextUtils.isEmpty(day) && mViewHasDay) {
                txtDay.setVisibility(View.VISIBLE);
                txtDay.setText(day);
            } else {
                txtDay.setVisibility(View.GONE);
            }
        }

        if (txtSeparator != null) {
            // The separator shows only after a non-empty stage name and before something that
            // follows it: timing info or a visible day. Example: stage "Main", no timing, day
            // shown gives visible; an empty stage always gives hidden.
            boolean shouldShowSeparator = false;
            if(!TextUtils.isEmpty(stageName)) {
                shouldShowSeparator = (!TextUtils.isEmpty(formatedTimeInfo)
                        || (!TextUtils.isEmpty(day) && mViewHasDay));
            }
            txtSeparator.setVisibility(shouldShowSeparator?View.VISIBLE:View.GONE);
        }


        if(!TextUtils.isEmpty(formatedTimeInfo)) {
            // layout without separate day, separator and stage views
            if (txtDay == null && txtSeparator == null && txtStage == null) {
                // Only show subtitle if we have real info (start and end times)
                String info = "";
                if (!TextUtils.isEmpty(stageName)) {
                    info += stageName;
                }
                // The same test as the line above, so the separator string appears only after a
                // stage name.
                if (!TextUtils.isEmpty(stageName)) {
                    info += " " + getContext().getString(R.string.lineup_artist_separator) + " ";
                }
                if (!TextUtils.isEmpty(day) && mViewHasDay) {
                    info += day + " ";
                }
                formatedTimeInfo = info + formatedTimeInfo + " ";
            }

            txtInfo.setText(formatedTimeInfo);
            txtInfo.setVisibility(View.VISIBLE);
        } else {
            txtInfo.setVisibility(View.GONE);
        }

        // When the width or the URL is missing, only the placeholder is shown and mImageLoaded
        // stays false, so onSizeChanged loads the real image later.
        if (mWidth != -1 && imageUrl != null) {
            Picasso.with(getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.img_thumbs_artist_huge)
                    .error(R.drawable.img_thumbs_artist_huge)
                    .into(imgArtist);

            mImageLoaded = true;
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.img_thumbs_artist_huge)
                    .into(imgArtist);
        }

        // Without a stage colour, the text colours are left as they were.
        if (stageColor != -1) {
            if (txtStage != null)
                txtStage.setTextColor(stageColor);
            if (txtSeparator != null)
                txtSeparator.setTextColor(stageColor);

            txtInfo.setTextColor(stageColor);

            if (txtDay != null)
                txtDay.setTextColor(stageColor);
        }
    }

    public FavoriteButton getFavoriteBtn() {
        return btnFavorite;
    }

    /**
     * Width of the image for a given view size; here it is the full view width and the height is
     * ignored. Subclasses override this.
     */
    protected int getImageSize(int w, int h) {
        return w;
    }
}
