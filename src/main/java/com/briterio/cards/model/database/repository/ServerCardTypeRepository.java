/*
 * Repository for ServerCardType rows that adds a lookup by the card_type_name column to the base
 * class's queries.
 */
package com.briterio.cards.model.database.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.cards.model.database.entity.ServerCardType;

import java.util.Collections;
import java.util.List;

public class ServerCardTypeRepository extends BaseRepository<ServerCardType>
{
  public ServerCardTypeRepository( BaseDatabaseManager databaseManager )
  {
    super( databaseManager );
  }

  /**
   * The type with this card_type_name, or null.
   */
  @Nullable
  public ServerCardType findByName( @NonNull String name )
  {
    // An exact match on the name. With duplicate names the first row returned is used, and no
    // match gives null rather than an exception.
    List<ServerCardType> types = findBy( Collections.singletonMap( "card_type_name", name ) );
    return types.isEmpty( ) ? null : types.get( 0 );
  }
}
