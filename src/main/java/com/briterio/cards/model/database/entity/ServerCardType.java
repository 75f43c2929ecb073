/*
 * Holds the server's settings for one card type: its name, three priorities and a list limit,
 * keyed by the id that ServerCard.card_type_id refers to. The string constants are the type names,
 * and Card.getServerCardType returns one of them for each local type code.
 */
package com.briterio.cards.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;

import com.briterio.cards.model.database.repository.ServerCardTypeRepository;
import com.google.gson.annotations.SerializedName;

@Entity( repositoryClass = ServerCardTypeRepository.class )
public class ServerCardType implements BaseEntity
{
  /**
   * The starting value of all three priority fields.
   */
  public static final int PRIORITY_MAX = 999;

  /**
   * No Card type code maps to MusicStreamingRecommendation or MusicStreamingSuggestion.
   */
  public static final String MusicStreamingRecommendation = "MusicStreamingRecommendation";
  public static final String MusicStreamingSuggestion = "MusicStreamingSuggestion";
  public static final String SocialLink = "Social";
  public static final String ArtistRecommendation = "ArtistRecommendation";
  public static final String ArtistUpdate = "ArtistUpdate";
  public static final String Countdown = "Countdown";
  public static final String Warning = "Warning";
  public static final String Partner = "Partner";
  public static final String Practical = "Practical";
  public static final String Info = "Info";
  public static final String FavReminder = "FavReminder";
  public static final String SocialLogin = "Connect";
  public static final String Instagram   = "InstagramPost";
  public static final String NewsPost   = "NewsPost";
  public static final String Promo      = "Promo";
  public static final String Custom1    = "Custom1";
  public static final String Goodbye    = "Goodbye";

  /**
   * The JSON calls this card_type_id, the same name ServerCard uses to point at it.
   */
  @Column
  @PrimaryKey
  @SerializedName( "card_type_id" )
  public long id;

  @Column
  @Nullable
  public String card_type_name;

  @Column
  public int priority_before = PRIORITY_MAX;

  @Column
  public int priority_during = PRIORITY_MAX;

  @Column
  public int priority_after = PRIORITY_MAX;

  // Initially no limit
  @Column
  public int list_limit = Integer.MAX_VALUE;

  @Column
  public int is_swipeable = ServerCard.SWIPEABLE_NA;

  @SuppressWarnings( "unused" )
  public String deleted_at;

  @SuppressWarnings( "unused" )
  public String modified_at = "";

  @NonNull
  @Override
  public String getId( )
  {
    return String.valueOf( id );
  }

  /**
   * A stored limit of zero or less means no limit. For example, 0 gives Integer.MAX_VALUE and 5
   * gives 5.
   */
  public int getListLimit( )
  {
    return list_limit > 0 ? list_limit : Integer.MAX_VALUE;
  }
}
