package com.briterio.base.model.database.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import co.selrania.android.orm.base.DatabaseCollectionManager;

import com.briterio.base.model.database.entity.ApiMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiMetadataRepositoryTest {

    @Test
    public void aSecondDateForTheSameKeyReplacesTheFirst() {
        ApiMetadataRepository repository = (ApiMetadataRepository) DatabaseCollectionManager.getInstance()
                .buildDatabaseManager(RuntimeEnvironment.getApplication(), "test").getRepository(ApiMetadata.class);
        String key = "com.briterio.performers.model.database.entity.Artist";
        for (String date : new String[]{"2027-06-01T10:00:00+0000", "2027-06-02T10:00:00+0000"}) {
            ApiMetadata data = new ApiMetadata();
            data.id = key;
            data.date = date;
            repository.addOrUpdate(data);
        }

        assertEquals("2027-06-02T10:00:00+0000", repository.findById(key).date);
        assertEquals(1, repository.findAll().size());
        assertNull(repository.findById("com.briterio.performers.model.database.entity.Stage"));
    }
}
