/*
 * Adds a database handle, fetched from DatabaseStorage in onCreate, to DataProvider for the
 * subclasses that use it.
 */
package com.briterio.base.model.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import co.selrania.android.orm.base.BaseDatabaseManager;

import com.briterio.base.model.database.DatabaseStorage;

public class DBDataProvider extends DataProvider {

    protected BaseDatabaseManager database;

    @Override
    public void onCreate(@NonNull Context context) {
        super.onCreate(context);
        // The field stays null until this runs, so subclasses call super.onCreate before touching
        // it.
        database = DatabaseStorage.get(context);
    }
}
