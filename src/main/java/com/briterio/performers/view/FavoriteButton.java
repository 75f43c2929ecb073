/*
 * A heart image button that marks either one performance or, after bindArtist, an artist as a
 * favourite, with the selected state showing the result. A click flips that state, and favorite
 * stores it. It then creates or removes reminders for the performance or for each of the artist's
 * performances, may record related artists for recommendations, and may rebuild the cards list on
 * a background task. Next, an analytics event is sent whose screen is chosen from the tracking
 * label. While the button is attached, provider broadcasts reload its state, and an mPerformanceId
 * of -1 selects artist mode throughout.
 */
package com.briterio.performers.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.application.util.ScreenUtils;
import co.selrania.android.collections.bindable.view.IBindableView;
import co.selrania.android.ui.widget.NoveImageButton;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.analytics.BriterioAnalytics;
import com.briterio.base.model.database.DatabaseStorage;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.cards.model.provider.CardDataProvider;
import com.briterio.performers.R;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.database.repository.PerformanceRepository;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.performers.model.provider.ReminderDataProvider;
import com.briterio.user.model.provider.RecommendationsProvider;

import java.util.List;

public class FavoriteButton extends NoveImageButton implements IBindableView<Performance>, android.view.View.OnClickListener {
    private FavoritesDataProvider mFavoritesDataProvider;
    private PerformanceRepository mPerformanceRepository;
    /**
     * -1 selects artist mode, where mArtistId is the target; bind sets a performance id and
     * bindArtist resets this to -1.
     */
    private int mPerformanceId = -1;
    /**
     * Read only in artist mode; it stays 0 until bindArtist is called.
     */
    private int mArtistId;
    /**
     * rebuildCardsOnToggle(false) clears this, so favorite skips rebuilding the cards list.
     */
    private boolean mAllowCardRebuilding = true;

    /**
     * Icon styles for setType; any other value leaves the icon unchanged.
     */
    public static final int TYPE_COLOR = 0;
    public static final int TYPE_WHITE = 1;
    public static final int TYPE_SMALL = 2;
    public static final int TYPE_CARD_COLOR = 3;
    /**
     * The action is passed to analytics unchanged, and the label picks the screen name in onClick.
     */
    private String mTrackingAction,mTrackingLabel;


    public FavoriteButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public FavoriteButton(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow, so broadcasts reload
     * the state only while the button is attached.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFavoritedState();
        }
    };

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.setOnClickListener(this);

        // Gives the button a 48dp minimum touch size, e.g. 96px at density 2. The null background
        // removes the default button background.
        this.setMinimumWidth((int) ScreenUtils.dp2px(context, 48));
        this.setMinimumHeight((int) ScreenUtils.dp2px(context, 48));
        this.setBackgroundDrawable(null);

        // Both are fetched once per button and used by every later call.
        mFavoritesDataProvider = DataProviders.from(context).get(FavoritesDataProvider.class);
        mPerformanceRepository = (PerformanceRepository) DatabaseStorage.get(context).getRepository(Performance.class);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Sets the default white heart when the button is inflated, so a setType call made before
        // inflation finishes is overwritten here.
        this.setImageResource(R.drawable.ico_heart_white);
    }

    @Override
    public void bind(@NonNull Performance value) {
        bind(value.id);
    }

    /**
     * Switches to performance mode. mArtistId keeps its old value but is not read, and passing -1
     * would select artist mode instead.
     */
    public void bind(@NonNull int id) {
        mPerformanceId = id;
        loadFavoritedState();
    }

    public void bindArtist(@NonNull int artistId) {
        mArtistId = artistId;
        mPerformanceId = -1;
        loadFavoritedState();
    }

    public void setType(int type) {
        switch (type) {
            case TYPE_COLOR:
                this.setImageResource(R.drawable.ico_heart_color);
                break;
            case TYPE_WHITE:
                this.setImageResource(R.drawable.ico_heart_white);
                break;
            case TYPE_SMALL:
                this.setImageResource(R.drawable.ico_heart_small);
                break;
            case TYPE_CARD_COLOR:
                this.setImageResource(R.drawable.ico_heart_card_color);
                break;
            default:
                break;
        }
    }

    public void rebuildCardsOnToggle(boolean rebuild) {
        mAllowCardRebuilding = rebuild;
    }

    public void setTrackingInfo(@Nullable String action, @Nullable String label) {
        mTrackingAction = action;
        mTrackingLabel = label;
    }

    /**
     * @param isFavorited true: save as favorite, false: remove as favorite
     */
    public void favorite(boolean isFavorited) {
        // The selected state changes before the storage and reminder work, all of which runs on
        // the calling thread.
        setSelected(isFavorited);
        if (mPerformanceId != -1) {
            mFavoritesDataProvider.setFavorited(mPerformanceId, isFavorited);
        } else {
            mFavoritesDataProvider.setFavoritedArtist(mArtistId, isFavorited);
        }
        
        if (isFavorited) {
            if (mPerformanceId != -1) {
                DataProviders.from(getContext()).get(ReminderDataProvider.class).createReminders(mPerformanceId);
            } else {
                // create reminders for all performances of this artist
                Cursor c = mPerformanceRepository.cursorFindPerformancesByArtistId(new String[]{String.valueOf(mArtistId)});
                // An empty cursor fails moveToFirst, so no reminders are created.
                if (c != null && c.moveToFirst()) {
                    List<Performance> performances = mPerformanceRepository.getObjectListFromCursor(c);
                    for (Performance p : performances) {
                        DataProviders.from(getContext()).get(ReminderDataProvider.class).createReminders(p);
                    }
                }
            }
            
            
            // Runs only when the app has a module with this id.
            if(CoreApp.from(getContext()).hasModule("com.briterio.spotify")) {
                // keep track of similar artist (from spotify) for recommendations
                // In artist mode no performance has id -1, so the bound artist is looked up.
                Performance performance = mPerformanceRepository.findById(String.valueOf(mPerformanceId));
                // A performance's artist_id is used when the lookup finds one; otherwise the bound
                // artist id is used.
                Artist artist = DataProviders.from(getContext()).get(ArtistDataProvider.class).find(performance != null ? performance.artist_id : String.valueOf(mArtistId));
                if(artist != null && artist.related_artists != null && !artist.related_artists.isEmpty()) {
                    // The related artist ids are recorded under the source "spotify_suggestions"
                    // together with the favourited artist's name.
                    DataProviders.from(getContext()).get(RecommendationsProvider.class).addArtistIds(artist.related_artists, "spotify_suggestions", artist.name);
                }
            }
        } else {
            if (mPerformanceId != -1) {
                DataProviders.from(getContext()).get(ReminderDataProvider.class).removeReminders(mPerformanceId);
            } else {
                // remove reminders for all performances of this artist
                Cursor c = mPerformanceRepository.cursorFindPerformancesByArtistId(new String[]{String.valueOf(mArtistId)});
                if (c != null && c.moveToFirst()) {
                    List<Performance> performances = mPerformanceRepository.getObjectListFromCursor(c);
                    for (Performance p : performances) {
                        DataProviders.from(getContext()).get(ReminderDataProvider.class).removeReminders(p);
                    }
                }
            }
        }

        // The rebuild is not awaited, so the cards list changes after favorite has returned.
        if (mAllowCardRebuilding) {
            final Context context = getContext();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... p) {
                    // Rebuild cards list to reflect favorite changes
                    DataProviders.from(context).get(CardDataProvider.class).rebuildCardslist();
                    return null;
                }
            }.execute();
        }
    }

    private void loadFavoritedState() {
        // Artist mode reads the artist flag; otherwise the performance flag is read.
        boolean isFavorited = mPerformanceId != -1 ? mFavoritesDataProvider.isFavorited(mPerformanceId) : mFavoritesDataProvider.isFavoritedArtist(mArtistId);
        setSelected(isFavorited);
    }

    @Override
    public void onClick(View v) {
        // The new state is the opposite of the shown one; storage and reminders are updated before
        // the analytics event is sent.
        boolean isFavorited = !isSelected();
        favorite(isFavorited);
        // A null label becomes "" because a switch on a null String throws NullPointerException.
        // Labels with no matching case, "" included, keep the FACEBOOK_CARD default.
        String label = mTrackingLabel != null ? mTrackingLabel : "";
        if(isFavorited) {
            BriterioAnalytics.ArtistFavouritedScreenName screen = BriterioAnalytics.ArtistFavouritedScreenName.FACEBOOK_CARD;
            switch (label) {
                case "lineup":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.LINEUP;
                    break;
                case "minischedule":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.MINISCHEDULE;
                    break;
                case "schedule":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.SCHEDULE;
                    break;
                case "suggestion-card":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.SUGGESTION_CARD;
                    break;
                case "bio":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.BIO;
                    break;
                case "profile":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.PROFILE;
                    break;
                case "favouritesectiontwirl":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.FAVOURITESECTIONTWIRL;
                    break;
                case "intake":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.INTAKE;
                    break;
                case "recommendation-card":
                    screen = BriterioAnalytics.ArtistFavouritedScreenName.RECOMMENDATION_CARD;
                    break;
            }
            Analytics.getAnalytics().trackArtistFavourited(mTrackingAction,screen);
        }else{
            // The same label-to-screen mapping as above, using the unfavourite screen names.
            BriterioAnalytics.ArtistUnfavouritedScreenName screen = BriterioAnalytics.ArtistUnfavouritedScreenName.FACEBOOK_CARD;
            switch (label) {
                case "lineup":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.LINEUP;
                    break;
                case "minischedule":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.MINISCHEDULE;
                    break;
                case "schedule":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.SCHEDULE;
                    break;
                case "suggestion-card":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.SUGGESTION_CARD;
                    break;
                case "bio":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.BIO;
                    break;
                case "profile":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.PROFILE;
                    break;
                case "favouritesectiontwirl":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.FAVOURITESECTIONTWIRL;
                    break;
                case "intake":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.INTAKE;
                    break;
                case "recommendation-card":
                    screen = BriterioAnalytics.ArtistUnfavouritedScreenName.RECOMMENDATION_CARD;
                    break;
            }
            Analytics.getAnalytics().trackArtistUnfavourited(mTrackingAction, screen);

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mFavoritesDataProvider.subscribeOnArtists(mReceiver);
        // Reloading on attach picks up changes made while no broadcasts were being received.
        loadFavoritedState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes before the parent's detach work, mirroring the order of attach.
        mFavoritesDataProvider.unsubscribeFromArtists(mReceiver);

        super.onDetachedFromWindow();
    }
}
