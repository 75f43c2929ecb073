package com.briterio.facebookconnect.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;

import com.briterio.facebookconnect.model.database.repository.FriendRepository;

/**
 * A Facebook friend who likes one performance, a row per like; the uid gives the profile picture.
 */
@Entity(repositoryClass = FriendRepository.class)
public class Friend implements BaseEntity
{
    @Column @PrimaryKey(generate = true)
    public int id;

    @Column @Nullable
    public String facebook_uid;

    @Column
    public int performance_id;

    @Override
    public @NonNull String getId()
    {
        return String.valueOf(id);
    }
}
