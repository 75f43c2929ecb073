/*
 * Downloads the festival edition's artists page by page, along with each artist's nested
 * performances, and applies every received record to the local Artist and Performance tables. When
 * paging completes it sends a local broadcast on ACTION, which receivers registered through
 * subscribe will get. The read methods wrap repository queries in CursorCollection objects or
 * entity lookups. onCreate sets the service and both repositories, so it must run before any other
 * method.
 */
package com.briterio.performers.model.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.model.api.Api;
import com.briterio.base.model.api.ApiResult;
import com.briterio.base.model.api.PagedCall;
import com.briterio.base.model.model.MusicTrack;
import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.performers.model.api.ArtistService;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.database.repository.ArtistRepository;
import com.briterio.performers.model.database.repository.PerformanceRepository;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import retrofit.RetrofitError;

public class ArtistDataProvider extends DBDataProvider
{
    /**
     * The class name serves both as the action for the completion broadcast and as the filter that
     * subscribe registers.
     */
    public static final  String        ACTION         = ArtistDataProvider.class.getName();
    public static final  IntentFilter  INTENT_FILTER  = new IntentFilter(ACTION);

    private   ArtistService mArtistService;
    private   PerformanceRepository mPerformanceRepository;
    private   ArtistRepository mArtistRepository;


    @Override
    public void onCreate(@NonNull Context context)
    {
        super.onCreate(context);
        mArtistService = Api.get(getContext()).create(ArtistService.class);
        mArtistRepository = (ArtistRepository)database.getRepository(Artist.class);
        mPerformanceRepository = (PerformanceRepository)database.getRepository(Performance.class);
    }

    public void sync()
    {
        final String festival = Api.festival(getContext());
        final String edition = Api.edition(getContext());

        new PagedCall<Artist>() {

            @Override
            protected ApiResult<Artist> onCall(@Nullable String modifiedAt, int page)
            {
                // Requests pages of 50. Page 1 sends a null page number; every later page sends
                // its index.
                return mArtistService.getArtists(modifiedAt, festival, edition, 50, page == 1 ? null : page);
            }

            @Override
            protected void onReceivedObject(@NonNull Artist object)
            {
                // A non-null deleted_at removes the artist and its performances.
                if (object.deleted_at != null) {
                    // Delete.
                    announceModificationDate(object.deleted_at);
                    // A deleted artist also loses all of its performances, matched by artist_id.
                    mArtistRepository.deleteById(object.getId());
                    mPerformanceRepository.deleteBy(Collections.singletonMap("artist_id", object.getId()));
                }
                else {
                    // Update.
                    announceModificationDate(object.modified_at);

                    if (object.performances != null)
                    {
                        for (Performance performance : object.performances) {
                            // Only undeleted, published performances are stored. Any other
                            // performance is removed by id, so unpublishing one on the server
                            // removes the local copy.
                            if (performance.deleted_at == null && performance.published) {
                                // Stamps the parent id onto each performance so the artist_id
                                // queries in PerformanceRepository find it.
                                performance.artist_id = object.getId();
                                mPerformanceRepository.addOrUpdate(performance);
                            }
                            else {
                                mPerformanceRepository.deleteById(performance.getId());
                            }
                            // Add performance info to object, as well.
                            if (!performance.show_in_intake) {
                                object.show_in_intake = false;
                            }
                        }
                    }

                    // Only tracks that report themselves complete are kept and serialised.
                    List<MusicTrack> completeTracks = new Vector<>();
                    if (object.tracks != null) {
                        for (MusicTrack track : object.tracks) {
                            if (track.isComplete()) {
                                completeTracks.add(track);
                            }
                        }
                    }
                    if (object.website != null) {
                        // Removes embedded newlines and surrounding spaces, so " abc\n " becomes
                        // "abc".
                        object.website = object.website.replace("\n", "").trim();
                    }
                    if (object.twitter != null) {
                        object.twitter = object.twitter.replace("\n", "").trim();
                    }
                    if (object.facebook != null) {
                        object.facebook = object.facebook.replace("\n", "").trim();
                    }
                    if (object.spotify_artist_id != null) {
                        object.spotify_artist_id = object.spotify_artist_id.replace("\n", "").trim();
                    }

                    // Each kept track carries the artist's cleaned Spotify id and Deezer id into
                    // the JSON.
                    for (MusicTrack track : completeTracks) {
                        track.artist_spotify_id = object.spotify_artist_id;
                        track.artist_deezer_id = object.deezer_artist_id;
                    }

                    // The tracks are stored as a JSON string. find restores them by calling
                    // deserialise with the same Gson.
                    object.tracks_json = Api.getGson().toJson(completeTracks);

                    mArtistRepository.addOrUpdate(object);
                }
            }

            @Override
            protected void onFailure(int page, RetrofitError error)
            {
                super.onFailure(page, error);
            }

            @Override
            protected void onCompleted()
            {
                // The broadcast goes out only once paging completes, after every page has been
                // written.
                super.onCompleted();
                Intent intent = new Intent(ACTION);
                LocalBroadcastManager.getInstance(ArtistDataProvider.this.getContext()).sendBroadcast(intent);
            }
        }.start(getContext(), Artist.class, "artists");

        // Update reminders to match new data.
        DataProviders.from(getContext()).get(ReminderDataProvider.class).syncRemindersWithData();
    }

    public List<Artist> getAll() {
        return mArtistRepository.findAll();
    }

    /**
     * Returns null for an unknown id. Otherwise it rebuilds the JSON-backed fields before
     * returning the artist.
     */
    @Nullable
    public Artist find(@NonNull String id) {
        Artist artist = mArtistRepository.findById(id);
        if (artist == null) return null;
        artist.deserialise(Api.getGson());
        return artist;
    }

    public boolean has(@NonNull String id) {
        return mArtistRepository.exists(id);
    }

    @Nullable
    public Performance findPerformance(@NonNull String id) {
        return mPerformanceRepository.findById(id);
    }

    public void subscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, INTENT_FILTER);
    }

    public void unsubscribe(@NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * A null varargs array returns null. An empty array passes the repository's null cursor
     * straight into the collection.
     */
    public CursorCollection<Performance> getByArtists(String... artistIds) {
        if (artistIds == null) {
            return null;
        }

        Cursor cursor = mPerformanceRepository.cursorFindPerformancesByArtistId(artistIds);
        return new CursorCollection<>(mPerformanceRepository, cursor);
    }

    /**
     * Uses the schedule filter, so the collection has only shown, staged, non-special
     * performances.
     */
    public CursorCollection<Performance> getByDay(int editionDayId) {
        Cursor cursor = mPerformanceRepository.cursorFindByDay(editionDayId);
        return new CursorCollection<>(mPerformanceRepository, cursor);
    }

    public CursorCollection<Performance> getLineup(int editionDayId) {
        Cursor cursor = mPerformanceRepository.cursorFindLineup(editionDayId);
        return new CursorCollection<>(mPerformanceRepository, cursor);
    }

    public CursorCollection<Performance> getLineup(int editionDayId, int stageId) {
        Cursor cursor = mPerformanceRepository.cursorFindLineup(editionDayId, stageId);
        return new CursorCollection<>(mPerformanceRepository, cursor);
    }

    @NonNull
    public CursorCollection<Artist> search(@NonNull String searchQuery) {
        Cursor cursor = mArtistRepository.cursorSearch(searchQuery);
        return new CursorCollection<>(mArtistRepository, cursor);
    }

    /**
     * Null when the day has no usable performance times.
     */
    @Nullable
    public Pair<Long, Long> getDayTimewindow(int editionDayId) {
        return mPerformanceRepository.findDayWindow(editionDayId);
    }

    /**
     * Clears both tables without broadcasting.
     */
    public void deleteAll()
    {
        mArtistRepository.deleteAll();
        mPerformanceRepository.deleteAll();
    }
}
