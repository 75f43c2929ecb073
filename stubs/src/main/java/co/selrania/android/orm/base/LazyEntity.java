// Stands in for the maker's ORM lazy relation co.selrania.android.orm.base.LazyEntity, which can't be had.
package co.selrania.android.orm.base;

/** A @ManyToOne relation: the entity with the stored key, read on the first get(); null if there is no such row. */
public class LazyEntity<T extends BaseEntity> {
    private final BaseDatabaseManager mDatabaseManager;
    private final Class<T> mEntityClass;
    private final String mId;
    private boolean mLoaded;
    private T mEntity;

    @SuppressWarnings("unchecked")
    LazyEntity(BaseDatabaseManager databaseManager, Class<? extends BaseEntity> entityClass, String id) {
        mDatabaseManager = databaseManager;
        mEntityClass = (Class<T>) entityClass;
        mId = id;
    }

    public synchronized T get() {
        if (!mLoaded) {
            mEntity = mDatabaseManager.getRepository(mEntityClass).findById(mId);
            mLoaded = true;
        }
        return mEntity;
    }
}
