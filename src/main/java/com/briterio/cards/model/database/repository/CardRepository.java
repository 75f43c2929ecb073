/*
 * Repository for Card rows that adds a lookup by serverId to the queries of the ORM's base class.
 */
package com.briterio.cards.model.database.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.BaseRepository;

import com.briterio.cards.model.database.entity.Card;

import java.util.Collections;
import java.util.List;

public class CardRepository extends BaseRepository<Card>
{
  public CardRepository( BaseDatabaseManager databaseManager )
  {
    super( databaseManager );
  }

  /**
   * The card made from the server card (or artist) with this serverId, or null.
   */
  @Nullable
  public Card findByServerId( @NonNull String serverId )
  {
    // An exact match on the serverId column. If several cards share the value, the first row the
    // query returns is used; no match gives null.
    List<Card> cards = findBy( Collections.singletonMap( "serverId", serverId ) );
    return cards.isEmpty( ) ? null : cards.get( 0 );
  }
}
