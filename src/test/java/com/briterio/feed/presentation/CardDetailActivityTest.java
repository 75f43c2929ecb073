/*
 * Robolectric tests that open the card detail screen for a card the app has just synced from the
 * local festival API server. Setup starts the server, refreshes the app, waits for its syncs with
 * Syncs.land and then rebuilds the card list, so the cards exist before any test looks them up.
 * Each test passes a stored card's id as the "id" extra. It then checks what the screen shows or
 * what a button starts. Teardown winds the activity down before it stops the server.
 */
package com.briterio.feed.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.DeviceRule;
import com.briterio.Syncs;
import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.provider.CardDataProvider;
import com.briterio.feed.R;
import com.briterio.performers.model.provider.FavoritesDataProvider;

import com.google.gson.JsonPrimitive;

import festivalapi.FestivalApiServer;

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
public class CardDetailActivityTest {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();
    /**
     * Serves the festival data on FestivalApiServer.PORT; the syncs in setup read from it, so it
     * must be started before them.
     */
    private final FestivalApiServer mServer = new FestivalApiServer();
    /**
     * Assigned by each test, because the intent depends on which card is looked up; closeTheApp
     * uses it.
     */
    private ActivityController<CardDetailActivity> mController;

    /** The app's data synced as on entering the foreground, and the cards made again as the feed's next resume does. */
    @Before
    public void syncTheCards() throws Exception {
        mServer.start(FestivalApiServer.PORT);
        CoreApp.from(RuntimeEnvironment.getApplication()).refresh(true);
        Syncs.land();
        // The card list is rebuilt only after the syncs have landed, so the cards come from the
        // freshly synced data.
        DataProviders.from(RuntimeEnvironment.getApplication()).get(CardDataProvider.class).updateCardslist();
    }

    @After
    public void closeTheApp() {
        // The activity is destroyed before the server stops, so nothing it still runs reaches a
        // stopped server.
        mController.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void theDetailShowsItsCardAndItsHeartFavouritesTheReplacedArtist() throws Exception {
        Card update = cardOfType(Card.TYPE_ARTISTUPDATE);

        // The detail screen receives the card through the "id" extra, which holds the value of
        // getId() rather than the server id.
        mController = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("id", update.getId())).setup();
        CardDetailActivity detail = mController.get();
        // The screen brought the app to the foreground, which syncs again.
        Syncs.land();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_container).getVisibility());
        assertEquals("Line-up change", text(detail, R.id.detail_title));
        assertEquals(update.subtitle, text(detail, R.id.detail_subtitle));
        assertEquals("Marisol replaces Echo Harbor.", text(detail, R.id.detail_body));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.related_root_container).getVisibility());
        assertEquals("Echo Harbor", text(detail, R.id.txt_title));

        // The click's work is posted, so the main looper is idled before the favourites provider
        // and the button state are read.
        detail.findViewById(R.id.btn_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Artist 6 is the one named in the related block, so the heart acts on the related artist
        // rather than on the card.
        assertTrue(DataProviders.from(detail).get(FavoritesDataProvider.class).isFavoritedArtist(6));
        assertTrue(detail.findViewById(R.id.btn_favorite).isSelected());
    }

    @Test
    public void anAppCardsButtonWithNoAppAndNoStoreStartsNothing() throws Exception {
        // The partners card links to an app that is not installed, on a device without a store.
        mServer.update("briterio", "2027", "cards", 6, "uri_type", new JsonPrimitive("external_app"));
        // The server edits change only what it serves; the forced card sync below stores them
        // before the card is read.
        mServer.update("briterio", "2027", "cards", 6, "android_app_id", new JsonPrimitive("org.example.partner"));
        mServer.update("briterio", "2027", "cards", 6, "action_tag", new JsonPrimitive("Get the app"));
        DataProviders.from(RuntimeEnvironment.getApplication()).get(CardDataProvider.class).sync(true);
        Syncs.land();
        Card partners = cardOfType(Card.TYPE_PARTNER);
        mController = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("id", partners.getId())).setup();
        // With activity checking on, Robolectric refuses any started intent that no installed
        // activity resolves, so neither the partner app nor a store can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        mController.get().findViewById(R.id.btn_more_info).performClick();

        // Null means the button click started no activity at all.
        assertNull(shadowOf(mController.get()).getNextStartedActivity());
    }

    /** The stored card of the given type (the festival's data makes one of each used here). */
    private static Card cardOfType(long type) {
        // The loop does not stop early, so the last card of the type wins; null is returned when
        // the type is absent.
        Card found = null;
        CursorCollection<Card> cards = DataProviders.from(RuntimeEnvironment.getApplication()).get(CardDataProvider.class).getAll();
        for (Card card : cards) {
            if (card.card_type == type) {
                found = card;
            }
        }
        // The collection is closed once read so its underlying cursor is released.
        cards.close();
        return found;
    }

    private static String text(CardDetailActivity activity, int id) {
        // Throws a ClassCastException if the view with this id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
