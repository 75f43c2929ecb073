/*
 * Keeps the single stored festival edition in step with the server and serves it to the rest of
 * the app. sync fetches the edition from the API, refreshes the static map image, then, under
 * editionLock, rewrites the edition row and every date row, replaces the in-memory cache and sends
 * ACTION locally. getEdition serves that cache and loads it from the database on first use.
 * Whether a map exists is kept as a preference flag read by hasBasicmap, and map changes go out as
 * MAP_ACTION plus a menu update. onCreate must run first, because it builds the service and both
 * repositories.
 */
package com.briterio.edition.model.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.selrania.android.application.util.ScreenUtils;
import co.selrania.android.orm.util.Order;
import co.selrania.android.orm.util.OrderBy;
import co.selrania.android.utils.StorageUtils;

import com.briterio.base.CoreApp;
import com.briterio.base.model.api.Api;
import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.edition.model.api.EditionService;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.edition.model.database.repository.EditionDateRepository;
import com.briterio.edition.model.database.repository.EditionRepository;

import java.io.File;

import retrofit.RetrofitError;

public class EditionDataProvider extends DBDataProvider {

	public static final String ACTION = "com.briterio.edition.model.provider.EditionDataProvider";
	public static final IntentFilter INTENT_FILTER = new IntentFilter(ACTION);

	public static final String MAP_ACTION = EditionDataProvider.class.getName();
	public static final IntentFilter MAP_INTENT_FILTER = new IntentFilter(MAP_ACTION);

	private static final String HASMAP = "hasmap";

	/**
	 * Static, so it is shared by every instance; it makes getEdition wait while sync is rewriting
	 * the tables and the cache.
	 */
	private static final Object editionLock = new Object();

	private EditionService mEditionService;
	private EditionRepository mEditionRepository;
	private EditionDateRepository mEditionDateRepository;

	/**
	 * Stays null until a load or sync succeeds. A missing row is not cached, so each call queries
	 * the database again until an edition exists.
	 */
	private Edition mCachedEdition = null;

	@Override
	public void onCreate(@NonNull Context context) {
		super.onCreate(context);

		mEditionService = Api.get(getContext()).create(EditionService.class);

		mEditionRepository = (EditionRepository) database.getRepository(Edition.class);
		mEditionDateRepository = (EditionDateRepository) database.getRepository(EditionDate.class);
	}

	@NonNull
	private SharedPreferences getPrefs() {
		// Preferences file named after the class; here it holds only the map flag.
		return getContext().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
	}

	@Nullable
	public Edition getEdition() {
		synchronized (editionLock) {
			if (mCachedEdition == null) {
				Edition edition = mEditionRepository.findById("1");
				if (edition == null) {
					return null;
				}

				// Dates live in their own table and are attached in ascending start_date order.
				edition.dates = mEditionDateRepository
								.findAll(OrderBy.create("start_date", Order.ASC));

				mCachedEdition = edition;
			}

			return mCachedEdition;
		}
	}

	@Nullable
	public EditionDate getEditionDate(@NonNull String id) {
		return mEditionDateRepository.findById(id);
	}

	public void subscribeOnMap(@NonNull BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(getContext())
						.registerReceiver(receiver, MAP_INTENT_FILTER);
	}

	public void unsubscribeOnMap(@NonNull BroadcastReceiver receiver) {
		// LocalBroadcastManager removes the receiver from every filter it was registered with, not
		// only MAP_INTENT_FILTER.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
	}

	public void subscribe(@NonNull BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, INTENT_FILTER);
	}

	public void unsubscribe(@NonNull BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
	}

	public void sync() {
		Edition edition;

		try {
			edition = mEditionService.edition(Api.festival(getContext()), Api.edition(getContext()));
			if (edition == null) {
				// A null response or a network error leaves the database, the cache and the map
				// untouched, and no broadcast is sent.
				return;
			}

			if (edition.playlist != null) {
				edition.playlist.validate();
			}
		} catch (RetrofitError e) {
			return;
		}

		try {
			// Runs before the database write, so the getEdition call inside syncMap still returns
			// the previous edition for comparing map URLs. A map failure does not stop the edition
			// from being saved.
			syncMap(edition);
		} catch (Exception e) {
			// Continue anyway
		}

		synchronized (editionLock) {
			mEditionRepository.addOrUpdate(edition);

			// Dates are replaced wholesale; if the new list is null or empty, the table ends up
			// with no dates.
			mEditionDateRepository.deleteAll();
			if (edition.dates != null) {
				for (EditionDate date : edition.dates) {
					mEditionDateRepository.add(date);
				}
			}

			// Read back from the table so the cached list has start_date order rather than the
			// order the server sent.
			edition.dates = mEditionDateRepository.findAll(OrderBy.create("start_date", Order.ASC));
			mCachedEdition = edition;

			// Sent after the cache is replaced, so receivers that call getEdition get the new
			// edition.
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION));
		}
	}

	private void syncMap(@NonNull final Edition edition) {
		// A single image at a fixed name in the external cache directory; each download overwrites
		// it.
		final File file = new File(getContext().getExternalCacheDir().getPath() + "/basic_map.png");

		// If there is no map, remove the target image
		if (edition.static_map_image == null || edition.static_map_image.isEmpty()) {
			file.delete();

			// Save to permanent storage as well
			getPrefs().edit().putBoolean(HASMAP, false).commit();
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(MAP_ACTION));

			// Update navigation menu to remove the map option
			CoreApp.from(getContext()).broadcastMenuUpdate();
			return;
		}

		// The URL is picked for the current screen width in pixels. The old edition's URL is
		// computed with the same width below, so the two URLs compare like for like.
		final String mapUrl = edition.static_map_image.getUrl(ScreenUtils.getWidthPx(getContext()));

		// If nothing changed, don't bother anyone
		if (file.exists()) {
			Edition currentEdition = getEdition();
			if (currentEdition != null) {
				if (currentEdition.static_map_image != null) {
					if (TextUtils.equals(currentEdition.static_map_image
									.getUrl(ScreenUtils.getWidthPx(getContext())), mapUrl)) {
						return;
					}
				}
			}
		}

		// Downloads off the calling thread. The flag, broadcast and menu update happen only on
		// success. A failed download removes the old image, so the next sync fetches the map again.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// But if there is an update, fetch the new map
				if (StorageUtils.download(mapUrl, file)) {
					// Save to permanent storage as well
					getPrefs().edit().putBoolean(HASMAP, true).commit();
					LocalBroadcastManager.getInstance(getContext())
									.sendBroadcast(new Intent(MAP_ACTION));

					// Update navigation menu to add map option
					CoreApp.from(getContext()).broadcastMenuUpdate();
				} else {
					file.delete();
				}

				return null;
			}
		}.execute();
	}

	public boolean hasBasicmap() {
		// False until a map download succeeds, and set back to false whenever a synced edition has
		// no map image.
		return getPrefs().getBoolean(HASMAP, false);
	}

}
