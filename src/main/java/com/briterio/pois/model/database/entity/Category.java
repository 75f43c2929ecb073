/*
 * An ORM entity for one point-of-interest category, keyed by an integer id that getId returns as a
 * string, with fill and stroke colours held as nullable strings.
 */
package com.briterio.pois.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;

import com.briterio.pois.model.database.repository.CategoryRepository;

/**
 * A category of points of interest. strokeColor is worked out from color on sync.
 */
@Entity(repositoryClass = CategoryRepository.class)
public class Category implements BaseEntity {
    @Column
    @PrimaryKey
    public int id;

    @Column
    @Nullable
    public String color;

    @Column
    @Nullable
    public String strokeColor;

    /**
     * This starts as an empty string rather than null, while deleted_at has no default and starts
     * null.
     */
    public String modified_at = "";
    public String deleted_at;

    @Override
    @NonNull
    public String getId() {
        return String.valueOf(id);
    }
}
