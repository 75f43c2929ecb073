// Stands in for the maker's ORM entity interface co.selrania.android.orm.base.BaseEntity, which can't be had.
package co.selrania.android.orm.base;

import androidx.annotation.NonNull;

public interface BaseEntity {
    /** The primary key as a string. */
    @NonNull
    String getId();
}
