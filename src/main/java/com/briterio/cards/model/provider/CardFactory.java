/*
 * Builds Card entities for the card feed, or returns null when a card should not be shown. There
 * are two entry paths: an artist id plus card type, or a server card record that refreshes an
 * existing Card. Each path sets the shared fields (priority, ids, swipeable) and then hands off to
 * applyTypeSpecificFields. That method picks card_type from the type name, checks the matching
 * feature flag in CardsConfig, and fills type-dependent fields from artist, favourites, user-login
 * and module data. Server colors are normalised to '#'-prefixed strings that Color.parseColor
 * accepts.
 */
package com.briterio.cards.model.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.application.util.ScreenUtils;

import com.briterio.base.CoreApp;
import com.briterio.base.IModule;
import com.briterio.base.R;
import com.briterio.base.model.database.DatabaseStorage;
import com.briterio.base.model.preferences.UserPreferences;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.util.UriBuilder;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.database.entity.ServerCard;
import com.briterio.cards.model.database.entity.ServerCardType;
import com.briterio.cards.model.database.repository.CardRepository;
import com.briterio.core.CardsConfig;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.database.entity.Stage;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.squareup.picasso.Picasso;

/**
 * Holds only the config; everything else (database, data providers, preferences, modules) is
 * reached through the Context passed to each call.
 */
public class CardFactory {

    /**
     * Its features map is keyed by the constants below and is read only through isEnabled.
     */
    private CardsConfig         mConfig;

    /**
     * Keys into mConfig.features, one per gated card type; "Custom1" has no key, and three
     * recommendation type names share ARTISTRECOMMENDATION.
     */
    private static final String WARNING = "cards_Warning";
    private static final String INFO = "cards_Info";
    private static final String ARTISTRECOMMENDATION = "cards_ArtistRecommendation";
    private static final String SOCIALLINK = "cards_SocialLink";
    private static final String ARTISTUPDATE = "cards_ArtistUpdate";
    private static final String PRACTICAL = "cards_Practical";
    private static final String PARTNER = "cards_Partner";
    private static final String FAVREMINDER = "cards_FavReminder";
    private static final String COUNTDOWN = "cards_Countdown";
    private static final String GOODBYE = "cards_Goodbye";
    private static final String SOCIAL_LOGIN = "cards_SocialLogin";
    private static final String INSTAGRAM = "cards_InstagramPost";
    private static final String NEWS = "cards_NewsPost";
    private static final String PROMO = "cards_Promo";


    public CardFactory(@NonNull CardsConfig config) {
        mConfig = config;
    }

    // #####################################################################################################
    // CARD FACTORY

    private boolean isEnabled(@NonNull String feature) {
        // A feature absent from the map counts as enabled, so types are on unless the config lists
        // them.
        if (mConfig.features.containsKey(feature)) {
            return mConfig.features.get(feature);
        }
        else {
            return true;
        }
    }

    /** Creates physical card class (Card class is a snapshot in time of the ServerCard) */
    @Nullable
    public Card from(@NonNull Context context, @NonNull Edition.State state, @NonNull String artistId,
            @Nullable ServerCardType type, @NonNull String tag) {

        // Same as the overload below with no related artist name, so related_title keeps the
        // Card's default.
        return from(context, state, artistId, null, type, tag);
    }

    /** Creates physical card class (Card class is a snapshot in time of the ServerCard) */
    @Nullable
    public Card from(@NonNull Context context, @NonNull Edition.State state, @NonNull String artistId,
            @Nullable String relatedArtistName, @Nullable ServerCardType type, @NonNull String tag) {

        Card card = new Card();

        // Checked before any lookup, so an unknown type never touches the database.
        if (type == null) {
            // ignore cards of unknown card type, these are not suported yet in this version of the app
            return null;
        }

        // The tag comes from the caller. Priority is computed without a server card, so it is
        // always the type's priority for the given state. artistId is parsed as a base-10 long, so
        // a non-numeric id throws NumberFormatException.
        card.tag = tag;

        // calculate priority
        card.priority = getPriority(state, type, null);

        // set related artist
        card.artist_id = Long.parseLong(artistId, 10);
        // For example, artistId "42" gives "a_42". Server cards use String.valueOf(id), so the
        // prefix keeps the lookup below from matching a server card whose id is 42.
        card.serverId = "a_" + artistId;

        // Only a non-empty name overwrites related_title; null and "" leave it untouched.
        if (!TextUtils.isEmpty(relatedArtistName)) {
            card.related_title = relatedArtistName;
        }

        // SWIPEABLE_NA means no setting. Any other value is swipeable only when it equals
        // SWIPEABLE_YES.
        if(type.is_swipeable != ServerCard.SWIPEABLE_NA){ //any setting is given
            card.swipeable = type.is_swipeable == ServerCard.SWIPEABLE_YES;
        }else{ //no setting is given, card is swipeable by default
            card.swipeable = true;
        }

        // check if we already have it in our db to keep user settings
        CardRepository cardRepository = (CardRepository) DatabaseStorage.get(context).getRepository(Card.class);
        // An earlier card with the same serverId passes on only hiddenByUser; without this,
        // rebuilding would bring back a card the user dismissed. Every other field is taken fresh.
        Card cardToUpdate = cardRepository.findByServerId(card.serverId);

        if (cardToUpdate != null) {
            card.hiddenByUser = cardToUpdate.hiddenByUser;
        }

        // This can still return null when the type is disabled, unknown, or fails its own checks.
        return applyTypeSpecificFields(context, card, null, type);
    }

    /** Gets Card from ServerCard class */
    @Nullable
    public Card from(@NonNull Context context, @NonNull Edition.State state,
            @NonNull ServerCard serverCard, @Nullable ServerCardType type,
            @Nullable Card cardToUpdate) {

        // Reusing the caller's Card keeps fields this method never writes, such as hiddenByUser; a
        // new Card is used when there is none.
        if (cardToUpdate == null) {
            cardToUpdate = new Card();
        }

        if (type == null) {
            // ignore cards of unknown card type, these are not suported yet in this version of the app
            return null;
        }

        // Inactive server cards produce null even when their type is supported.
        if(!serverCard.isActive()){//discard, if not in time
            return null;
        }

        // A positive server priority wins; otherwise the type's priority for this state is used.
        cardToUpdate.priority = getPriority(state, type, serverCard);

        // Fields are overwritten one by one, nulls included, so stale values from an earlier sync
        // do not survive.
        cardToUpdate.start_date = serverCard.start_date;
        cardToUpdate.serverId = String.valueOf(serverCard.id);
        cardToUpdate.title = serverCard.title;
        cardToUpdate.body = serverCard.body;
        cardToUpdate.practical_id = serverCard.practical_id;
        cardToUpdate.artist_id = serverCard.artist_id;
        cardToUpdate.uri = serverCard.uri;
        cardToUpdate.app_id = serverCard.app_id;
        cardToUpdate.app_uri = serverCard.app_uri;

        // uri_type is copied only when some link target exists; otherwise the card keeps whatever
        // uri_type it already had.
        if(!TextUtils.isEmpty(cardToUpdate.uri) || !TextUtils.isEmpty(cardToUpdate.app_id) || !TextUtils.isEmpty(cardToUpdate.app_uri)){
            cardToUpdate.uri_type = serverCard.uri_type;
        }

        cardToUpdate.avatar = serverCard.avatar;
        cardToUpdate.social_link_name = serverCard.social_link_name;
        // Names differ between the two classes: the server's title_font_color goes to font_color
        // and its font_color goes to body_color. Invalid colors become null.
        cardToUpdate.bg_color = getAsValidColor(serverCard.bg_color);
        cardToUpdate.font_color = getAsValidColor(serverCard.title_font_color);
        cardToUpdate.body_color = getAsValidColor(serverCard.font_color);
        cardToUpdate.card_image = serverCard.card_image;
        cardToUpdate.tag = serverCard.tag;
        cardToUpdate.action_tag = serverCard.action_tag;
        cardToUpdate.info_state = serverCard.info_state;
        cardToUpdate.card_detail_image = serverCard.card_detail_image;

        //instagram fields copy
        cardToUpdate.instagram_code = serverCard.instagram_code;
        cardToUpdate.instagram_id = serverCard.instagram_id;
        cardToUpdate.instagram_likes = serverCard.instagram_likes;
        cardToUpdate.instagram_type = serverCard.instagram_type;
        cardToUpdate.instagram_video_uri = serverCard.instagram_video_uri;

        //set is_swipable field. A value of 2 on the server card or its type disables swiping, otherwise the card is swipable
        if(serverCard.is_swipeable == ServerCard.SWIPEABLE_NO){ // swiping disabled for this card
            // The card's own SWIPEABLE_NO wins, then the type's. For example, card NA with type NO
            // gives false, and card NA with type YES gives true.
            cardToUpdate.swipeable = false;
        }else if(type.is_swipeable == ServerCard.SWIPEABLE_NO){ //swipe permission is generaly disabled
            cardToUpdate.swipeable = false;

        }else {
            cardToUpdate.swipeable = true;
        }

        // check for custom properties per card type
        return applyTypeSpecificFields(context, cardToUpdate, serverCard, type);
    }

    /**
     * The first branch whose name equals type.card_type_name and whose feature is enabled sets
     * card_type. A disabled type matches no branch and falls to the final else, returning null.
     * serverCard is null on the artist-id path.
     */
    private Card applyTypeSpecificFields(@NonNull Context context, @NonNull Card card, @Nullable ServerCard serverCard, @NonNull ServerCardType type) {

        // check for custom properties per card type
        if ("Info".equals(type.card_type_name) && isEnabled(INFO)) {
            card.card_type = Card.TYPE_INFO;
        }
        else if ("InstagramPost".equals(type.card_type_name) && isEnabled(INSTAGRAM)) {
            card.card_type = Card.TYPE_INSTAGRAM;
            // An aspect ratio of 0, or no server card, is treated as missing and set to 1.
            if(serverCard != null && serverCard.instagram_aspectratio != 0) {
                card.instagram_aspectratio = serverCard.instagram_aspectratio;
            }else{
                card.instagram_aspectratio = 1;
            }
        }
        else if ("NewsPost".equals(type.card_type_name) && isEnabled(NEWS)) {
            card.card_type = Card.TYPE_NEWS;
            // The server uri is replaced by the external news URL; on the artist-id path this
            // leaves uri null.
            card.uri = serverCard != null ? serverCard.news_feed_external_url : null;
            card.uri_type = "link"; // news posts always open as a link
        }
        else if ("Custom1".equals(type.card_type_name)) {
            // Not gated by any feature flag, so it is always accepted.
            card.card_type = Card.TYPE_CUSTOM_1;
        }
        else if ("Social".equals(type.card_type_name) && isEnabled(SOCIALLINK)) {
            card.card_type = Card.TYPE_SOCIALLINK;
        }
        else if ("Partner".equals(type.card_type_name) && isEnabled(PARTNER)) {
            card.card_type = Card.TYPE_PARTNER;
        }
        else if ("Warning".equals(type.card_type_name) && isEnabled(WARNING)) {
            card.card_type = Card.TYPE_WARNING;
        }
        else if ("Promo".equals(type.card_type_name) && isEnabled(PROMO)) {
            card.card_type = Card.TYPE_PROMO;

            if (card.card_detail_image != null) {
                // The detail image is prefetched into Picasso's cache at screen width. A null URL
                // skips the fetch but still returns the card, the same result as falling through.
                String imageUrl = card.card_detail_image.getUrl(ScreenUtils.getWidthPx(context));
                if (imageUrl == null) return card;
                Picasso.with(context).load(imageUrl).fetch();
            }
        }
        else if ("FavReminder".equals(type.card_type_name) && isEnabled(FAVREMINDER)) {
            card.card_type = Card.TYPE_FAVREMINDER;

            // only show the reminder while few favourites are set

            // get fav count
            int starredArtistsCount = DataProviders.from(context).get(FavoritesDataProvider.class).getFavorites().size();
            // Both counts are read from the data providers on every build of this card.
            int allArtistsCount = DataProviders.from(context).get(ArtistDataProvider.class).getAll().size();

            // For example, 8 or more favourites drops the card, and so does 3 favourites out of 3
            // artists; 3 out of 50 keeps it. With 0 artists and 0 favourites the card is dropped
            // too.
            if ((starredArtistsCount >= 8) || (starredArtistsCount >= allArtistsCount)) {
                // let's not get annoying and asuume that user has set all the favs required
                return null;
            }

        }
        else if ("Countdown".equals(type.card_type_name) && isEnabled(COUNTDOWN)) {
            card.card_type = Card.TYPE_COUNTDOWN;
        }
        else if ("Goodbye".equals(type.card_type_name) && isEnabled(GOODBYE)) {
            card.card_type = Card.TYPE_GOODBYE;
        }
        else if ("Practical".equals(type.card_type_name) && isEnabled(PRACTICAL)) {
            card.card_type = Card.TYPE_PRACTICAL;
        }
        else if ("ArtistUpdate".equals(type.card_type_name) && isEnabled(ARTISTUPDATE)) {

            card.card_type = Card.TYPE_ARTISTUPDATE;

            // This type needs server data, so the artist-id path always yields null here.
            if (serverCard == null) return null;

            card.tag = serverCard.tag;
            // replace_artist_id names the artist being replaced, while artist_id stays the main
            // artist; both are looked up by their string form.
            card.related_artist_id = serverCard.replace_artist_id;

            ArtistDataProvider artistDataProvider = DataProviders.from(context).get(ArtistDataProvider.class);

            Artist mainArtist = artistDataProvider.find(String.valueOf(card.artist_id));
            Artist replacedArtist = artistDataProvider.find(String.valueOf(card.related_artist_id));

            // fill in the replaced artist, if known
            if (replacedArtist != null) {

                // set the name of the artist
                card.related_title = replacedArtist.name;

                // check image
                if (replacedArtist.lineup_image != null && replacedArtist.lineup_image.size() != 0) {
                    // The URL is requested with the same size argument, 96, as the other
                    // artist-based cards.
                    card.related_card_image = replacedArtist.lineup_image.getUrl(context, 96);
                }

                if (replacedArtist.performances != null && replacedArtist.performances.size() != 0) {
                    // Only the first performance is used for the subtitle and link.
                    Performance performance = replacedArtist.performances.get(0);

                    if (performance != null && performance.stage != null) {
                        Stage stage = performance.stage.get();
                        String stageName = (stage != null) ? stage.name : null;

                        // extract date
                        EditionDate editionDate = (performance.editionDate != null) ? performance.editionDate.get() : null;
                        String dayName = (editionDate != null) ? editionDate.name : null;

                        // add timing to day name? (if if is not all day)
                        String formattedTiming;
                        // Equal start and end times mean an all-day slot, so only the day name is
                        // shown. Without an edition date, dayName stays null.
                        if (editionDate != null && !TextUtils.equals(performance.start_time, performance.end_time)) {
                            formattedTiming = performance.getFormattedStartTimingInfo(context, editionDate.time_zone);

                            // append timing
                            dayName += " " + formattedTiming;
                        }

                        // day and stage
                        if (!TextUtils.isEmpty(dayName) && !TextUtils.isEmpty(stageName)) {
                            // For example, stage "Main" and day "Fri 21:00" with separator s give
                            // "Main s Fri 21:00". A stage alone gives "Main"; otherwise dayName is
                            // used, which may be null.
                            card.related_subtitle = stageName + " " + context.getString(R.string.lineup_artist_separator) + " " + dayName;
                        }
                        else if (!TextUtils.isEmpty(stageName)) {
                            card.related_subtitle = stageName;
                        }
                        else {
                            card.related_subtitle = dayName;
                        }

                        CoreApp coreApp = CoreApp.from(context);
                        // Set before the main artist is handled, so the fallback link further
                        // down, which runs only when uri is empty, does not replace it.
                        UriBuilder uriBuilder = coreApp.getUriBuilder().setPath("artist/" + performance.id).setParam("tracking", "replaced card");

                        card.uri = uriBuilder.build().toString();
                        card.uri_type = "internal_link";
                    }
                }
            }

            // main artist is needed so we can create image and other fields for this card
            if (mainArtist == null) return null;

            // check image
            if (mainArtist.lineup_image != null && mainArtist.lineup_image.size() != 0) {
                // Reached only when the main artist exists; a missing main artist has already
                // dropped the card, even when the replaced artist was filled in.
                card.card_image = mainArtist.lineup_image.getUrl(context, 96);
            }

            if (mainArtist.performances != null && mainArtist.performances.size() != 0) {
                Performance performance = mainArtist.performances.get(0);

                // sanity check
                if (performance == null || performance.stage == null) return null;

                // A null first performance or missing stage drops the whole card here, unlike the
                // recommendation branch, which keeps it.
                Stage stage = performance.stage.get();
                String stageName = (stage != null) ? stage.name : null;

                // extract date
                EditionDate editionDate = (performance.editionDate != null) ? performance.editionDate.get() : null;
                String dayName = (editionDate != null) ? editionDate.name : null;

                // add timing to day name? (if if is not all day)
                String formattedTiming;
                if (editionDate != null && !TextUtils.equals(performance.start_time, performance.end_time)) {
                    formattedTiming = performance.getFormattedStartTimingInfo(context, editionDate.time_zone);

                    // append timing
                    dayName += " " + formattedTiming;
                }

                // day and stage
                if (!TextUtils.isEmpty(dayName) && !TextUtils.isEmpty(stageName)) {
                    // Same rules as the related subtitle, but written to subtitle for the main
                    // artist.
                    card.subtitle = stageName + " " + context.getString(R.string.lineup_artist_separator) + " " + dayName;
                }
                else if (!TextUtils.isEmpty(stageName)) {
                    card.subtitle = stageName;
                }
                else {
                    card.subtitle = dayName;
                }

                // set fallback URI in case server cards lack the value
                if (TextUtils.isEmpty(card.uri)) {
                    // Used only when neither the server nor the replaced-artist step set a uri.
                    CoreApp coreApp = CoreApp.from(context);
                    UriBuilder uriBuilder = coreApp.getUriBuilder().setPath("artist/" + performance.id).setParam("tracking", "related artist");

                    card.uri = uriBuilder.build().toString();
                    card.uri_type = "internal_link";
                }
            }

        }
        else if ("ArtistRecommendation".equals(type.card_type_name) && isEnabled(ARTISTRECOMMENDATION) ||
            "MusicStreamingRecommendation".equals(type.card_type_name) && isEnabled(ARTISTRECOMMENDATION) ||
            "MusicStreamingSuggestion".equals(type.card_type_name) && isEnabled(ARTISTRECOMMENDATION)) {

            // Three type names share the ARTISTRECOMMENDATION flag and the same card type. If the
            // artist is not found, the card is returned with its existing title, image and body.
            card.card_type = Card.TYPE_ARTISTRECOMMENDATION;

            // check for artist for this card
            // assure artist
            Artist artist = DataProviders
                    .from(context)
                    .get(ArtistDataProvider.class)
                    .find(String.valueOf(card.artist_id));

            // we will use artist data as we have no 'simple card image' field
            if (artist != null) {

                if (artist.name != null) {
                    // The artist name overrides any server title; a null name gives "" rather than
                    // null.
                    card.title = artist.name;
                }
                else {
                    card.title = "";
                }

                if (artist.lineup_image != null) {
                    // A missing lineup image clears any server card_image.
                    card.card_image = artist.lineup_image.getUrl(context, 96);
                }
                else {
                    card.card_image = null;
                }

                // set info
                if (artist.performances == null || artist.performances.size() == 0) return null;

                // Reached only when the artist has at least one performance; none drops the card.
                // A missing stage below instead keeps the card with title and image but no body or
                // link.
                Performance performance = artist.performances.get(0);

                // sanity check
                if (performance == null || performance.stage == null) return card;

                Stage stage = performance.stage.get();
                String stageName = null;

                if (stage != null && stage.name != null) {
                    stageName = stage.name;
                    // The stage color replaces the server body color, but only when the stage has
                    // a name.
                    card.body_color = stage.color;
                }

                // extract date
                String dayName = null;
                if (performance.editionDate != null) {
                    EditionDate editionDate = performance.editionDate.get();
                    if (editionDate != null) {
                        dayName = editionDate.name;

                        // add timing to day name? (if if is not all day)
                        String formattedTiming;
                        // All-day check, as above: the time is appended only when start and end
                        // times differ.
                        if (!TextUtils.equals(performance.start_time, performance.end_time)) {
                            formattedTiming = performance.getFormattedStartTimingInfo(context, editionDate.time_zone);

                            // append timing
                            dayName += " " + formattedTiming;
                        }
                    }
                }

                // day and stage
                if (!TextUtils.isEmpty(dayName) && !TextUtils.isEmpty(stageName)) {
                    // The body follows the same stage/day rules as the subtitles, so it may be
                    // null when neither is known.
                    card.body = stageName + " " + context.getString(R.string.lineup_artist_separator) + " " + dayName;
                }
                else if (!TextUtils.isEmpty(stageName)) {
                    card.body = stageName;
                }
                else {
                    card.body = dayName;
                }

                // link to the artist page
                CoreApp coreApp = CoreApp.from(context);
                UriBuilder uriBuilder = coreApp.getUriBuilder().setPath("artist/" + performance.id).setParam("tracking", "recommended card");

                // if card is Spotify music streaming recommendation or suggestion, use 'autoplay' parameter for lineUp
                if (!TextUtils.isEmpty(card.tag) && (card.tag.equals("spotify_suggestions") ||
                        card.tag.equals("spotify_recommended"))) {
                    // Only an exact tag of "spotify_suggestions" or "spotify_recommended" adds
                    // autoplay=true.
                    uriBuilder = uriBuilder.setParam("autoplay", "true");
                }

                card.uri = uriBuilder.build().toString();
                card.uri_type = "internal_link";
            }

        }
        else if ("Connect".equals(type.card_type_name) && isEnabled(SOCIAL_LOGIN)) {

            // do not show facebook card if user is already logged in
            if ("facebook".equals(card.social_link_name) && UserPreferences.isFacebookLoggedIn(context)) {
                // The Facebook check runs first. Every Connect card, Facebook included, is then
                // dropped when the music player module is absent.
                return null;
            }

            // the music player module is required
            CoreApp coreApp = CoreApp.from(context);
            if (!coreApp.hasModule("com.briterio.musicplayer")) {
                return null;
            }

            // do not show spotify card if user is already logged in
            if ("spotify".equals(card.social_link_name) && UserPreferences.isSpotifyLoggedIn(context)) {
                return null;
            }

            // check deezer status
            if ("deezer".equals(card.social_link_name)) {
                IModule musicplayerModule = coreApp.getModuleFeature("com.briterio.musicplayer", IModule.class);
                // The status comes back as an Object cast to Boolean; null counts as not logged
                // in, so the card is shown.
                Boolean deezerStatus = (Boolean) musicplayerModule.getData(context, "musicloginstatus");
                if (deezerStatus != null && deezerStatus) {
                    return null;
                }
            }

            // Set only after all checks pass. The server uri is always replaced by the profile
            // settings link.
            card.card_type = Card.TYPE_SOCIALLOGIN;

            // fix link to point to settings form profile
            card.uri = coreApp.getUriBuilder().setPath("profile").setFragment("settings").build().toString();
            card.uri_type = "internal_link";
        }
        else {
            // we do not support this type of card? ignore..
            return null;
        }

        // The card is returned with its type-specific fields in place; the null returns above are
        // how a card is dropped.
        return card;
    }


    /** Calculates card priority */
    private static int getPriority(@NonNull Edition.State state,
            @NonNull ServerCardType type,
            @Nullable ServerCard serverCard) {

        // card has it's own priority
        if (serverCard != null && serverCard.priority > 0) {
            // Only a positive value counts. For example, priority 5 returns 5, while 0 in state
            // DURING returns type.priority_during.
            return serverCard.priority;
        }

        // fall back to the card type's priority for the current edition state
        switch (state) {
            case BEFORE: {
                return type.priority_before;
            }
            case DURING: {
                return type.priority_during;
            }
            // Each of the three states maps to its own type field.
            case AFTER: {
                return type.priority_after;
            }
        }

        // last 'just-in-case'
        return ServerCardType.PRIORITY_MAX;
    }

    // #####################################################################################################
    // HELPER METHODS

    @Nullable
    private static String getAsValidColor(@Nullable String value) {
        // Null or "" gives null, so the card field is cleared.
        if (TextUtils.isEmpty(value)) return null;

        try {
            value = value.trim();

            // Trimming comes first, so " ff0000 " becomes "#ff0000".
            if (!value.startsWith("#")) {
                value = "#" + value;
            }

            // Used only to validate the string; the parsed int is discarded. An unknown value such
            // as "#zz" throws, and the catch returns null.
            Color.parseColor(value);

            return value;
        }
        catch (Exception e) {
            // Reached only for a state not matched by the switch.
            return null;
        }
    }
}
