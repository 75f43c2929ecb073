// Stands in for the maker's ORM repository co.selrania.android.orm.base.BaseRepository, which can't be had.
package co.selrania.android.orm.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import co.selrania.android.orm.annotation.ManyToOne;
import co.selrania.android.orm.annotation.OneToMany;
import co.selrania.android.orm.util.OrderBy;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads and writes one entity class (the type argument of the subclass) in its table on real
 * SQLite. Where maps are column to value, joined with AND; booleans compare as "0"/"1".
 */
public class BaseRepository<T extends BaseEntity> {
    protected final BaseDatabaseManager mDatabaseManager;
    protected final EntitySpec mEntitySpec;

    @SuppressWarnings("unchecked")
    public BaseRepository(BaseDatabaseManager databaseManager) {
        mDatabaseManager = databaseManager;
        Class<?> cls = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mEntitySpec = new EntitySpec(cls, databaseManager.mSerializers);
        mEntitySpec.createTable(db());
    }

    private SQLiteDatabase db() {
        return mDatabaseManager.getDatabase();
    }

    public T findById(String id) {
        List<T> list = findBy(Collections.singletonMap("_id", id));
        return list.isEmpty() ? null : list.get(0);
    }

    public T select(String id) {
        return findById(id);
    }

    public boolean exists(String id) {
        return DatabaseUtils.queryNumEntries(db(), mEntitySpec.name, "_id = ?", new String[]{id}) > 0;
    }

    public List<T> findAll(OrderBy... orderBy) {
        return getObjectListFromCursor(cursorFindBy(Collections.<String, String>emptyMap(), Arrays.asList(orderBy)));
    }

    public List<T> findBy(Map<String, String> where) {
        return getObjectListFromCursor(cursorFindBy(where, Collections.<OrderBy>emptyList()));
    }

    public Cursor cursorFindAll() {
        return cursorFindBy(Collections.<String, String>emptyMap(), Collections.<OrderBy>emptyList());
    }

    public Cursor cursorFindBy(Map<String, String> where, List<OrderBy> orderBy) {
        return db().query(mEntitySpec.name, null, where(where), args(where), null, null,
                orderBy.isEmpty() ? null : TextUtils.join(", ", orderBy));
    }

    /** Maps the cursor's current row; null when the cursor is not on a row. */
    @SuppressWarnings("unchecked")
    public T getObjectFromCursor(Cursor cursor) {
        if (cursor.isBeforeFirst() || cursor.isAfterLast())
            return null;
        T entity;
        try {
            entity = (T) mEntitySpec.entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mEntitySpec.fill(entity, cursor);
        for (Field f : mEntitySpec.manyToOne) {
            int i = cursor.getColumnIndex(f.getAnnotation(ManyToOne.class).mappedBy());
            if (i >= 0 && !cursor.isNull(i))
                EntitySpec.set(f, entity, new LazyEntity<>(mDatabaseManager, EntitySpec.typeArgument(f), cursor.getString(i)));
        }
        for (Field f : mEntitySpec.oneToMany) {
            BaseRepository<?> target = mDatabaseManager.getRepository(EntitySpec.typeArgument(f));
            EntitySpec.set(f, entity, target.findBy(Collections.singletonMap(f.getAnnotation(OneToMany.class).mappedBy(), entity.getId())));
        }
        EntitySpec.call(entity, mEntitySpec.postLoad);
        return entity;
    }

    /** Maps every row from the first, whatever the cursor's position, then closes it. Null gives an empty list. */
    public Vector<T> getObjectListFromCursor(Cursor cursor) {
        Vector<T> list = new Vector<>();
        if (cursor == null)
            return list;
        try {
            for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext())
                list.add(getObjectFromCursor(cursor));
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Inserts the entity; a generated key left at 0 is taken from SQLite and written back. */
    public void add(T entity) {
        EntitySpec.call(entity, mEntitySpec.prePersist);
        boolean newKey = mEntitySpec.needsKey(entity);
        ContentValues values = mEntitySpec.toValues(entity);
        if (newKey)
            values.remove("_id");
        long id = db().insertOrThrow(mEntitySpec.name, null, values);
        if (newKey)
            mEntitySpec.setKey(entity, id);
    }

    public void update(T entity) {
        EntitySpec.call(entity, mEntitySpec.preUpdate);
        db().update(mEntitySpec.name, mEntitySpec.toValues(entity), "_id = ?", new String[]{entity.getId()});
    }

    public void addOrUpdate(T entity) {
        if (exists(entity.getId()))
            update(entity);
        else
            add(entity);
    }

    public void deleteById(String id) {
        db().delete(mEntitySpec.name, "_id = ?", new String[]{id});
    }

    public void deleteBy(Map<String, String> where) {
        db().delete(mEntitySpec.name, where(where), args(where));
    }

    public void deleteAll() {
        db().delete(mEntitySpec.name, null, null);
    }

    private static String where(Map<String, String> where) {
        if (where.isEmpty())
            return null;
        return TextUtils.join(" = ? AND ", where.keySet()) + " = ?";
    }

    private static String[] args(Map<String, String> where) {
        return where.isEmpty() ? null : where.values().toArray(new String[0]);
    }
}
