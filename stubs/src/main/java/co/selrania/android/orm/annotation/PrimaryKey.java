// Stands in for the maker's ORM annotation @PrimaryKey (co.selrania.android.orm), which can't be had.
package co.selrania.android.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stored as column _id. With generate, an insert of id 0 takes a new id from SQLite. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean generate() default false;
}
