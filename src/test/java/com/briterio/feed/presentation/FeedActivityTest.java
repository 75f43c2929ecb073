/*
 * Robolectric tests of the festival feed: the list of synced cards below a header widget, taps on
 * cards, failed and offline refreshes, and swiping a card away. Setup marks every module's intake
 * as seen, so the feed opens directly. It then lands the syncs, pauses and resumes the activity so
 * the cards are rebuilt, and idles past the intro. The helpers drive the RecyclerView with real
 * touch events or bind rows directly. They compare what is shown with the provider's cards, where
 * list position i + 1 holds card i because the header takes position 0.
 */
package com.briterio.feed.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.DeviceRule;
import com.briterio.Syncs;
import com.briterio.base.CoreApp;
import com.briterio.base.IModule;
import com.briterio.base.Modules;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.provider.CardDataProvider;
import com.briterio.feed.R;
import com.briterio.feed.adapter.FeedListAdapter;
import com.briterio.feed.viewholder.CardViewHolder;
import com.briterio.feed.viewholder.WidgetViewHolder;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.performers.model.provider.StageDataProvider;
import com.briterio.performers.presentation.ArtistDetailActivity;
import com.briterio.performers.view.FeedWidgetView;
import com.briterio.webview.view.WebviewActivity;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import festivalapi.FestivalApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();
    private final FestivalApiServer mServer = new FestivalApiServer();
    /**
     * Built in setup and used by every helper; teardown destroys it.
     */
    private ActivityController<FeedActivity> mController;
    /**
     * The feed's RecyclerView: the header widget at position 0, then one row per card.
     */
    private RecyclerView mList;

    /** The app started on its feed by a user who has been through the intake, its syncs landed. */
    @Before
    public void startOnTheFeed() throws Exception {
        mServer.start(FestivalApiServer.PORT);
        CoreApp app = (CoreApp) RuntimeEnvironment.getApplication();
        // Every module that offers an IModule feature gets its "Intake.Seen" flag set; without
        // these flags the feed redirects to the intake, as IntakeActivityTest shows.
        for (String module : Modules.MODULES) {
            IModule feature = app.getModuleFeature(module, IModule.class);
            if (feature != null) {
                // commit rather than apply, so the flag is written before the activity is built.
                feature.getModuleSharedPrefs(app).edit().putBoolean("Intake.Seen", true).commit();
            }
        }
        mController = Robolectric.buildActivity(FeedActivity.class).setup();
        mList = mController.get().findViewById(R.id.feedlist);
        Syncs.land();
        // The user comes back to the feed, which rebuilds the cards from all that was synced.
        mController.pause().resume();
        Syncs.land();
        // The intro shows the list after 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void closeTheApp() {
        mController.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void theFeedListsTheSyncedCardsInTheirOrderUnderTheHeaderWidget() throws Exception {
        // A favourite for the header, which shows the favourites playing now and next.
        DataProviders.from(mController.get()).get(FavoritesDataProvider.class).setFavorited(1004, true);
        // Pausing and resuming rebuilds the header, so it picks up the new favourite.
        mController.pause().resume();
        Syncs.land();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Card> cards = cards();
        // One extra item for the header widget.
        assertEquals(1 + cards.size(), mList.getAdapter().getItemCount());
        // bound makes a fresh holder, so the row can be checked without scrolling to it.
        RecyclerView.ViewHolder header = bound(0);
        assertTrue(header instanceof WidgetViewHolder);
        assertTrue(((ViewGroup) header.itemView).getChildAt(0) instanceof FeedWidgetView);
        assertEquals("Nova Reyes", ((TextView) header.itemView.findViewById(R.id.view_performance_1)
                .findViewById(R.id.txt_title)).getText().toString());

        // One card of each kind the festival's data makes (Connect needs the music player module).
        List<Long> types = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            // Row i + 1 must show card i, and priorities must not decrease down the list.
            assertEquals(cards.get(i).serverId, ((CardViewHolder) bound(i + 1)).getCard().serverId);
            if (i > 0) {
                assertTrue(cards.get(i - 1).priority <= cards.get(i).priority);
            }
            types.add(cards.get(i).card_type);
        }
        // Sorting with a null comparator uses natural Long order, so the check ignores list order;
        // type 3 occurs three times.
        types.sort(null);
        assertEquals(List.of(1L, 3L, 3L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 13L, 14L, 15L, 16L), types);
        // The Instagram post's image keeps the post's height to width.
        assertEquals(1350f / 1080, cardOfType(Card.TYPE_INSTAGRAM).instagram_aspectratio, 0f);
        // The countdown before the edition, then the warning.
        assertEquals(Card.TYPE_COUNTDOWN, cards.get(0).card_type);
        assertEquals("Heat warning", cards.get(1).title);
    }

    @Test
    public void aTapOnACardGoesWhereItsTargetSays() throws Exception {
        // Partner card (6) turned into a link to an app that is not installed.
        mServer.update("briterio", "2027", "cards", 6, "uri_type", new JsonPrimitive("external_app"));
        mServer.update("briterio", "2027", "cards", 6, "android_app_id", new JsonPrimitive("org.example.partner"));
        // The edited partner card has to be stored before it is tapped.
        refreshOnline();

        Intent link = tap(Card.TYPE_INSTAGRAM);
        assertEquals(WebviewActivity.class.getName(), link.getComponent().getClassName());
        // The Instagram card opens its post inside the app's WebviewActivity.
        assertEquals(Uri.parse("https://instagram.com/p/BriterioPost1"), link.getData());

        Intent internal = tap(Card.TYPE_ARTISTRECOMMENDATION);
        assertEquals(ArtistDetailActivity.class.getName(), internal.getComponent().getClassName());
        // The recommendation card's uri carries the artist id as its first path segment, and that
        // id is passed as the "id" extra.
        assertEquals(Uri.parse(cardOfType(Card.TYPE_ARTISTRECOMMENDATION).uri).getPathSegments().get(0), internal.getStringExtra("id"));

        Intent social = tap(Card.TYPE_SOCIALLINK);
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(Uri.parse("http://www.instagram.com/_u/briteriofestival"), social.getData());

        Intent app = tap(Card.TYPE_PARTNER);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(Uri.parse("market://details?id=org.example.partner"), app.getData());
        // On a device without a store either, the tap starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(Card.TYPE_PARTNER));
        // Checking is switched back off so the later taps resolve as before.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Last: the detail opens with a scene transition, which holds the feed's layout.
        Intent detail = tap(Card.TYPE_ARTISTUPDATE);
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the card's local id, the same one CardDetailActivityTest passes.
        assertEquals(cardOfType(Card.TYPE_ARTISTUPDATE).getId(), detail.getStringExtra("id"));
    }

    @Test
    public void aFailedCardSyncKeepsTheStoredCards() throws Exception {
        List<Card> before = cards();

        // With the server stopped, the refresh's sync fails.
        mServer.stop();
        refreshOnline();

        // The stored cards and the list (cards plus the header) keep their size.
        assertEquals(before.size(), cards().size());
        assertEquals(before.size() + 1, mList.getAdapter().getItemCount());
    }

    @Test
    public void cardsWithAnEmptyImageOrADaylessArtistStillShow() throws Exception {
        // Card 3 keeps its entry but now has an empty image.
        mServer.update("briterio", "2027", "cards", 3, "card_image", new JsonPrimitive(""));
        // The line-up change's artists now play on their stages with no day given.
        for (int artist : new int[] {5, 6}) {
            // Each new performance gets the id 1000 + artist + 1 (1006 for artist 5, 1007 for
            // artist 6) and stage 2, and no day is given.
            mServer.update("briterio", "2027", "artists", artist, "performances", JsonParser.parseString(
                    "[{\"id\": " + (1000 + artist + 1) + ", \"stage_id\": 2, \"start_time\": \"2027-07-10T16:00:00+0200\", "
                            + "\"end_time\": \"2027-07-10T18:00:00+0200\", \"show_in_line_up\": true, \"published\": true}]"));
        }
        // The artists are synced first, so the cards are rebuilt from the new performances.
        DataProviders.from(mController.get()).get(ArtistDataProvider.class).sync();
        refreshOnline();

        assertEquals("Camping opens a day early", ((CardViewHolder) bound(position(Card.TYPE_NEWS))).getCard().title);
        Card update = cardOfType(Card.TYPE_ARTISTUPDATE);
        String stage = DataProviders.from(mController.get()).get(StageDataProvider.class).find("2").name;
        assertEquals("Line-up change", update.title);
        // The card shows the stage's name as both its subtitle and its related subtitle.
        assertEquals(stage, update.subtitle);
        assertEquals(stage, update.related_subtitle);
    }

    @Test
    public void pullToRefreshWhileOfflineShowsTheNoInternetSnackbar() {
        // A null active network makes the device look offline.
        shadowOf(mController.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SwipeRefreshLayout refresh = mController.get().findViewById(R.id.swiperefresh);
        refresh.setRefreshing(true);

        // Called directly, as a pull on the SwipeRefreshLayout would call it.
        mController.get().onRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        // The refreshing spinner has to stop even though no sync ran.
        assertFalse(refresh.isRefreshing());
        TextView snackbar = mController.get().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("No internet connection", snackbar.getText().toString());
    }

    @Test
    public void aSwipedCardStaysHiddenAfterTheNextSync() throws Exception {
        int position = position(Card.TYPE_INSTAGRAM);
        // The list position minus one gives the card's index, because of the header.
        String swiped = cards().get(position - 1).serverId;
        assertEquals(Integer.valueOf(position), find(swiped));
        mList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View card = mList.findViewHolderForAdapterPosition(position).itemView;
        // The adapter's private mCards field is read through reflection, to check below that the
        // swipe released it.
        Field cursor = FeedListAdapter.class.getDeclaredField("mCards");
        cursor.setAccessible(true);
        CursorCollection<?> shown = (CursorCollection<?>) cursor.get(mList.getAdapter());

        swipe(card);

        // The cards shown before the swipe are let go.
        assertEquals(0, shown.size());
        // The swiped card is gone from the list, and it stays gone after a sync.
        assertNull(find(swiped));
        refreshOnline();
        assertNull(find(swiped));
        // The provider no longer lists it either, since the list still equals the cards plus the
        // header.
        assertEquals(cards().size() + 1, mList.getAdapter().getItemCount());
    }

    /** Drags the card to the right with a finger, as a user swipes it away. */
    private void swipe(View card) {
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // Aims at the card's vertical centre, using its position in the window.
        float y = at[1] + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        mList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves right in steps of 40 pixels with 10 ms of main-looper time between them, so the
        // list sees a drag that lasts over time; for a width of 480 the moves land at x = 10, 50,
        // …, 450.
        for (int x = 10; x <= mList.getWidth(); x += 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            mList.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the full width of the list, and a second of idling lets the swipe
        // finish.
        mList.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mList.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the card sync that a pull to refresh runs while online, and waits for it; the feed then rebuilds from what it broadcasts. */
    private void refreshOnline() throws InterruptedException {
        // The same sync(true) call that CardDetailActivityTest makes before reading edited cards.
        DataProviders.from(mController.get()).get(CardDataProvider.class).sync(true);
        Syncs.land();
        // One second of idling lets the feed rebuild from the sync's broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the middle of the card of the given type in the list, as a finger does, and returns what it started. */
    private Intent tap(long type) {
        int position = position(type);
        mList.scrollToPosition(position);
        // Scrolling and idling lay the row out, so its holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View card = mList.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.content);
        int[] list = new int[2];
        int[] at = new int[2];
        mList.getLocationInWindow(list);
        card.getLocationInWindow(at);
        // The event coordinates are relative to the list: a card at (40, 700) in a list at (0,
        // 200), with size 400 by 300, is tapped at x = 40 + 200 = 240 and y = 500 + 150 = 650.
        float x = at[0] - list[0] + card.getWidth() / 2f;
        float y = at[1] - list[1] + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        mList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up come 50 ms apart at the same point, so they read as a short tap rather than
        // a drag.
        mList.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap started nothing.
        return shadowOf(mController.get()).getNextStartedActivity();
    }

    /** The row at the position as the list's adapter makes and binds it. */
    private RecyclerView.ViewHolder bound(int position) {
        RecyclerView.Adapter adapter = mList.getAdapter();
        // Creates and binds a new holder apart from the laid-out rows, so any position works
        // without scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(mList, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The list position of the first card of the given type. */
    private int position(long type) {
        List<Card> cards = cards();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).card_type == type) {
                // Plus one for the header row.
                return i + 1;
            }
        }
        // Fails the test when the provider has no card of this type.
        throw new AssertionError("No card of type " + type);
    }

    private Card cardOfType(long type) {
        // The first card of the type, unlike CardDetailActivityTest's helper, which keeps the
        // last.
        return cards().get(position(type) - 1);
    }

    /** The position of the card with this server id in the list, or null when the list lacks it. */
    private Integer find(String serverId) {
        // Starts at 1 to skip the header, and scrolls to each row with 100 ms of idling so its
        // holder exists; a missing holder fails the instanceof check.
        for (int i = 1; i < mList.getAdapter().getItemCount(); i++) {
            mList.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(i);
            if (holder instanceof CardViewHolder && serverId.equals(((CardViewHolder) holder).getCard().serverId)) {
                return i;
            }
        }
        return null;
    }

    /** The feed's cards as the provider lists them. */
    private List<Card> cards() {
        CursorCollection<Card> all = DataProviders.from(mController.get()).get(CardDataProvider.class).getAll();
        List<Card> cards = new ArrayList<>();
        for (Card card : all) {
            cards.add(card);
        }
        // Copied into a list first, so the cursor can be closed before the cards are used.
        all.close();
        return cards;
    }
}
