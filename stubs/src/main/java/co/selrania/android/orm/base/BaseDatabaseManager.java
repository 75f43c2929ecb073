// Stands in for the maker's ORM database manager co.selrania.android.orm.base.BaseDatabaseManager, which can't be had.
package co.selrania.android.orm.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.serializer.core.SerializableTextFieldType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One SQLite database shared by all threads, and one repository per entity. An entity's table,
 * and the tables of the entities its relations point at, are created when its repository is
 * first asked for.
 */
public class BaseDatabaseManager {
    final List<SerializableTextFieldType<?>> mSerializers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, BaseRepository<?>> mRepositories = new HashMap<>();
    private final SQLiteOpenHelper mHelper;

    BaseDatabaseManager(Context context, String name) {
        mHelper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return mHelper.getWritableDatabase();
    }

    public void addSerializableFieldType(SerializableTextFieldType<?> type) {
        mSerializers.add(type);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends BaseEntity> BaseRepository<T> getRepository(Class<T> entityClass) {
        BaseRepository<?> repository = mRepositories.get(entityClass);
        if (repository == null) {
            try {
                repository = entityClass.getAnnotation(Entity.class).repositoryClass()
                        .getConstructor(BaseDatabaseManager.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            mRepositories.put(entityClass, repository);
            for (Class<? extends BaseEntity> related : repository.mEntitySpec.relatedClasses())
                getRepository(related);
        }
        return (BaseRepository<T>) repository;
    }
}
