// Stands in for the maker's ORM column-type serializer co.selrania.android.orm.serializer.core.SerializableTextFieldType,
// which can't be had.
package co.selrania.android.orm.serializer.core;

/**
 * Stores fields of a type the ORM does not know as TEXT. Registered with
 * BaseDatabaseManager.addSerializableFieldType; the first one whose canSerialize accepts a field's
 * type handles that field.
 */
public abstract class SerializableTextFieldType<T> {
    public abstract T deserialize(String value);

    public abstract String serialize(Object value);

    public abstract boolean canSerialize(Class<?> cls);
}
