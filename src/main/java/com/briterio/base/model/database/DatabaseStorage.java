/*
 * Lazily creates one shared database manager for the "appm2016" database and turns on write-ahead
 * logging. It also registers serializers so that Playlist and ISO8601Date fields can be stored.
 */
package com.briterio.base.model.database;

import android.content.Context;

import androidx.annotation.NonNull;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.DatabaseCollectionManager;
import co.selrania.android.orm.type.ISO8601Date;

import com.briterio.base.model.model.Playlist;

public class DatabaseStorage {
	private static BaseDatabaseManager mDatabaseManager;


	@NonNull
	public static BaseDatabaseManager get(@NonNull Context context) {
		// Setup runs only on the first call; every later caller receives the same configured
		// manager.
		if (mDatabaseManager == null) {
			mDatabaseManager = DatabaseCollectionManager.getInstance().buildDatabaseManager(context, "appm2016");
			mDatabaseManager.getDatabase().enableWriteAheadLogging();

			// Customs field type serializers
			mDatabaseManager.addSerializableFieldType(new Playlist.Serializer());
			mDatabaseManager.addSerializableFieldType(new ISO8601Date.Serializer());
		}

		return mDatabaseManager;
	}

}
