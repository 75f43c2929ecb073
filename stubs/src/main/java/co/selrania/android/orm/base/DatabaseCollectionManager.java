// Stands in for the maker's ORM entry point co.selrania.android.orm.base.DatabaseCollectionManager, which can't be had.
package co.selrania.android.orm.base;

import android.content.Context;

public class DatabaseCollectionManager {
    private static final DatabaseCollectionManager INSTANCE = new DatabaseCollectionManager();

    public static DatabaseCollectionManager getInstance() {
        return INSTANCE;
    }

    /** A manager over the app's database file of that name. */
    public BaseDatabaseManager buildDatabaseManager(Context context, String name) {
        return new BaseDatabaseManager(context.getApplicationContext(), name);
    }
}
