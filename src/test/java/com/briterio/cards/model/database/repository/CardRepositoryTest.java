package com.briterio.cards.model.database.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.DatabaseCollectionManager;
import co.selrania.android.orm.util.Order;
import co.selrania.android.orm.util.OrderBy;

import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.database.entity.ServerCard;
import com.briterio.cards.model.database.entity.ServerCardType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardRepositoryTest {
    private BaseDatabaseManager db;

    @Before
    public void setUp() {
        db = DatabaseCollectionManager.getInstance().buildDatabaseManager(RuntimeEnvironment.getApplication(), "test");
    }

    private static Card card(String serverId, int priority) {
        Card card = new Card();
        card.serverId = serverId;
        card.priority = priority;
        return card;
    }

    @Test
    public void republishedCardsKeepTheirIdsNewOnesGetOneAndHiddenOnesStayOutOfTheFeed() {
        CardRepository cards = (CardRepository) db.getRepository(Card.class);
        Card first = card("1", 2);
        cards.add(first);
        cards.deleteAll();
        Card again = card("1", 2);
        again.id = first.id;
        cards.add(again);
        Card fresh = card("2", 1);
        cards.add(fresh);
        Card hidden = card("3", 0);
        hidden.hiddenByUser = true;
        cards.add(hidden);

        assertEquals(first.id, cards.findByServerId("1").id);
        assertNotEquals(first.id, fresh.id);
        List<Integer> feed = new ArrayList<>();
        for (Card card : cards.getObjectListFromCursor(cards.cursorFindBy(Map.of("hiddenByUser", "0"),
                List.of(OrderBy.create("priority", Order.ASC)))))
            feed.add(card.id);
        assertEquals(List.of(fresh.id, first.id), feed);
    }

    @Test
    public void aServerCardFromJsonKeepsItsImagesAndAspectRatioAndFindsItsType() {
        ServerCardTypeRepository types = (ServerCardTypeRepository) db.getRepository(ServerCardType.class);
        ServerCardType type = new Gson().fromJson("{\"card_type_id\":3,\"card_type_name\":\"Info\"}", ServerCardType.class);
        types.addOrUpdate(type);
        ServerCard card = new Gson().fromJson("{\"id\":1,\"card_type_id\":3,"
                + "\"card_detail_image\":[{\"width\":480,\"url\":\"s\"},{\"width\":960,\"url\":\"l\"}],"
                + "\"instagram_dimensions\":{\"width\":1080,\"height\":1350}}", ServerCard.class);
        db.getRepository(ServerCard.class).addOrUpdate(card);

        ServerCard stored = db.getRepository(ServerCard.class).findById("1");
        assertEquals("l", stored.card_detail_image.getUrl(500));
        assertEquals(1.25f, stored.instagram_aspectratio, 0f);
        assertEquals("Info", stored.serverCardType.get().card_type_name);
        assertEquals(3, types.findByName("Info").id);
    }
}
