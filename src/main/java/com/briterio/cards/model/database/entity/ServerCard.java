/*
 * Mirrors a card as the server sends it: gson fills the fields, the ORM stores the @Column ones,
 * and card_type_id ties each card to its ServerCardType. Before every insert or update, preSave
 * flattens the nested JSON objects into columns. isActive reports whether the current time lies
 * strictly between the card's start and end dates.
 */
package com.briterio.cards.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.ManyToOne;
import co.selrania.android.orm.annotation.PrePersist;
import co.selrania.android.orm.annotation.PreUpdate;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.base.LazyEntity;
import co.selrania.android.orm.type.ISO8601Date;
import co.selrania.android.orm.type.ImageSet;

import com.briterio.cards.model.database.repository.ServerCardRepository;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

@Entity(repositoryClass = ServerCardRepository.class)
public class ServerCard implements BaseEntity
{
  /**
   * The server supplies this primary key; unlike Card.id, it is not generated.
   */
  @Column
  @PrimaryKey
  public long id;

  @Column
  public long card_type_id;

  @Column
  public int priority;

  @Column
  public String tag;

  @Column
  @Nullable
  public String start_date;

  @Column
  @Nullable
  public String end_date;

  // One of the SWIPEABLE_* values
  @Column
  public int is_swipeable = SWIPEABLE_NA;

  // Will be -1 if unset
  @Column
  public int info_state = -1;

  /**
   * preSave fills this from the nested replace_artist object.
   */
  @Column
  public int replace_artist_id;

  @Column
  @Nullable
  public String avatar;

  @Column
  @Nullable
  public String title;

  @Column
  @Nullable
  public String uri;

  @Column
  @Nullable
  public String uri_type;

  /**
   * In the JSON these are android_app_id and android_app_uri, stored here under shorter names.
   */
  @Column
  @Nullable
  @SerializedName( "android_app_id" )
  public String app_id;

  @Column
  @Nullable
  @SerializedName( "android_app_uri" )
  public String app_uri;

  @Column
  @Nullable
  public String body;

  @Column
  public long practical_id;

  @Column
  public long artist_id;

  @Column
  @Nullable
  public String card_image;

  @Column
  @Nullable
  public String instagram_code;

  @Column
  @Nullable
  public String news_feed_external_id;

  @Column
  @Nullable
  public String news_feed_external_url;

  @Column
  @Nullable
  public long instagram_id;

  @Column
  @Nullable
  public String instagram_type;

  @Column
  public float instagram_aspectratio;

  /**
   * This field has no column. It is only read from JSON, and preSave reduces it to
   * instagram_aspectratio.
   */
  @SuppressWarnings( "unused" )
  @Nullable
  public InstagramDimensions instagram_dimensions;

  public class InstagramDimensions
  {
    public int width;
    public int height;
  }

  @Column
  public String instagram_video_uri;

  @Column
  @Nullable
  public ImageSet card_detail_image;

  @Column
  @Nullable
  public String bg_color;

  @Column
  @Nullable
  public String font_color;

  @Column
  @Nullable
  public String title_font_color;

  @Column
  @Nullable
  public String social_link_name;

  @Column
  public int instagram_likes;

  @Column
  public String action_tag;

  @SuppressWarnings( "unused" )
  public String deleted_at;

  @SuppressWarnings( "unused" )
  public String modified_at = "";

  @SuppressWarnings( "unused" )
  public boolean published = true;

  /**
   * transient keeps gson from reading or writing this field. The ORM fills the relation through
   * card_type_id.
   */
  @ManyToOne( mappedBy = "card_type_id" )
  @Nullable
  public transient LazyEntity< ServerCardType > serverCardType;

  @SuppressWarnings( "unused" )
  @Nullable
  public ArtistRef replace_artist;

  @SuppressWarnings( "unused" )
  private class ArtistRef
  {
    int id;
  }

  @NonNull
  @Override
  public String getId( )
  {
    return String.valueOf( id );
  }

  public boolean isActive( )
  {
    Calendar start = null, end = null;
    // Both dates must be present and parse as ISO 8601. If either is missing or a parse fails, the
    // card is inactive.
    if( start_date != null && end_date != null )
    {
      try
      {
        start = ISO8601Date.ISO8601.toCalendar( start_date );
        end = ISO8601Date.ISO8601.toCalendar( end_date );
      }
      catch( final Exception e )
      {
        return false;
      }
    }

    final long now = System.currentTimeMillis( );
    // Both bounds are strict. With a start of 10:00 and an end of 12:00, the card is active at
    // 11:00 but not at exactly 10:00 or 12:00.
    return start != null && end != null && start.getTimeInMillis( ) < now && end.getTimeInMillis( ) > now;
  }

  public static final int SWIPEABLE_NA  = 0;
  public static final int SWIPEABLE_YES = 1;
  public static final int SWIPEABLE_NO  = 2;

  @PrePersist
  @PreUpdate
  public void preSave( )
  {
    if( replace_artist != null )
      replace_artist_id = replace_artist.id;

    if( instagram_dimensions != null )
    {
      // The ratio is height over width, so 1080 wide by 1350 high gives 1.25.
      instagram_aspectratio = ( (float) instagram_dimensions.height ) / instagram_dimensions.width;
    }
  }
}
