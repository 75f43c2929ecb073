package com.briterio.base.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;

import com.briterio.base.model.database.repository.ApiMetadataRepository;

/**
 * The last modification date the API announced for one kind of data; id is the entity class name.
 */
@Entity(repositoryClass = ApiMetadataRepository.class)
public class ApiMetadata implements BaseEntity {
	@Column
	@PrimaryKey
	public String id;

	@Column
	@Nullable
	public String date;

	@Override
	@NonNull
	public String getId() {
		return id;
	}
}
