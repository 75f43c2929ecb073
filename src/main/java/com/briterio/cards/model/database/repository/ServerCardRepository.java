/*
 * Gives the ORM a repository for ServerCard rows; it adds nothing to the base class, whose
 * constructor takes the database manager.
 */
package com.briterio.cards.model.database.repository;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.cards.model.database.entity.ServerCard;

public class ServerCardRepository extends BaseRepository<ServerCard>
{
  public ServerCardRepository( BaseDatabaseManager databaseManager )
  {
    super( databaseManager );
  }
}
