/*
 * A stage stored by the ORM, with a display name, a colour string and a priority. getId returns
 * the integer key as a string, and compareTo sorts stages by ascending priority.
 */
package com.briterio.performers.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;

import com.briterio.performers.model.database.repository.StageRepository;

@Entity(repositoryClass = StageRepository.class)
public class Stage implements BaseEntity, Comparable<Stage>
{
	@Column @PrimaryKey
	public int id;

	@Column @Nullable
	public String name;

	@Column @Nullable
	public String color;

	@Column
	public int priority;

	public String modified_at = "";
	public String deleted_at;

	@Override
	public @NonNull String getId()
	{
		return String.valueOf(id);
	}

	/**
	 * By priority, the order the repository queries use.
	 */
	@Override
	public int compareTo(@NonNull Stage other)
	{
		// Integer.compare avoids the overflow that subtracting two large priorities could cause;
		// equal priorities compare as 0.
		return Integer.compare(priority, other.priority);
	}
}
