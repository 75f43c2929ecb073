/*
 * Backs the feed RecyclerView with a header widget at position 0 followed by one row per card from
 * a cursor-backed collection. Adapter positions are therefore one above collection indices, which
 * getCard, onItemDismiss and getItemCount all rely on. Each card's type number is used directly as
 * the view type to choose a holder. Holders are started and stopped as they attach, detach or are
 * recycled, and attaching also reports the card as visible to analytics. The adapter owns the
 * cursor collection and closes it before replacing or dropping it.
 */
package com.briterio.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.provider.CardDataProvider;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.feed.R;
import com.briterio.feed.viewholder.ArtistRecommendationCardViewHolder;
import com.briterio.feed.viewholder.ArtistUpdateCardViewHolder;
import com.briterio.feed.viewholder.CardViewHolder;
import com.briterio.feed.viewholder.CountdownCardViewHolder;
import com.briterio.feed.viewholder.Custom1CardViewHolder;
import com.briterio.feed.viewholder.FavReminderCardViewHolder;
import com.briterio.feed.viewholder.GoodbyeCardViewHolder;
import com.briterio.feed.viewholder.InfoCardViewHolder;
import com.briterio.feed.viewholder.InstagramCardViewHolder;
import com.briterio.feed.viewholder.LoginCardViewHolder;
import com.briterio.feed.viewholder.NewsCardViewHolder;
import com.briterio.feed.viewholder.PartnerCardViewHolder;
import com.briterio.feed.viewholder.PracticalCardViewHolder;
import com.briterio.feed.viewholder.PromoCardViewHolder;
import com.briterio.feed.viewholder.SocialCardViewHolder;
import com.briterio.feed.viewholder.WarningCardViewHolder;
import com.briterio.feed.viewholder.WidgetViewHolder;
import com.briterio.user.model.provider.RecommendationsProvider;

public class FeedListAdapter extends RecyclerView.Adapter
{
    /**
     * View type of the header row; getItemViewType also returns it for any position whose card
     * lookup gives null.
     */
    private static final int VIEWTYPE_WIDGET = -2;
    private Context mContext;
    private CardDataProvider mCardDataProvider;
    private CursorCollection<Card> mCards;
    private Edition mEdition;

    public FeedListAdapter(@NonNull Context context)
    {
        mContext = context;

        // Get the data
        mCardDataProvider = DataProviders.from(context).get(CardDataProvider.class); // keep this around to easily keep it refreshed
        mCards = mCardDataProvider.getAll();

        // Edition is needed by cards for example to know the date
        mEdition = DataProviders.from(context).get(EditionDataProvider.class).getEdition();
    }

    public void reloadData()
    {
        // The old cursor is closed before querying again so it is released rather than replaced
        // while still open.
        if ( mCards != null ) mCards.close();
        mCards = mCardDataProvider.getAll();
        mEdition = DataProviders.from(mContext).get(EditionDataProvider.class).getEdition();
        // A full refresh, since both the card set and the edition that countdown holders receive
        // may have changed.
        notifyDataSetChanged();
    }

    public void onItemDismiss(int position)
    {
        // Adapter position 1 maps to collection index 0. When no card is found the dismissal is
        // still reported with null below.
        Card target = mCards.getItem(position - 1); // -1: feed header widget
        if ( target != null )
        {
            String cardType = target.getServerCardType();
            if ( target.title != null )
                Analytics.getAnalytics().trackCardSwiped(target.serverId, target.title, cardType);
            DataProviders.from(mContext).get(RecommendationsProvider.class).remove((int) target.artist_id);
        }
        mCardDataProvider.notifyDismissed(target);
        // Queried again after the dismissal so rows after the removed one move up by one, matching
        // the single removal announced next.
        mCards.close();
        mCards = mCardDataProvider.getAll();
        notifyItemRemoved(position);
    }

    public void close()
    {
        if ( mCards != null )
        {
            mCards.close();
            mCards = null;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is always the header widget, whatever the collection holds.
        if ( position == 0 ) return VIEWTYPE_WIDGET;

        Card card = getCard(position);
        if ( card != null )
            return (int) card.card_type;

        return VIEWTYPE_WIDGET;
    }

    @Override
    public long getItemId(int position)
    {
        Card card = getCard(position);

        // Two id spaces split by the last digit: serverId "42" gives 421, and a card with no
        // numeric server id and artist_id 7 gives 72, so the two kinds do not collide.
        if ( card != null && !TextUtils.isEmpty(card.serverId) && TextUtils.isDigitsOnly(card.serverId) )
            return 1 + 10 * Long.parseLong(card.serverId); // ids of cards with a server id end in 1

        if ( card != null )
            return 2 + 10 * card.artist_id; // create distinct ids for cards that have no serverId

        // Fall back to the base class implementation
        return super.getItemId(position);
    }

    @Nullable
    private Card getCard(int position)
    {
        if ( position == 0 ) return null;
        return mCards.getItem(position - 1); // Skip the header widget
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Checked before the card types, so the header type wins if a card type ever equals it.
        if (viewType == VIEWTYPE_WIDGET)
        {
            return new WidgetViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.feed_item_widget, parent, false));
        }

        if ( viewType == Card.TYPE_PARTNER )
            return PartnerCardViewHolder.from(parent);
        if ( viewType == Card.TYPE_WARNING )
            return WarningCardViewHolder.from(parent);
        if ( viewType == Card.TYPE_FAVREMINDER )
            return FavReminderCardViewHolder.from(parent);
        if ( viewType == Card.TYPE_INFO )
            return InfoCardViewHolder.from(parent);
        if ( viewType == Card.TYPE_SOCIALLINK )
            return SocialCardViewHolder.from(parent);
        if (viewType == Card.TYPE_COUNTDOWN)
            return CountdownCardViewHolder.from(parent, mEdition);
        if (viewType == Card.TYPE_GOODBYE)
            return GoodbyeCardViewHolder.from(parent);
        if (viewType == Card.TYPE_PRACTICAL)
            return PracticalCardViewHolder.from(parent);
        if (viewType == Card.TYPE_ARTISTUPDATE)
            return ArtistUpdateCardViewHolder.from(parent);
        if (viewType == Card.TYPE_ARTISTRECOMMENDATION)
            return ArtistRecommendationCardViewHolder.from(parent);
        if (viewType == Card.TYPE_SOCIALLOGIN)
            return LoginCardViewHolder.from(parent);
        if (viewType == Card.TYPE_INSTAGRAM)
            return InstagramCardViewHolder.from(parent);
        if ( viewType == Card.TYPE_NEWS )
            return NewsCardViewHolder.from(parent);
        if (viewType == Card.TYPE_CUSTOM_1)
            return Custom1CardViewHolder.from(parent);
        if ( viewType == Card.TYPE_PROMO )
            return PromoCardViewHolder.from(parent);

        // A card whose type has no holder here ends creation with this exception instead of a
        // blank row.
        throw new IllegalStateException("No ViewHolder Found");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof WidgetViewHolder )
        {
            ((ViewGroup)holder.itemView).removeAllViews();
            // The performers widget is tried first; when that returns null the music player widget
            // is built into the same header.
            View view = CoreApp.from(mContext).getWidget(mContext, "com.briterio.performers", "feedwidget", (ViewGroup) holder.itemView, null);
            if ( view == null ) // no performers set up, then music plays the feedwidget
            {
                CoreApp.from(mContext).getWidget(mContext, "com.briterio.musicplayer", "feedwidget", (ViewGroup) holder.itemView, null);
            }
            return;
        }

        // A missing card leaves the holder as previously bound.
        Card card = getCard(position);
        if ( card == null )
            return;

        if (holder instanceof CardViewHolder)
            ((CardViewHolder) holder).bind(card);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
    {
        // Countdown holders are stopped on recycling as well as on detach.
        if (holder instanceof CountdownCardViewHolder)
            ((CountdownCardViewHolder) holder).stop();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder)
    {
        if (holder instanceof CardViewHolder)
        {
            CardViewHolder cardHolder = (CardViewHolder) holder;
            // Paired with stop in onViewDetachedFromWindow, so a card only runs while on screen.
            cardHolder.start();
            // Uses the card stored by bind, so this relies on the holder having been bound before
            // it is attached.
            Card card = cardHolder.getCard();
            String cardType = card.getServerCardType();
            if ( card.title != null )
                Analytics.getAnalytics().trackCardVisible(card.serverId, card.title, cardType);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder)
    {
        if (holder instanceof CardViewHolder)
            ((CardViewHolder) holder).stop();
    }

    @Override
    public int getItemCount()
    {
        // The header row is counted even when the collection is null or empty, so the list is
        // never empty.
        return 1 // feed header widget
            + (mCards != null ? mCards.size() : 0);
    }

}
