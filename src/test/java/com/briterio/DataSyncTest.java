/*
 * Runs each provider's sync against the local festival API server, then edits or deletes server
 * records and syncs again to check that changes, deletions and unpublishing reach the local
 * database. The server's port comes from the app's api_url resource, so the app's own requests
 * land there. Cards depend on synced edition, stage and artist data, so that test syncs those
 * first. Helpers copy cursor collections into plain lists and close the cursors.
 */
package com.briterio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.model.database.DatabaseStorage;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.provider.CardDataProvider;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.performers.model.database.entity.Reminder;
import com.briterio.performers.model.database.entity.Stage;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.FavoritesDataProvider;
import com.briterio.performers.model.provider.StageDataProvider;
import com.briterio.practical.model.entity.Practical;
import com.briterio.practical.model.provider.PracticalDataProvider;
import com.google.gson.JsonPrimitive;

import festivalapi.FestivalApiServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Each sync of BriterioApp.refresh, through its provider, against the festival API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    /**
     * Keys that address server records in the update and delete calls.
     */
    private static final String FESTIVAL = "briterio", EDITION = "2027";

    @Rule
    public final DeviceRule device = new DeviceRule();
    private final FestivalApiServer server = new FestivalApiServer();
    private Context context;
    private DataProviders providers;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The map image download runs at once instead of on the AsyncTask pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.start(Uri.parse(context.getString(R.string.api_url)).getPort());
        providers = DataProviders.from(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editionSyncStoresTheEditionItsDaysAndDownloadsTheMap() throws Exception {
        EditionDataProvider editions = providers.get(EditionDataProvider.class);
        editions.sync();

        assertEquals("Briterio 2027", editions.getEdition().name);
        assertEquals("Saturday", editions.getEditionDate("2").name);
        assertTrue(editions.hasBasicmap());
        // The cached map must match the served image byte for byte.
        try (InputStream png = getClass().getClassLoader().getResourceAsStream("festivalapi/briterio/2027/static_map.png")) {
            assertArrayEquals(png.readAllBytes(),
                    Files.readAllBytes(new File(context.getExternalCacheDir(), "basic_map.png").toPath()));
        }
    }

    @Test
    public void artistSyncStoresPerformancesRemindsOfFavouritesAndRemovesADeletedArtist() {
        ArtistDataProvider artists = providers.get(ArtistDataProvider.class);
        // The favourite is set before the sync, so the sync creates a reminder for that
        // performance.
        providers.get(FavoritesDataProvider.class).setFavorited(1003, true);
        artists.sync();

        assertEquals(20, artists.getAll().size());
        // Performance 1003 belongs to artist 2, so deleting artist 2 below must also remove the
        // performance and its reminder.
        assertEquals("2", artists.findPerformance("1003").artist_id);
        assertEquals(List.of(1003), reminderPerformances());

        server.delete(FESTIVAL, EDITION, "artists", 2);
        artists.sync();

        assertFalse(artists.has("2"));
        // Deleting one artist drops the count from 20 to 19.
        assertEquals(19, artists.getAll().size());
        assertNull(artists.findPerformance("1003"));
        assertEquals(List.of(), reminderPerformances());
    }

    @Test
    public void aSecondStageSyncAsksOnlyForWhatChangedSinceTheFirst() {
        StageDataProvider stages = providers.get(StageDataProvider.class);
        stages.sync();
        assertEquals("#e63946", stages.find("1").color);

        // A local edit of a row the server did not change survives the second sync.
        Stage local = stages.find("1");
        local.name = "Local";
        // The local edit goes straight through the repository, so only the database row differs
        // from the server.
        DatabaseStorage.get(context).getRepository(Stage.class).update(local);
        server.update(FESTIVAL, EDITION, "stages", 2, "name", new JsonPrimitive("Forest Dome"));
        server.delete(FESTIVAL, EDITION, "stages", 3);
        stages.sync();

        // A local edit to a row the server did not touch survives, an edit on the server arrives,
        // and a deletion removes the row.
        assertEquals("Local", stages.find("1").name);
        assertEquals("Forest Dome", stages.find("2").name);
        assertNull(stages.find("3"));
    }

    @Test
    public void cardSyncBuildsTheFeedByListLimitAndDropsDeletedCards() {
        // Edition, stages and artists are synced before the cards.
        providers.get(EditionDataProvider.class).sync();
        providers.get(StageDataProvider.class).sync();
        providers.get(ArtistDataProvider.class).sync();
        CardDataProvider cards = providers.get(CardDataProvider.class);
        cards.sync(true);

        server.delete(FESTIVAL, EDITION, "cards", 1);
        // The partner card becomes a second warning, over the warning type's list limit of 1.
        server.update(FESTIVAL, EDITION, "cards", 6, "card_type_id", new JsonPrimitive(7));
        // After this sync, the deleted card is gone and the changed card counts against the
        // warning limit.
        cards.sync(true);

        List<Card> feed = feed(cards);
        // Set equality, so the order of card types does not matter.
        assertEquals(Set.of(3L, 4L, 5L, 6L, 8L, 9L, 10L, 11L, 13L, 14L, 15L, 16L), types(feed));
        // Only one warning remains although the server now holds two.
        assertEquals(1, feed.stream().filter(card -> card.card_type == Card.TYPE_WARNING).count());
    }

    @Test
    public void practicalSyncStoresTheTreeAndRemovesAnUnpublishedItem() {
        PracticalDataProvider practicals = providers.get(PracticalDataProvider.class);
        practicals.sync();

        List<String> roots = new ArrayList<>();
        CursorCollection<Practical> children = practicals.getChildren(-1);
        for (Practical practical : children)
            roots.add(practical.title);
        // The cursor is closed after the titles are copied out.
        children.close();
        assertEquals(List.of("Getting there", "Tickets", "On site", "Credits"), roots);
        assertEquals("https://example.org/bus", practicals.find("12").link);

        // Unpublishing on the server makes the next sync remove the local row.
        server.update(FESTIVAL, EDITION, "practicals", 12, "published", new JsonPrimitive(false));
        practicals.sync();
        assertNull(practicals.find("12"));
    }

    /**
     * Collects the performance id of each stored reminder, in repository order.
     */
    private List<Integer> reminderPerformances() {
        List<Integer> ids = new ArrayList<>();
        for (Reminder reminder : DatabaseStorage.get(context).getRepository(Reminder.class).findAll())
            ids.add(reminder.performance_id);
        return ids;
    }

    /**
     * The cards are copied into a list so the cursor can be closed before the assertions run.
     */
    private static List<Card> feed(CardDataProvider cards) {
        List<Card> feed = new ArrayList<>();
        CursorCollection<Card> all = cards.getAll();
        for (Card card : all)
            feed.add(card);
        all.close();
        return feed;
    }

    private static Set<Long> types(List<Card> feed) {
        // A TreeSet sorts the types and collapses duplicates, so several cards of one type count
        // once.
        Set<Long> types = new TreeSet<>();
        for (Card card : feed)
            types.add(card.card_type);
        return types;
    }
}
