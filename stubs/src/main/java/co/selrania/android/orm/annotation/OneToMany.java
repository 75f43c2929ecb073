// Stands in for the maker's ORM annotation @OneToMany (co.selrania.android.orm), which can't be had.
package co.selrania.android.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OneToMany {
    /** The foreign key column on the target entity; the field is a List of the target, loaded with the row. */
    String mappedBy();
}
