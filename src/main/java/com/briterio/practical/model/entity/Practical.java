/*
 * An ORM entity for one practical info page, holding its id, a parent_id that links it into the
 * tree, a priority, a title, an HTML body and an optional link. getId returns the integer id as a
 * string.
 */
package com.briterio.practical.model.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;

import com.briterio.practical.model.repository.PracticalRepository;

/**
 * A node of the practical info tree; the roots have parent_id -1.
 */
@Entity(repositoryClass = PracticalRepository.class)
public class Practical implements BaseEntity {
    @Column
    @PrimaryKey
    public int id;

    @Column
    public int parent_id;

    @Column
    public int priority;

    @Column
    @Nullable
    public String title;

    /**
     * HTML.
     */
    @Column
    @Nullable
    public String body;

    @Column
    @Nullable
    public String link;

    /**
     * published starts true and modified_at starts empty, so an instance built without these
     * values still has them.
     */
    public boolean published = true;
    public String modified_at = "";
    public String deleted_at;

    @Override
    @NonNull
    public String getId() {
        return String.valueOf(id);
    }
}
