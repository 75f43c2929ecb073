/*
 * Syncs card types and cards from a paged server API into local repositories, then builds and
 * publishes the feed of Card rows, announcing each publish with a local broadcast. sync() fetches
 * card types first and, whether that run completes or fails, goes on to fetch cards; after a full
 * card run it deletes stored cards missing from the new pages and then either updates or rebuilds
 * the feed. Both feed paths use generateCards, which merges active server cards with artist
 * recommendations, caps each type at its list limit and groups them by priority; flattenAndOrder
 * numbers them and publish replaces every stored Card. onCreate must run first and loadConfig must
 * be called before any feed is published.
 */
package com.briterio.cards.model.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.selrania.android.collections.collections.observable.CursorCollection;
import co.selrania.android.orm.util.Order;
import co.selrania.android.orm.util.OrderBy;

import com.briterio.base.model.api.Api;
import com.briterio.base.model.api.ApiResult;
import com.briterio.base.model.api.PagedCall;
import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.cards.model.api.CardsService;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.database.entity.ServerCard;
import com.briterio.cards.model.database.entity.ServerCardType;
import com.briterio.cards.model.database.repository.CardRepository;
import com.briterio.cards.model.database.repository.ServerCardRepository;
import com.briterio.cards.model.database.repository.ServerCardTypeRepository;
import com.briterio.core.CardsConfig;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.user.model.provider.RecommendationsProvider;
import com.briterio.user.model.provider.Triplet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.Vector;

import retrofit.RetrofitError;

public class CardDataProvider extends DBDataProvider
{
	/**
	 * Broadcast action sent after each publish; INTENT_FILTER matches it for receivers registered
	 * through subscribe.
	 */
	public static final String ACTION = "com.briterio.cards.model.provider.CardDataProvider";
	public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION);
	/**
	 * False from the start of each sync until the next publish completes; subscribe reads it to
	 * decide whether to broadcast at once.
	 */
	private boolean mPublished;

	/**
	 * Stays null until loadConfig runs, and while it is null generateCards returns null so nothing
	 * is published.
	 */
	private CardFactory mCardFactory;
	private CardsService mDataService;
	private ServerCardRepository mServerCardRepository;
	private ServerCardTypeRepository mServerCardTypeRepository;
	private CardRepository mCardRepository;

	/**
	 * Fetches the repositories and the API service, so every other method depends on this having
	 * run.
	 */
	@Override
	public void onCreate (@NonNull Context context)
	{
		super.onCreate(context);
		mDataService = Api.get(getContext()).create(CardsService.class);
		mServerCardRepository = (ServerCardRepository) database.getRepository(ServerCard.class);
		mServerCardTypeRepository = (ServerCardTypeRepository) database.getRepository(ServerCardType.class);
		mCardRepository = (CardRepository) database.getRepository(Card.class);
	}

	public void loadConfig(@NonNull CardsConfig config)
	{
		mCardFactory = new CardFactory(config);
	}

	// Reads

	@Nullable
	public Card findCard (@NonNull String id)
	{
		return mCardRepository.findById(id);
	}

	@Nullable
	public ServerCard find (@NonNull String id)
	{
		return mServerCardRepository.findById(id);
	}

	@NonNull
	public CursorCollection<Card> getAll ()
	{
		// The feed is read by feedorder ascending, then priority ascending, then newest start_date
		// first.
		final List<OrderBy> orderBy = new Vector<>();
		orderBy.add(OrderBy.create("feedorder", Order.ASC));
		orderBy.add(OrderBy.create("priority", Order.ASC));
		orderBy.add(OrderBy.create("start_date", Order.DESC));
		// Only rows with hiddenByUser equal to "0" are returned, so cards passed to
		// notifyDismissed drop out of later reads.
		return new CursorCollection<>(mCardRepository, mCardRepository.cursorFindBy(new HashMap<String, String>()
		{{
			put("hiddenByUser", "0");
		}}, orderBy));
	}

	public void notifyDismissed (@Nullable Card card)
	{
		if (card == null)
			return;

		// The flag is set on the passed object before the update, and a failing update is
		// swallowed, so the object stays marked hidden even if the row was not written.
		card.hiddenByUser = true;
		try {
			mCardRepository.update(card);
		} catch (Exception ignore) {
		}

	}

	public void subscribe (@NonNull BroadcastReceiver receiver)
	{
		final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
		manager.registerReceiver(receiver, INTENT_FILTER);

		// When a feed is already published the broadcast is sent to every receiver registered for
		// ACTION, not only the new one, so a late subscriber still learns data is ready.
		if (mPublished) {
			Intent intent = new Intent(ACTION);
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		}
	}

	public void unsubscribe (@NonNull BroadcastReceiver receiver)
	{
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
	}

	// Sync

	public void sync (boolean update)
	{
		// Cleared so a subscriber arriving mid-sync is not told about a feed that is about to be
		// replaced.
		mPublished = false;
		syncServerCardTypes(Api.festival(getContext()), Api.edition(getContext()), update);
	}

	private void syncServerCardTypes (@NonNull final String festival, @NonNull final String edition, final boolean update)
	{
		new PagedCall<ServerCardType>()
		{
			@Override
			protected ApiResult<ServerCardType> onCall (@Nullable String lastModifiedAt, int page)
			{
				// Asks for 100 types per page; page 1 sends a null page argument and
				// lastModifiedAt is not used.
				return mDataService.getCardTypes(festival, edition, 100, page == 1 ? null : page);
			}

			@Override
			protected void onReceivedObject (@NonNull ServerCardType cardType)
			{
				// A type with deleted_at is removed locally; both branches report the relevant
				// date to the paged call.
				if (cardType.deleted_at != null) {
					announceModificationDate(cardType.deleted_at);
					mServerCardTypeRepository.deleteById(cardType.getId());
				} else {
					announceModificationDate(cardType.modified_at);
					mServerCardTypeRepository.addOrUpdate(cardType);
				}
			}

			@Override
			protected void onFailure (int page, RetrofitError error)
			{
				super.onFailure(page, error);
				// A failed type run still moves on to the cards, so card sync never waits on type
				// sync succeeding.
				syncServerCards(festival, edition, update);
			}

			@Override
			protected void onCompleted ()
			{
				super.onCompleted();
				syncServerCards(festival, edition, update);
			}
		}.start(getContext(), ServerCardType.class, "cardtypesettings");
	}

	private void syncServerCards (@NonNull final String festival, @NonNull final String edition, final boolean update)
	{
		// Snapshot taken before any page arrives, so it holds exactly the cards stored before this
		// run.
		final List<ServerCard> oldData = mServerCardRepository.findAll();

		new PagedCall<ServerCard>()
		{
			// Collects the cards kept in this run; removeAllOldData deletes every stored card not
			// in it.
			List<ServerCard> newData = new ArrayList<>();

			@Override
			protected ApiResult<ServerCard> onCall (@Nullable String lastModifiedAt, int page)
			{
				// Cards are fetched 25 per page.
				return mDataService.getCards(festival, edition, 25, page == 1 ? null : page);
			}

			@Override
			protected void onReceivedObject (@NonNull ServerCard card)
			{
				// Unpublished or deleted cards are neither stored nor added to newData, so a stored
				// card that became unpublished or was deleted is removed by removeAllOldData.
				if (card.published && card.deleted_at == null) {
					newData.add(card);
					announceModificationDate(card.modified_at);
					mServerCardRepository.addOrUpdate(card);
				}
			}

			@Override
			protected void onFailure (int page, RetrofitError error)
			{
				super.onFailure(page, error);
				// On failure stale cards are not removed and the feed is rebuilt with shuffling,
				// whatever the update flag says.
				rebuildCardslist();
			}

			@Override
			protected void onCompleted ()
			{
				super.onCompleted();
				// Runs only after every page has arrived, because a partial newData would delete
				// cards still on the server.
				removeAllOldData(oldData, newData);

				if (update)
					updateCardslist();
				else
					rebuildCardslist();
			}
		}.start(getContext(), ServerCard.class, "cards");
	}

	/**
	 * Deletes each old card whose id matches no new card by a nested scan. Example: old A, B, C
	 * and new B deletes A and C; an empty newData deletes every old card.
	 */
	public void removeAllOldData (@NonNull List<ServerCard> oldData, @NonNull List<ServerCard> newData)
	{
		for (ServerCard oldServerCard : oldData) {
			boolean deletePossible = true;
			for (ServerCard newServerCard : newData) {
				if (oldServerCard.getId().equals(newServerCard.getId())) {
					deletePossible = false;
					break;
				}
			}

			if (deletePossible) {
				mServerCardRepository.deleteById(oldServerCard.getId());
			}
		}
	}

	// Publish

	@Nullable
	private TreeMap<Integer, List<Card>> generateCards ()
	{
		// Returning null makes both feed builders return without publishing.
		if (mCardFactory == null)
			return null;

		final EditionDataProvider editionDataProvider = DataProviders.from(getContext()).get(EditionDataProvider.class);

		// Cards must have a valid date range.
		final Edition edition = editionDataProvider.getEdition();
		if (edition == null || edition.start_date == null || edition.end_date == null)
			return null;

		// TreeMap keeps priorities ascending, so a lower priority number comes earlier in the
		// feed.
		final TreeMap<Integer, List<Card>> cardsByPriority = new TreeMap<>();
		final Edition.State state = edition.getCurrentState();

		// One shared count map: server cards are keyed by their type id as a string,
		// recommendations by triplet.second.
		final Map<String, Integer> cardTypeCountMap = new HashMap<>();

		final CursorCollection<ServerCard> serverCards = new CursorCollection<>(mServerCardRepository, mServerCardRepository.cursorFindAll());
		for (int i = 0, imax = serverCards.size(); i < imax; ++i) {
			final ServerCard serverCard = serverCards.getItem(i);

			// Only consider active cards with a valid type.
			if (serverCard == null || !serverCard.isActive() || serverCard.serverCardType == null)
				continue;

			// Search for a previously generated card and let the factory build the card from the server card.
			Card card = mCardRepository.findByServerId(serverCard.getId());
			// The previously generated card for this server card, or null, is passed in; a null
			// result skips the card.
			card = mCardFactory.from(getContext(), state, serverCard, serverCard.serverCardType.get(), card);
			if (card == null)
				continue;
			// Cleared while building; publish sets it back to true when the card is stored.
			card.published = false;

			// Make sure a list exists for the card's priority.
			if (!cardsByPriority.containsKey(card.priority))
				cardsByPriority.put(card.priority, new Vector<Card>());

			// Limit by server card type.
			final String typeId = String.valueOf(serverCard.serverCardType.get().id);
			int typeCount = cardTypeCountMap.containsKey(typeId) ? cardTypeCountMap.get(typeId) : 0;
			// Example: a type with list limit 2 and three active cards keeps the first two met in
			// cursor order. The priority list exists even when the card is rejected, and an empty
			// list adds nothing in flattenAndOrder.
			if (typeCount < serverCard.serverCardType.get().getListLimit()) {
				cardTypeCountMap.put(typeId, ++typeCount);
				cardsByPriority.get(card.priority).add(card);
			}
		}

		serverCards.close();

		final RecommendationsProvider recommProvider = DataProviders.from(getContext()).get(RecommendationsProvider.class);
		final List<Triplet<String, String, String>> recommendations = recommProvider.getArtistIds();
		final ArtistDataProvider artistDataProvider = DataProviders.from(getContext()).get(ArtistDataProvider.class);
		final FavoritesDataProvider favoritesDataProvider = DataProviders.from(getContext()).get(FavoritesDataProvider.class);

		for (Triplet<String,String,String> triplet : recommendations) {

			ServerCardType serverCardType;

			// The recommendation source picks the card type by name; any source other than the two
			// listed uses ArtistRecommendation.
			switch (triplet.second) {
				case "spotify_recommended":
					serverCardType = mServerCardTypeRepository.findByName("MusicStreamingRecommendation");
					break;
				case "spotify_suggestions":
					serverCardType = mServerCardTypeRepository.findByName("MusicStreamingSuggestion");
					break;
				default:
					serverCardType = mServerCardTypeRepository.findByName("ArtistRecommendation");
					break;
			}

			// A recommendation whose card type is not stored produces no card.
			if (serverCardType == null)
				continue;

			// triplet.first must name a known artist; it is also parsed as a base-10 integer for
			// the favorites check below.
			if (!artistDataProvider.has(triplet.first))
				continue;

			// Skip artists that are already favorited.
			if (favoritesDataProvider.isFavoritedArtist(Integer.parseInt(triplet.first, 10)))
				continue;

			// Only artists with a performance ending after now get a recommendation card.
			final CursorCollection<Performance> performances = artistDataProvider.getByArtists(triplet.first);
			if (performances == null)
				continue;

			boolean hasUpcomingPerformance = false;
			for (Performance performance : performances) {
				if (performance != null && performance.getEndMillis() > System.currentTimeMillis()) {
					hasUpcomingPerformance = true;
					break;
				}
			}

			// Closed before the card is built, so the cursor is released on both outcomes.
			performances.close();

			if (hasUpcomingPerformance) {
				Card stateCard;

				// A non-empty third value selects the factory overload that also takes it.
				if (!TextUtils.isEmpty(triplet.third)) {
					stateCard = mCardFactory.from(getContext(), state, triplet.first, triplet.third, serverCardType, triplet.second);
				} else {
					stateCard = mCardFactory.from(getContext(), state, triplet.first, serverCardType, triplet.second);
				}

				// Counted per recommendation source, while the limit comes from the card type
				// found by name.
				int typeCountSmall = cardTypeCountMap.containsKey(triplet.second) ? cardTypeCountMap.get(triplet.second) : 0;
				if (stateCard != null && !stateCard.hiddenByUser && typeCountSmall < serverCardType.getListLimit()) {
					cardTypeCountMap.put(triplet.second, (typeCountSmall + 1));

					stateCard.published = false;
					if (!cardsByPriority.containsKey(stateCard.priority)) {
						cardsByPriority.put(stateCard.priority, new Vector<Card>());
					}
					cardsByPriority.get(stateCard.priority).add(stateCard);
				}
			}
		}

		return cardsByPriority;
	}

	@NonNull
	private List<Card> flattenAndOrder (@NonNull Map<Integer, List<Card>> cardsByPriority)
	{
		final List<Card> cards = new Vector<>();
		int feedorder = 0;

		// Numbers cards 0, 1, 2 across priorities in key order. Example: {1: [a, b], 3: [c]} gives
		// a=0, b=1, c=2.
		for (int priority : cardsByPriority.keySet()) {
			for (Card card : cardsByPriority.get(priority)) {
				card.feedorder = feedorder++;
				cards.add(card);
			}
		}

		return cards;
	}

	private void publish (@NonNull List<Card> cards)
	{
		// Every stored Card is removed first, so the feed afterwards holds exactly the given list.
		mCardRepository.deleteAll();
		for (Card card : cards) {
			card.published = true;
			mCardRepository.add(card);
		}

		// Sent after all rows are written, so receivers calling getAll see the new feed.
		Intent intent = new Intent(ACTION);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

		mPublished = true;
	}

	public void updateCardslist ()
	{
		final TreeMap<Integer, List<Card>> cardsByPriority = generateCards();
		if (cardsByPriority == null)
			return;

		// Sort each priority list
		for (Integer i : cardsByPriority.keySet()) {
			// Keeps each priority list ordered by the feedorder values the cards carry from the
			// factory, while rebuildCardslist shuffles instead.
			Collections.sort(cardsByPriority.get(i), new Comparator<Card>()
			{
				@Override
				public int compare (Card card1, Card card2)
				{
					return card1.feedorder - card2.feedorder;
				}
			});
		}

		final List<Card> orderedCards = flattenAndOrder(cardsByPriority);

		// Publish cards.
		publish(orderedCards);
	}

	public void rebuildCardslist ()
	{
		final TreeMap<Integer, List<Card>> cardsByPriority = generateCards();
		if (cardsByPriority == null)
			return;

		// Shuffle each priority list
		for (Integer i : cardsByPriority.keySet()) {
			// shuffle works in place and returns the same list, so the put only replaces the value
			// with itself.
			cardsByPriority.put(i, shuffle(cardsByPriority.get(i)));
		}

		final List<Card> orderedCards = flattenAndOrder(cardsByPriority);

		// Publish cards.
		publish(orderedCards);
	}

	private List<Card> shuffle (List<Card> cards)
	{
		// A new generator seeded from nanoTime is made for each list.
		final Random r = new Random(System.nanoTime());
		Collections.shuffle(cards, r);
		return cards;
	}

	public void deleteAll ()
	{
		// Clears cards, server cards and card types; mPublished is left unchanged.
		mCardRepository.deleteAll();
		mServerCardRepository.deleteAll();
		mServerCardTypeRepository.deleteAll();
	}
}
