/*
 * ORM entity recording a reminder for one artist's performance, holding both ids and a target
 * timestamp, with a primary key marked as generated.
 */
package com.briterio.performers.model.database.entity;

import androidx.annotation.NonNull;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;

import com.briterio.performers.model.database.repository.ReminderRepository;

@Entity(repositoryClass = ReminderRepository.class)
public class Reminder implements BaseEntity
{
	/**
	 * Marked generate = true, unlike the Artist and Performance keys, so no id needs setting
	 * before insert.
	 */
	@Column @PrimaryKey(generate = true)
	public int id;

	@Column
	public int artist_id;

	@Column
	public int performance_id;

	@Column
	public long target_timestamp;


	@Override
	public @NonNull String getId()
	{
		return String.valueOf(id);
	}
}
