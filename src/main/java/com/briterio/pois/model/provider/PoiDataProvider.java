/*
 * Keeps the local database of points of interest and their categories in step with the festival
 * API, and answers queries over it. onCreate must run first, since it builds the API service and
 * the two repositories that the other methods use. sync pages through the POIs, deleting or
 * storing each one and refreshing its cached marker and overlay images. From that run's completion
 * callback it then pages through the categories, deriving a darker stroke color for each. A local
 * broadcast with ACTION goes out after each of the two runs, so subscribers hear about both
 * stages.
 */
package com.briterio.pois.model.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.selrania.android.collections.collections.observable.CursorCollection;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;
import co.selrania.android.utils.StorageUtils;

import com.briterio.base.CoreApp;
import com.briterio.base.model.api.Api;
import com.briterio.base.model.api.ApiResult;
import com.briterio.base.model.api.PagedCall;
import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.fullmap.model.provider.MapOptionsProvider;
import com.briterio.pois.model.api.PoiService;
import com.briterio.pois.model.database.entity.Category;
import com.briterio.pois.model.database.entity.Poi;
import com.briterio.pois.model.database.repository.CategoryRepository;
import com.briterio.pois.model.database.repository.PoiRepository;

import java.io.File;
import java.util.List;
import java.util.Vector;

import retrofit.RetrofitError;

public class PoiDataProvider extends DBDataProvider {

    //region BROADCAST STUFF
    public static final String ACTION = "com.briterio.pois.model.provider.PoiDataProvider";
    /**
     * Matches only broadcasts carrying ACTION, which sync sends with no extras.
     */
    public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION);

    /**
     * Receivers registered here are called after the POI run and again after the category run;
     * each must be passed to unsubscribe to be released.
     */
    public void subscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, INTENT_FILTER);
    }

    public void unsubscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
    //endregion

    /**
     * Called when this {@link DBDataProvider} is created.
     */
    @Override
    public void onCreate(@NonNull Context context) {
        super.onCreate(context);

        mPoiService = Api.get(context).create(PoiService.class);
        // The casts assume the database returns these repository types for Poi and Category.
        mPoiRepository = (PoiRepository) database.getRepository(Poi.class);
        mCategoryRepository = (CategoryRepository) database.getRepository(Category.class);
    }

    /**
     * Festival and edition are read once, so both paged runs query the same edition.
     */
    public void sync() {
        final String festival = Api.festival(getContext());
        final String edition = Api.edition(getContext());

        // Sync pois
        new PagedCall<Poi>() {
            @Override
            protected ApiResult<Poi> onCall(@Nullable String lastUpdated,
                                            int page) {

                // Omit the page parameter when loading the first page
                return mPoiService.getPois(lastUpdated,
                                           festival,
                                           edition,
                                           100,
                                           page == 1 ? null : page);
            }

            @Override
            protected void onReceivedObject(@NonNull Poi poi) {
                parsePoi(poi);
            }

            // Both cache files are resolved before branching, since a deleted POI needs them
            // removed and a changed one needs them replaced.
            private void parsePoi(@NonNull Poi poi) {
                // Get the cached files
                File cachedMarker = poi.getCacheFile(getContext(), "marker");
                File cachedOverLay = poi.getCacheFile(getContext(), "overlay");
                // A deletion timestamp takes precedence over every other field: the row and both
                // cached images are removed and nothing is stored.
                if (poi.deleted_at != null) {
                    announceModificationDate(poi.deleted_at);
                    mPoiRepository.deleteById(poi.getId());
                    if (cachedMarker != null && cachedMarker.exists()) {
                        cachedMarker.delete();
                    }
                    if (cachedOverLay != null && cachedOverLay.exists()) {
                        cachedOverLay.delete();
                    }
                }
                else {
                    // Coordinates and the AR marker are stored as JSON strings; find and
                    // getPoisForMap turn the coordinates back into a list.
                    announceModificationDate(poi.modified_at);
                    // Serialize the coordinates
                    List coordinates = new Vector<>();
                    // A missing list is written as an empty JSON array rather than null.
                    if (poi.coordinatesList != null) {
                        coordinates.addAll(poi.coordinatesList);
                    }

                    poi.serializedCoordinates = Api.getGson().toJson(coordinates);
                    if(poi.arMarker != null)
                        poi.serializedArMarker = Api.getGson().toJson(poi.arMarker);

                    // Download marker image
                    if (poi.marker_image != null && poi.marker_image.size() != 0) {
                        // Delete the old cached copy of the files
                        if (cachedMarker != null && cachedMarker.exists()) {
                            // The old file is removed first, so the stale image does not stay in
                            // place while the new download runs in the background.
                            cachedMarker.delete();
                        }

                        // Download the new marker image
                        StorageUtils.downloadAsync(poi.marker_image.getUrl(-1), cachedMarker);
                    }

                    // Overlay images follow the same delete-then-download steps as the marker
                    // image.
                    if (poi.overlay_image != null && poi.overlay_image.size() != 0) {
                        // Delete the old cached copy of the files
                        if (cachedOverLay != null && cachedOverLay.exists()) {
                            cachedOverLay.delete();
                        }

                        // Download the new overlay image
                        StorageUtils.downloadAsync(poi.overlay_image.getUrl(-1), cachedOverLay);
                    }

                    // Add or update the poi
                    mPoiRepository.addOrUpdate(poi);
                }
            }

            @Override
            protected void onFailure(int page, RetrofitError error) {
                super.onFailure(page, error);
                // A failed page is logged against this provider after PagedCall's own failure
                // handling.
                ServiceProvider.get(LoggingService.class).log(PoiDataProvider.this, error);
            }

            @Override
            protected void onCompleted() {
                super.onCompleted();

                // Subscribers are told as soon as the POI run ends, before any category is
                // fetched.
                Intent intent = new Intent(ACTION);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                // Sync categories
                new PagedCall<Category>() {
                    @Override
                    protected ApiResult<Category> onCall(@Nullable String lastUpdated,
                                                         int page) {
                        // Omit the page parameter when loading the first page
                        return mPoiService.getCategories(lastUpdated,
                                                         festival,
                                                         edition,
                                                         100,
                                                         page == 1 ? null : page);
                    }

                    @Override
                    protected void onReceivedObject(@NonNull Category category) {
                        // Categories follow the same rule as POIs: a deletion timestamp removes
                        // the row, otherwise the category is normalized and upserted.
                        if (category.deleted_at != null) {
                            announceModificationDate(category.deleted_at);
                            mCategoryRepository.deleteById(category.getId());
                        } else {
                            announceModificationDate(category.modified_at);
                            // Calculate the strokeColor based on the main color
                            if (!TextUtils.isEmpty(category.color)) {
                                // Whitespace is trimmed and a missing leading hash is added, so
                                // 'ff0000' becomes '#ff0000' before parsing.
                                category.color = category.color.trim();
                                if (!category.color.startsWith("#")) {
                                    category.color = "#" + category.color;
                                }

                                try {
                                    int mainColor = Color.parseColor(category.color);

                                    float[] hsv = new float[3];
                                    Color.colorToHSV(mainColor, hsv);
                                    // The stroke keeps hue and saturation and cuts value to 80
                                    // percent: '#ff0000' has value 1.0, scaled to 0.8, which gives
                                    // red 204 and the stroke '#CC0000'.
                                    hsv[2] *= 0.8f;
                                    // Masking with 0xFFFFFF drops the alpha byte, so the stroke is
                                    // always six hex digits even when the main color carried an
                                    // alpha part.
                                    category.strokeColor = String.format("#%06X", (0xFFFFFF & Color.HSVToColor(hsv)));
                                } catch (Exception e) {
                                    // Any text that parseColor rejects clears both colors instead
                                    // of storing an unparseable value.
                                    category.color = null;
                                    category.strokeColor = null;
                                }
                            } else {
                                category.color = null;
                                category.strokeColor = null;
                            }

                            mCategoryRepository.addOrUpdate(category);
                        }
                    }

                    @Override
                    protected void onFailure(int page, RetrofitError error) {
                        super.onFailure(page, error);
                        ServiceProvider.get(LoggingService.class).log(PoiDataProvider.this, error);
                    }

                    @Override
                    protected void onCompleted() {
                        super.onCompleted();
                        Intent intent = new Intent(ACTION);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                        // After the category broadcast, the app is also asked to refresh its menu.
                        CoreApp.from(getContext()).broadcastMenuUpdate();
                    }
                }.start(getContext(), Category.class, "poicategories");
            }
        }.start(getContext(), Poi.class, "pois");
    }

    @Nullable
    public Poi find(@NonNull String poiId) {
        Poi poi = mPoiRepository.findById(poiId);
        if (poi == null) return null;

        // Stored rows hold the coordinates only as JSON, so the list is rebuilt before the POI is
        // returned.
        poi.deserializeCoordinates(Api.getGson());

        return poi;
    }

    @NonNull
    public List<Category> getNonEmptyCategories() {
        // The rows are copied into a Vector and the cursor is closed here, so callers get a plain
        // list with nothing to close.
        Cursor cursor = mCategoryRepository.cursorFindNonEmpty();
        Vector<Category> list = mCategoryRepository.getObjectListFromCursor(cursor);
        cursor.close();
        return list;
    }

    @NonNull
    public List<Category> getAllCategories() {
        Cursor cursor = mCategoryRepository.cursorFindAll();
        Vector<Category> list = mCategoryRepository.getObjectListFromCursor(cursor);
        cursor.close();
        return list;
    }

    @Nullable
    public Category findCategoryById(@NonNull String categoryId) {
        return mCategoryRepository.findById(categoryId);
    }

    @NonNull
    public CursorCollection<Poi> getByCategory(int categoryId) {
        // Unlike the category lists, the cursor is not closed here but handed to the returned
        // collection, and no coordinates are deserialized.
        return new CursorCollection<>(mPoiRepository, mPoiRepository.cursorFindByCategory(categoryId));
    }

    public boolean hasData(){
        // Counts the rows of the list query rather than all rows, and closes the cursor even if
        // counting throws.
        Cursor cursor = mPoiRepository.cursorFindForList();
        try {
            return cursor.getCount() != 0;
        }
        finally {
            cursor.close();
        }
    }

    @NonNull
    public List<Poi> getPoisForMap(){
        CursorCollection<Poi> cursor = new CursorCollection<>(mPoiRepository, mPoiRepository.cursorFindForMap());
        List<Poi> list = new Vector<>(cursor.size());
        Poi poi;
        for(int i = 0, l = cursor.size(); i < l; i++) {
            poi = cursor.getItem(i);
            if (poi == null) continue;
            poi.deserializeCoordinates(Api.getGson());
            // A POI is kept only if it has at least one coordinate and a category id; one with
            // coordinates but an empty category_id is dropped.
            if(poi.coordinatesList != null && poi.coordinatesList.size() > 0 && !TextUtils.isEmpty(poi.category_id)){
                list.add(poi);
            }
        }

        // Closed after the loop, since the kept items are already copied into the returned list.
        cursor.close();

        return list;
    }

    @NonNull
    public CursorCollection<Poi> search(@NonNull String term) {
        //Get the map options
        MapOptionsProvider mapOptionsProvider = DataProviders.from(getContext()).get(MapOptionsProvider.class);
        // Search runs unless map options exist and are marked unpublished; a missing provider or
        // missing options count as published.
        if (mapOptionsProvider == null || mapOptionsProvider.getMapOptions() == null || mapOptionsProvider.getMapOptions().published) {
            return new CursorCollection<>(mPoiRepository, mPoiRepository.cursorSearch(term));
        }
        else {
            // With the map unpublished, the collection gets a null cursor instead of query
            // results.
            return new CursorCollection<>(mPoiRepository, null);
        }
    }

    /**
     * Clears both tables; cached image files are not touched by this call.
     */
    public void deleteAll() {
        mPoiRepository.deleteAll();
        mCategoryRepository.deleteAll();
    }

    //region MEMBERS
    private PoiService mPoiService;
    private PoiRepository mPoiRepository;
    private CategoryRepository mCategoryRepository;
    //endregion
}
