/*
 * Keeps the user's favourite performance ids and POI ids as decimal strings, in memory and in the
 * "allfavorites" shared preferences. Each change updates the in-memory set, sends a local
 * broadcast for its category and rewrites the stored set. Artist favourites are not stored: they
 * are derived from the artist's performances, so favouriting an artist marks each of its
 * performances. onCreate loads both sets and the repositories, and must run first.
 */
package com.briterio.performers.model.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.performers.model.database.entity.Artist;
import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.database.repository.ArtistRepository;
import com.briterio.performers.model.database.repository.PerformanceRepository;
import com.briterio.pois.model.database.entity.Poi;
import com.briterio.pois.model.database.repository.PoiRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class FavoritesDataProvider extends DBDataProvider
{
    public static final String ACTION_ARTISTS = FavoritesDataProvider.class.getName()+".artist";
    public static final String ACTION_POIS = FavoritesDataProvider.class.getName()+".poi";
    public static final IntentFilter INTENT_FILTER_ARTISTS = new IntentFilter(ACTION_ARTISTS);
    public static final IntentFilter INTENT_FILTER_POIS = new IntentFilter(ACTION_POIS);

    private static final String KEY_PERFORMANCES = "performances";
    private static final String KEY_POIS = "pois";

    private Set<String>   mFavoritePerformances;
    private Set<String>   mFavoritePois;
    private ArtistRepository mArtistRepository;
    private PerformanceRepository mPerformanceRepository;
    private PoiRepository mPoiRepository;

    @Override
    public void onCreate(@NonNull Context context)
    {
        super.onCreate(context);
        // Ids are stored as strings, so every lookup below converts the int id with
        // String.valueOf.
        mFavoritePerformances = getPrefs().getStringSet(KEY_PERFORMANCES, new HashSet<String>());
        mFavoritePois = getPrefs().getStringSet(KEY_POIS, new HashSet<String>());
        mArtistRepository = (ArtistRepository)database.getRepository(Artist.class);
        mPerformanceRepository = (PerformanceRepository)database.getRepository(Performance.class);
        mPoiRepository = (PoiRepository)database.getRepository(Poi.class);
    }

    public boolean isFavorited(int performanceId)
    {
        return mFavoritePerformances.contains(String.valueOf(performanceId));
    }

    public boolean isFavoritedPoi(int poiId)
    {
        return mFavoritePois.contains(String.valueOf(poiId));
    }

    /**
     * Returns the requested state, not whether the set actually changed. The broadcast is sent
     * before the preferences are rewritten.
     */
    public boolean setFavorited(int performanceId, boolean favorited)
    {
        if (favorited) {
            mFavoritePerformances.add(String.valueOf(performanceId));
        }
        else {
            mFavoritePerformances.remove(String.valueOf(performanceId));
        }

        // Make sure they sync up.
        Intent updateIntent = new Intent(ACTION_ARTISTS);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(updateIntent);

        // Clears the key and then writes a new HashSet copied from the in-memory set.
        getPrefs().edit().remove(KEY_PERFORMANCES).apply();
        getPrefs().edit().putStringSet(KEY_PERFORMANCES, new HashSet<>(mFavoritePerformances)).apply();

        return favorited;
    }

    /**
     * An artist counts as a favourite if any one of its performances is a favourite. Example:
     * performances 4 and 5 with only "5" stored gives true.
     */
    public boolean isFavoritedArtist(int artistId)
    {
        Cursor cursor = mPerformanceRepository.cursorFindPerformancesByArtistId(new String[] { String.valueOf(artistId) });

        Vector<Performance> performances = mPerformanceRepository.getObjectListFromCursor(cursor);

        for (Performance performance : performances)
        {
            if (isFavorited(performance.id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Calls setFavorited once per performance, so an artist with n performances sends n broadcasts
     * and writes the preferences n times. An artist with no performances changes nothing but still
     * returns favorited.
     */
    public boolean setFavoritedArtist(int artistId, boolean favorited)
    {
        Cursor cursor = mPerformanceRepository.cursorFindPerformancesByArtistId(new String[] { String.valueOf(artistId) });

        Vector<Performance> performances = mPerformanceRepository.getObjectListFromCursor(cursor);

        for (Performance performance : performances)
        {
            setFavorited(performance.id, favorited);
        }

        return favorited;
    }

    public boolean setFavoritedPoi(int poiId, boolean favorited)
    {
        if (favorited) {
            mFavoritePois.add(String.valueOf(poiId));
        }
        else {
            mFavoritePois.remove(String.valueOf(poiId));
        }

        // Make sure they sync up.
        Intent updateIntent = new Intent(ACTION_POIS);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(updateIntent);

        // The removal is committed synchronously, while the new set is written with apply.
        getPrefs().edit().remove(KEY_POIS).commit();
        getPrefs().edit().putStringSet(KEY_POIS, new HashSet<>(mFavoritePois)).apply();

        return favorited;
    }

    /**
     * Returns the live in-memory set, not a copy.
     */
    @NonNull
    public Set<String> getFavorites()
    {
        return mFavoritePerformances;
    }

    @NonNull
    public CursorCollection<Performance> getFavoritePerformances()
    {
        // The stored string ids are bound directly into the repository's IN query.
        String[] favoritesArray = new String[mFavoritePerformances.size()];
        mFavoritePerformances.toArray(favoritesArray);

        Cursor cursor = mPerformanceRepository.cursorFindPerformancesById(favoritesArray);

        return new CursorCollection<>(mPerformanceRepository, cursor);
    }

    @NonNull
    public CursorCollection<Poi> getFavoritePois()
    {
        String[] favoritesArray = new String[mFavoritePois.size()];
        mFavoritePois.toArray(favoritesArray);

        Cursor cursor = mPoiRepository.cursorFindBy(favoritesArray);

        return new CursorCollection<>(mPoiRepository, cursor);
    }

    /**
     * Looks up the favourite performances, collects their distinct artist ids in first-seen order
     * and loads those artists. Returns null when the performance cursor is null, which happens
     * when no performances are favourites.
     */
    @Nullable
    public CursorCollection<Artist> getFavoriteArtists()
    {
        String[] favoritesArray = new String[mFavoritePerformances.size()];
        mFavoritePerformances.toArray(favoritesArray);

        Cursor performanceCursor = mPerformanceRepository.cursorFindPerformancesById(favoritesArray);

        if (performanceCursor != null) {
            Vector<Performance> performances =
                    mPerformanceRepository.getObjectListFromCursor(performanceCursor);

            List<String> artistIds = new ArrayList<>();

            for (Performance performance : performances) {
                // The list check removes duplicates, so an artist with two favourite performances
                // appears once.
                if (!artistIds.contains(performance.artist_id)) {
                    artistIds.add(performance.artist_id);
                }
            }

            String[] artistIdArray = new String[artistIds.size()];
            artistIds.toArray(artistIdArray);

            Cursor cursor = mArtistRepository.cursorFindByArtistId(artistIdArray);

            return new CursorCollection<>(mArtistRepository, cursor);
        }
        else {
            return null;
        }
    }

    /**
     * Clears only performance favourites. POI favourites stay, and no broadcast is sent.
     */
    public void clearFavorites() {
        mFavoritePerformances.clear();
        getPrefs().edit().remove(KEY_PERFORMANCES).apply();
    }

    @NonNull
    private SharedPreferences getPrefs()
    {
        return getContext().getSharedPreferences("allfavorites", Context.MODE_PRIVATE);
    }

    public void subscribeOnArtists(@NonNull BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, INTENT_FILTER_ARTISTS);
    }

    public void unsubscribeFromArtists(@NonNull BroadcastReceiver receiver)
    {
        // LocalBroadcastManager removes the receiver from every filter it was registered with,
        // including the POI filter.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    public void subscribeOnPois(@NonNull BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, INTENT_FILTER_POIS);
    }

    public void unsubscribeFromPois(@NonNull BroadcastReceiver receiver)
    {
        // Like unsubscribeFromArtists, this removes the receiver from every filter it was
        // registered with.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
