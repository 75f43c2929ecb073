package com.briterio;

import com.briterio.base.model.provider.DataProviders;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.performers.model.provider.ArtistDataProvider;
import com.briterio.performers.model.provider.StageDataProvider;

import org.robolectric.RuntimeEnvironment;

import festivalapi.FestivalApiServer;

/**
 * The device of DeviceRule with the festival API stand-in running, and the edition, its stages and
 * its artists synced from it before the test.
 */
public class SyncedFestivalRule extends DeviceRule {
    private final FestivalApiServer mServer = new FestivalApiServer();

    @Override
    protected void before() {
        super.before();
        try {
            mServer.start(FestivalApiServer.PORT);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        DataProviders providers = DataProviders.from(RuntimeEnvironment.getApplication());
        providers.get(EditionDataProvider.class).sync();
        providers.get(StageDataProvider.class).sync();
        providers.get(ArtistDataProvider.class).sync();
    }

    @Override
    protected void after() {
        mServer.stop();
        super.after();
    }
}
