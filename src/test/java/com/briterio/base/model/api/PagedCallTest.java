/*
 * Checks PagedCall, which asks onCall for one page after another, hands each received object to
 * onReceivedObject and stores a modified date under a key for the type. The anonymous subclass in
 * sync records each page number, stage id and modified_at, announces every date, and notes the
 * page that onFailure reports. The tests then read the stored date back through Api.modified,
 * keyed by the Stage class name.
 */
package com.briterio.base.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.briterio.DeviceRule;
import com.briterio.R;
import com.briterio.performers.model.api.StageService;
import com.briterio.performers.model.database.entity.Stage;
import com.google.gson.JsonPrimitive;

import festivalapi.FestivalApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class PagedCallTest {
    private static final String KEY = Stage.class.getName();

    @Rule
    public final DeviceRule device = new DeviceRule();
    private final FestivalApiServer server = new FestivalApiServer();
    private Context context;
    private final List<Integer> pages = new ArrayList<>();
    private final List<Integer> stages = new ArrayList<>();
    private final List<String> dates = new ArrayList<>();
    private int failedPage;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The server listens on the port of the configured API URL, so the client Api builds
        // reaches it.
        server.start(Uri.parse(context.getString(R.string.api_url)).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Pages of two stages; from page failingPage on it asks for an edition the server lacks. */
    private void sync(int failingPage) {
        final StageService service = Api.get(context).create(StageService.class);
        new PagedCall<Stage>() {
            @Override
            protected ApiResult<Stage> onCall(String modifiedDate, int page) {
                pages.add(page);
                // Pages hold two stages and page 1 sends a null page parameter; from failingPage
                // on the request names edition "1999", which the server doesn't hold, so that page
                // fails.
                return service.getStages(modifiedDate, "briterio", page < failingPage ? "2027" : "1999", 2, page == 1 ? null : page);
            }

            @Override
            protected void onReceivedObject(Stage stage) {
                stages.add(stage.id);
                dates.add(stage.modified_at);
                // Every date is announced, in page order, so picking the latest one to store is
                // left to the call itself.
                announceModificationDate(stage.modified_at);
            }

            @Override
            protected void onFailure(int page, RetrofitError error) {
                failedPage = page;
            }
        }.start(context, Stage.class, "stages");
    }

    @Test
    public void pagesToTheLastPageAndStoresTheLatestDateAnnouncedOnAnyPage() {
        // Updating stage 2 gives it the newest modified date; five stages in pages of two fill
        // pages 1, 2 and 3.
        server.update("briterio", "2027", "stages", 2, "priority", new JsonPrimitive(2));
        sync(Integer.MAX_VALUE);

        // No fourth page is requested after the third page returns the fifth stage.
        assertEquals(List.of(1, 2, 3), pages);
        assertEquals(List.of(1, 2, 3, 4, 5), stages);
        // Stage 2, on page 1, was changed last.
        assertEquals(dates.get(1), Api.modified(context, KEY));
        // A stored date is replaced only by a later one.
        Api.modified(context, KEY, dates.get(0));
        assertEquals(dates.get(1), Api.modified(context, KEY));
    }

    @Test
    public void aFailedPageStopsTheCallWithoutStoringADate() {
        // Page 1 succeeds with stages 1 and 2; page 2 asks for the missing edition and fails.
        sync(2);

        assertEquals(List.of(1, 2), pages);
        assertEquals(List.of(1, 2), stages);
        assertEquals(2, failedPage);
        // The dates announced on page 1 are not stored, because the call failed on a later page.
        assertNull(Api.modified(context, KEY));
    }
}
