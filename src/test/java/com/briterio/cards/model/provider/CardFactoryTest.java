/*
 * Checks CardFactory.from, which builds a Card from a ServerCard and its ServerCardType for a
 * given edition state, or returns null. type gives each type the priorities 1, 2 and 3 for before,
 * during and after. activeCard makes a card running from one day ago to one day ahead, so each
 * test can tell which priority or filtering rule applied.
 */
package com.briterio.cards.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.briterio.DeviceRule;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.cards.model.database.entity.ServerCard;
import com.briterio.cards.model.database.entity.ServerCardType;
import com.briterio.core.CardsConfig;
import com.briterio.edition.model.database.entity.Edition.State;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardFactoryTest {
    @Rule
    public final DeviceRule device = new DeviceRule();
    private final Context context = RuntimeEnvironment.getApplication();

    private static ServerCardType type(String name) {
        ServerCardType type = new ServerCardType();
        type.card_type_name = name;
        type.priority_before = 1;
        type.priority_during = 2;
        type.priority_after = 3;
        return type;
    }

    private static ServerCard activeCard() {
        // Dates are written with a numeric zone offset, such as +0000, and no colon inside it.
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        ServerCard card = new ServerCard();
        card.start_date = OffsetDateTime.now().minusDays(1).format(iso);
        card.end_date = OffsetDateTime.now().plusDays(1).format(iso);
        return card;
    }

    @Test
    public void aCardTakesItsTypesPriorityForTheEditionStateUnlessItHasItsOwn() {
        CardFactory factory = new CardFactory(new CardsConfig());
        ServerCardType info = type("Info");
        ServerCard card = activeCard();

        // Each known state takes its own priority from the type: 1 before, 2 during, 3 after.
        assertEquals(1, factory.from(context, State.BEFORE, card, info, null).priority);
        assertEquals(2, factory.from(context, State.DURING, card, info, null).priority);
        assertEquals(3, factory.from(context, State.AFTER, card, info, null).priority);
        // An unknown state falls back to PRIORITY_MAX, not to any of the type's priorities.
        assertEquals(ServerCardType.PRIORITY_MAX, factory.from(context, State.UNKNOWN, card, info, null).priority);
        // A card's own priority takes precedence over its type's, whatever the state.
        card.priority = 7;
        assertEquals(7, factory.from(context, State.DURING, card, info, null).priority);
    }

    @Test
    public void aFeatureSwitchedOffMakesNoCardAndInactiveCardsAreDropped() {
        CardsConfig config = new CardsConfig();
        // Features are keyed "cards_" followed by the type name.
        config.features.put("cards_Info", false);
        config.features.put("cards_Warning", true);
        CardFactory factory = new CardFactory(config);
        ServerCard card = activeCard();
        card.is_swipeable = ServerCard.SWIPEABLE_NO;

        // With its feature switched off, Info makes no card.
        assertNull(factory.from(context, State.BEFORE, card, type("Info"), null));
        assertEquals(Card.TYPE_WARNING, factory.from(context, State.BEFORE, card, type("Warning"), null).card_type);
        // Custom1 has no entry in features yet still yields a card, and it carries the card's
        // not-swipeable setting; the Unknown type below yields none.
        assertFalse(factory.from(context, State.BEFORE, card, type("Custom1"), null).swipeable);
        assertNull(factory.from(context, State.BEFORE, card, type("Unknown"), null));
        // With the end equal to the start, the card isn't active now, so it is dropped even for an
        // enabled type.
        card.end_date = card.start_date;
        assertNull(factory.from(context, State.BEFORE, card, type("Warning"), null));
    }
}
