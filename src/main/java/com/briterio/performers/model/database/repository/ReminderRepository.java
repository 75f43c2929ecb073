/*
 * Repository for Reminder entities with no queries of its own; everything it does comes from
 * BaseRepository, built on the given database manager.
 */
package com.briterio.performers.model.database.repository;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.performers.model.database.entity.Reminder;

public class ReminderRepository extends BaseRepository<Reminder>
{
    public ReminderRepository(BaseDatabaseManager databaseManager)
    {
        super(databaseManager);
    }
}
