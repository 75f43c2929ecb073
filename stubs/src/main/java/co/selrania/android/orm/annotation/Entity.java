// Stands in for the maker's ORM annotation @Entity (co.selrania.android.orm), which can't be had.
package co.selrania.android.orm.annotation;

import co.selrania.android.orm.base.BaseRepository;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The repository class that BaseDatabaseManager.getRepository builds for the entity. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Entity {
    Class<? extends BaseRepository> repositoryClass();
}
