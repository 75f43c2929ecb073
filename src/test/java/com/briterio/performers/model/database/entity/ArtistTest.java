/*
 * Robolectric test of how an Artist's related_artists list is stored in a "test" database. It
 * checks that the list survives a round trip. It also checks that saving an empty list leaves the
 * stored list in place.
 */
package com.briterio.performers.model.database.entity;

import static org.junit.Assert.assertEquals;

import co.selrania.android.orm.base.BaseRepository;
import co.selrania.android.orm.base.DatabaseCollectionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArtistTest {

    @Test
    public void relatedArtistsAreStoredAsAStringAndReadBackAndAnEmptyListKeepsThem() {
        // A plain Application is configured, so the test uses only this database manager.
        BaseRepository<Artist> artists = DatabaseCollectionManager.getInstance()
                .buildDatabaseManager(RuntimeEnvironment.getApplication(), "test").getRepository(Artist.class);
        Artist artist = new Artist();
        artist.id = 5;
        artist.related_artists = List.of(12, 7);
        artists.add(artist);

        // Looked up by id as a string, though the id is an int field.
        Artist stored = artists.findById("5");
        assertEquals(List.of(12, 7), stored.related_artists);

        stored.related_artists = new ArrayList<>();
        // Saving an empty list leaves the related artists that were stored before.
        artists.addOrUpdate(stored);
        assertEquals(List.of(12, 7), artists.findById("5").related_artists);
    }
}
