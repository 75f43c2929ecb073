/*
 * Gives the ORM a repository for Friend rows with only the base class's queries; the constructor
 * passes the database manager through.
 */
package com.briterio.facebookconnect.model.database.repository;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.facebookconnect.model.database.entity.Friend;

public class FriendRepository extends BaseRepository<Friend>
{
    public FriendRepository(BaseDatabaseManager databaseManager)
    {
        super(databaseManager);
    }
}
