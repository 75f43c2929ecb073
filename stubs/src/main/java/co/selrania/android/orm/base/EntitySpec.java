// Stands in for the table description the maker's ORM (co.selrania.android.orm) keeps per entity; it can't be had.
package co.selrania.android.orm.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.ManyToOne;
import co.selrania.android.orm.annotation.OneToMany;
import co.selrania.android.orm.annotation.PostLoad;
import co.selrania.android.orm.annotation.PrePersist;
import co.selrania.android.orm.annotation.PreUpdate;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.serializer.core.SerializableTextFieldType;
import co.selrania.android.orm.type.ImageSet;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How an entity class maps to its table: the table is the class's simple name, the @PrimaryKey
 * field is column _id, every other @Column field a column of its own name. Booleans are 0/1,
 * ImageSet is JSON, and other types go through a registered SerializableTextFieldType.
 */
public class EntitySpec {
    private static final Gson GSON = new Gson();

    public final String name;
    final Class<?> entityClass;
    final Field primaryKey;
    final boolean generate;
    final Map<String, Field> columns = new LinkedHashMap<>();
    final List<Field> manyToOne = new ArrayList<>();
    final List<Field> oneToMany = new ArrayList<>();
    final List<Method> postLoad = new ArrayList<>();
    final List<Method> prePersist = new ArrayList<>();
    final List<Method> preUpdate = new ArrayList<>();
    private final Map<Field, SerializableTextFieldType<?>> mSerializers = new HashMap<>();

    EntitySpec(Class<?> cls, List<SerializableTextFieldType<?>> serializers) {
        name = cls.getSimpleName();
        entityClass = cls;
        Field key = null;
        for (Field f : cls.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.isAnnotationPresent(ManyToOne.class))
                manyToOne.add(f);
            if (f.isAnnotationPresent(OneToMany.class))
                oneToMany.add(f);
            if (!f.isAnnotationPresent(Column.class))
                continue;
            if (f.isAnnotationPresent(PrimaryKey.class))
                key = f;
            columns.put(f == key ? "_id" : f.getName(), f);
            if (sqlType(f).equals("TEXT") && f.getType() != String.class && f.getType() != ImageSet.class) {
                for (SerializableTextFieldType<?> s : serializers)
                    if (s.canSerialize(f.getType())) {
                        mSerializers.put(f, s);
                        break;
                    }
                if (!mSerializers.containsKey(f))
                    throw new IllegalStateException("No serializer for " + f);
            }
        }
        primaryKey = key;
        generate = key != null && key.getAnnotation(PrimaryKey.class).generate();
        for (Method m : cls.getDeclaredMethods()) {
            m.setAccessible(true);
            if (m.isAnnotationPresent(PostLoad.class)) postLoad.add(m);
            if (m.isAnnotationPresent(PrePersist.class)) prePersist.add(m);
            if (m.isAnnotationPresent(PreUpdate.class)) preUpdate.add(m);
        }
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == int.class || t == long.class || t == boolean.class)
            return "INTEGER";
        if (t == float.class)
            return "REAL";
        return "TEXT";
    }

    void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
        for (Map.Entry<String, Field> c : columns.entrySet()) {
            sql.append(c.getKey()).append(' ').append(sqlType(c.getValue()));
            if (c.getValue() == primaryKey)
                sql.append(generate ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            sql.append(", ");
        }
        sql.setLength(sql.length() - 2);
        db.execSQL(sql.append(')').toString());
    }

    /** The entity classes this one's relations point at. */
    List<Class<? extends BaseEntity>> relatedClasses() {
        List<Class<? extends BaseEntity>> related = new ArrayList<>();
        for (Field f : manyToOne) related.add(typeArgument(f));
        for (Field f : oneToMany) related.add(typeArgument(f));
        return related;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends BaseEntity> typeArgument(Field f) {
        return (Class<? extends BaseEntity>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
    }

    /** True when a generated key is still unset (0), so the insert must leave it to SQLite. */
    boolean needsKey(Object entity) {
        return generate && ((Number) get(primaryKey, entity)).longValue() == 0;
    }

    void setKey(Object entity, long id) {
        set(primaryKey, entity, (int) id);
    }

    ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> c : columns.entrySet()) {
            String column = c.getKey();
            Object v = get(c.getValue(), entity);
            if (v == null) values.putNull(column);
            else if (v instanceof Boolean) values.put(column, (Boolean) v ? 1 : 0);
            else if (v instanceof Integer) values.put(column, (Integer) v);
            else if (v instanceof Long) values.put(column, (Long) v);
            else if (v instanceof Float) values.put(column, (Float) v);
            else if (v instanceof String) values.put(column, (String) v);
            else if (v instanceof ImageSet) values.put(column, GSON.toJson(v));
            else values.put(column, mSerializers.get(c.getValue()).serialize(v));
        }
        return values;
    }

    /** Fills the columns the cursor's current row has. NULL leaves a primitive field as it is. */
    void fill(Object entity, Cursor cursor) {
        for (Map.Entry<String, Field> c : columns.entrySet()) {
            int i = cursor.getColumnIndex(c.getKey());
            Field f = c.getValue();
            Class<?> t = f.getType();
            if (i < 0 || (cursor.isNull(i) && t.isPrimitive()))
                continue;
            Object v;
            if (cursor.isNull(i)) v = null;
            else if (t == int.class) v = cursor.getInt(i);
            else if (t == long.class) v = cursor.getLong(i);
            else if (t == boolean.class) v = cursor.getInt(i) != 0;
            else if (t == float.class) v = cursor.getFloat(i);
            else if (t == String.class) v = cursor.getString(i);
            else if (t == ImageSet.class) v = GSON.fromJson(cursor.getString(i), ImageSet.class);
            else v = mSerializers.get(f).deserialize(cursor.getString(i));
            set(f, entity, v);
        }
    }

    static void call(Object entity, List<Method> hooks) {
        for (Method m : hooks)
            try {
                m.invoke(entity);
            } catch (InvocationTargetException e) {
                // A hook's own exception reaches the caller as it was thrown.
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
    }

    static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object entity, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
