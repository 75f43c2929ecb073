/*
 * Stores one card of the local feed as a database entity, with display text, colors, images, links
 * and fields used only by some card types. card_type holds one of the TYPE_* codes, and
 * getServerCardType turns that code into the matching ServerCardType name string.
 */
package com.briterio.cards.model.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.android.orm.type.ImageSet;

import com.briterio.cards.model.database.repository.CardRepository;

@Entity( repositoryClass = CardRepository.class )
public class Card implements BaseEntity
{
  /**
   * Type codes kept in card_type. No constant has the value 2.
   */
  public static final int TYPE_INFO                   = 1;
  public static final int TYPE_ARTISTRECOMMENDATION   = 3;
  public static final int TYPE_ARTISTUPDATE           = 4;
  public static final int TYPE_WARNING                = 5;
  public static final int TYPE_PRACTICAL              = 6;
  public static final int TYPE_PARTNER                = 7;
  public static final int TYPE_COUNTDOWN                = 8;
  public static final int TYPE_SOCIALLINK               = 9;
  public static final int TYPE_FAVREMINDER              = 10;
  public static final int TYPE_GOODBYE                  = 11;
  public static final int TYPE_SOCIALLOGIN              = 12;
  public static final int TYPE_INSTAGRAM                = 13;
  public static final int TYPE_NEWS                     = 14;
  public static final int TYPE_CUSTOM_1                 = 15;
  public static final int TYPE_PROMO                    = 16;

  public static final int ARTIST_UPDATE_CANCELLED = 0;
  public static final int ARTIST_UPDATE_DELAYED   = 1;
  public static final int ARTIST_UPDATE_REPLACED  = 2;

  public static final String URITYPE_LINK     = "link";
  public static final String URITYPE_INTERNALLINK    = "internal_link";
  public static final String URITYPE_APP      = "external_app";

  public static final String NTWRK_FB        = "facebook";
  public static final String NTWRK_YT        = "youtube";
  public static final String NTWRK_SPOTIFY   = "spotify";
  public static final String NTWRK_SNAPCHAT  = "snapchat";
  public static final String NTWRK_INSTAGRAM = "instagram";
  public static final String NTWRK_TWITTER   = "twitter";
  public static final String NTWRK_DEEZER    = "deezer";

  public static final String INSTAGRAM_TYPE_IMAGE = "image";
  public static final String INSTAGRAM_TYPE_VIDEO = "video";

  /**
   * Generated locally by the ORM, so it is separate from serverId, which holds the card's server
   * id when there is one.
   */
  @Column
  @PrimaryKey(generate = true)
  public int id;

  @Column
  @Nullable
  public String serverId;

  /**
   * Held as a long but compared with the int TYPE_* codes after a cast to int.
   */
  @Column
  public long card_type;

  @Column
  @Nullable
  public String tag;

  @Column
  public int priority;

  @Column
  @Nullable
  public String action_tag;

  @Column
  public int feedorder;

  @Column
  @Nullable
  public String start_date;

  @Column
  @Nullable
  public String title;

  @Column
  @Nullable
  public String subtitle;

  @Column
  @Nullable
  public String body;

  @Column
  @Nullable
  public String card_image;

  @Column
  @Nullable
  public String avatar;

  @Column
  @Nullable
  public String uri;

  @Column
  @Nullable
  public String uri_type;

  @Column
  @Nullable
  public String app_id;

  @Column
  @Nullable
  public String app_uri;

  @Column
  @Nullable
  public String bg_color;

  @Column
  @Nullable
  public String body_color;

  @Column
  @Nullable
  public String font_color;

  /**
   * Unlike card_image, which is a plain string, this column uses the ORM's ImageSet type.
   */
  @Column
  @Nullable
  public ImageSet card_detail_image;

  @Column
  public int info_state;

  @Column
  public String related_title;

  @Column
  public String related_subtitle;

  @Column
  public String related_card_image;

  @Column
  @Nullable
  public String social_link_name;

  @Column
  public long related_artist_id;

  @Column
  public long practical_id;


  @Column
  public long artist_id;


  @Column
  @Nullable
  public String instagram_code;

  @Column
  public int instagram_likes;

  @Column
  @Nullable
  public String instagram_type;

  @Column
  @Nullable
  public String instagram_video_uri;

  @Column
  public float instagram_aspectratio;

  @Column
  @Nullable
  public long instagram_id;

  /**
   * These flags all default to false, so a new card starts not hidden, not published and not
   * swipeable until they are set.
   */
  @Column
  public boolean hiddenByUser = false;

  @Column
  public boolean published = false;

  @Column
  public boolean swipeable = false;

  // Maps the local card type onto the server's card type name
  @NonNull
  public String getServerCardType( )
  {
    String translated;
    // default shares its branch with TYPE_INFO, so any code without its own case maps to Info.
    // Example: card_type 9 gives Social, 12 gives Connect, and 2 gives Info.
    switch( (int) card_type )
    {
      default:
      case Card.TYPE_INFO:
        translated = ServerCardType.Info;
        break;
      case Card.TYPE_ARTISTUPDATE:
        translated = ServerCardType.ArtistUpdate;
        break;
      case Card.TYPE_COUNTDOWN:
        translated = ServerCardType.Countdown;
        break;
      case Card.TYPE_ARTISTRECOMMENDATION:
        translated = ServerCardType.ArtistRecommendation;
        break;
      case Card.TYPE_FAVREMINDER:
        translated = ServerCardType.FavReminder;
        break;
      case Card.TYPE_GOODBYE:
        translated = ServerCardType.Goodbye;
        break;
      case Card.TYPE_PARTNER:
        translated = ServerCardType.Partner;
        break;
      case Card.TYPE_PRACTICAL:
        translated = ServerCardType.Practical;
        break;
      case Card.TYPE_PROMO:
        translated = ServerCardType.Promo;
        break;
      case Card.TYPE_SOCIALLINK:
        translated = ServerCardType.SocialLink;
        break;
      case Card.TYPE_SOCIALLOGIN:
        translated = ServerCardType.SocialLogin;
        break;
      case Card.TYPE_WARNING:
        translated = ServerCardType.Warning;
        break;
      case Card.TYPE_NEWS:
        translated = ServerCardType.NewsPost;
        break;
      case TYPE_INSTAGRAM:
        translated = ServerCardType.Instagram;
        break;
      case TYPE_CUSTOM_1:
        translated = ServerCardType.Custom1;
        break;
    }

    // Every branch, including default, assigns translated, so the result is never null.
    return translated;
  }

  @NonNull
  @Override
  public String getId( )
  {
    // Returns the locally generated int id as text, because the BaseEntity override returns a
    // String.
    return String.valueOf( id );
  }

  public boolean isSwipeable( )
  {
    return swipeable;
  }
}
