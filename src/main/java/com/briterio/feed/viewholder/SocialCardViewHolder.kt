/*
 * Shows a feed card that links to a social or music profile and opens that profile when tapped.
 * onBind stores the card, fills the title and body, and picks an icon and three styles by the
 * card's social_link_name. The three style helpers read attributes from those styles and apply
 * them only when a value is found. onClick uses the stored card to build a profile address for the
 * same name and opens it with an ACTION_VIEW intent. The from factory inflates the layout that the
 * findById lookups expect.
 */
package com.briterio.feed.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StyleRes

import butterknife.ButterKnife

import com.briterio.base.util.StyleUtil
import com.briterio.cards.model.database.entity.Card
import com.briterio.feed.R

class SocialCardViewHolder internal constructor(itemView: View) : View.OnClickListener, CardViewHolder(itemView) {

    /**
     * The card's outer view, found by the platform content id inside the item; styleContainer
     * paints its background.
     */
    internal var contentView: View = ButterKnife.findById(itemView, android.R.id.content)
    internal var txtTitle: TextView = ButterKnife.findById(itemView, R.id.txt_title)
	internal var txtBody: TextView = ButterKnife.findById(itemView, R.id.txt_body)
	internal var imgImage: ImageView = ButterKnife.findById(itemView, R.id.img_image)

    /**
     * Set on each bind and read by onClick. Before the first bind it is null, so a click only runs
     * tracking.
     */
    private var mCard: Card? = null

    init {
        // The whole item is the click target, not just the image.
        itemView.setOnClickListener(this)
    }

    override fun onBind(card: Card) {
        val context = itemView.context

        mCard = card

        txtTitle.text = card.title
        txtBody.text = card.body

        // Matching is exact and case-sensitive. A name that is null or unknown clears the icon and
        // applies no styles.
        when {
            "facebook" == card.social_link_name -> {
                imgImage.setImageResource(R.drawable.img_action_facebook)
                styleContainer(context, R.style.cards_social_facebook_container)
                styleTitle(context, R.style.cards_social_facebook_title)
                styleBody(context, R.style.cards_social_facebook_body)
            }
            "spotify" == card.social_link_name -> {
                imgImage.setImageResource(R.drawable.img_action_spotify)
                styleContainer(context, R.style.cards_login_spotify_container)
                styleTitle(context, R.style.cards_login_spotify_title)
                styleBody(context, R.style.cards_login_spotify_body)
            }
            "deezer" == card.social_link_name -> {
                imgImage.setImageResource(R.drawable.img_action_deezer)
                styleContainer(context, R.style.cards_login_deezer_container)
                styleTitle(context, R.style.cards_login_deezer_title)
                styleBody(context, R.style.cards_login_deezer_body)
            }
            "instagram" == card.social_link_name -> {
                imgImage.setImageResource(R.drawable.img_action_instagram)
                styleContainer(context, R.style.cards_social_instagram_container)
                styleTitle(context, R.style.cards_social_instagram_title)
                styleBody(context, R.style.cards_social_instagram_body)
            }
            "snapchat" == card.social_link_name -> {
                imgImage.setImageResource(R.drawable.img_action_snapchat)
                styleContainer(context, R.style.cards_social_snapchat_container)
                styleTitle(context, R.style.cards_social_snapchat_title)
                styleBody(context, R.style.cards_social_snapchat_body)
            }
            "youtube" == card.social_link_name -> {
                imgImage.setImageResource(R.drawable.img_action_video)
                styleContainer(context, R.style.cards_social_youtube_container)
                styleTitle(context, R.style.cards_social_youtube_title)
                styleBody(context, R.style.cards_social_youtube_body)
            }
            "twitter" == card.social_link_name -> {
                imgImage.setImageResource(R.drawable.img_action_twitter)
                styleContainer(context, R.style.cards_social_twitter_container)
                styleTitle(context, R.style.cards_social_twitter_title)
                styleBody(context, R.style.cards_social_twitter_body)
            }
            else -> {
                imgImage.setImageDrawable(null)
            }
        }
    }

    private fun styleContainer(context: Context, @StyleRes styleRes: Int) {
        // A background given as a drawable, such as a shape or gradient, wins. A plain color is
        // tried only when no drawable is found.
        val drawable = StyleUtil.getDrawableFromStyle(itemView.context, styleRes, android.R.attr.background)

        if (drawable != null) {
            contentView.setBackgroundDrawable(drawable)
        } else {
            // Color.TRANSPARENT is both the default and the "not set" marker. A style whose
            // background really is transparent therefore leaves the current background unchanged.
            val background = StyleUtil.getColorFromStyle(context, styleRes, android.R.attr.background, Color.TRANSPARENT)
            if (background != Color.TRANSPARENT) {
                contentView.setBackgroundColor(background)
            }
        }
    }

    private fun styleTitle(context: Context, @StyleRes styleRes: Int) {
        // Same sentinel as styleContainer: a title color equal to Color.TRANSPARENT is treated as
        // missing, and the old color stays.
        val textColor = StyleUtil.getColorFromStyle(context, styleRes, android.R.attr.textColor, Color.TRANSPARENT)
        if (textColor != Color.TRANSPARENT) {
            txtTitle.setTextColor(textColor)
        }
    }

    private fun styleBody(context: Context, @StyleRes styleRes: Int) {
        // Same rule as styleTitle, applied to the body text.
        val textColor = StyleUtil.getColorFromStyle(context, styleRes, android.R.attr.textColor, Color.TRANSPARENT)
        if (textColor != Color.TRANSPARENT) {
            txtBody.setTextColor(textColor)
        }
    }

    override fun onClick(v: View) {
        trackOnClick()

        // A card without a uri opens nothing, but trackOnClick has already run.
        val uri = mCard?.uri ?: return
        val mainUri = mCard?.social_link_name?.let {
            when (it) {
                "instagram" -> "http://www.instagram.com/_u/" + uri
                "snapchat" -> "http://www.snapchat.com/add/" + uri
                "facebook" -> {
                    val fbPath = "fb://page/$uri"

                    val facebookIntent = Intent(Intent.ACTION_VIEW)
                    facebookIntent.data = Uri.parse(fbPath)

                    // Use the Facebook app when it can open the page, otherwise the website
                    if (v.context.packageManager.resolveActivity(facebookIntent, 0) != null) {
                        fbPath
                    } else {
                        "https://facebook.com/$uri"
                    }

                }
                "twitter" -> "http://www.twitter.com/" + uri
                "youtube" -> "http://www.youtube.com/user/" + uri
                "spotify" -> "https://open.spotify.com/artist/" + uri
                "deezer" -> "https://www.deezer.com/artist/" + uri
                else -> null
            }
        }
        // Any exception raised while parsing or starting the intent is caught and dropped. This
        // includes ActivityNotFoundException when nothing can open the address.
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(mainUri)

            v.context.startActivity(browserIntent)
        } catch (e: Exception) {
        }
    }

	companion object {

		@JvmStatic
		fun from(parent: ViewGroup) =
				SocialCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.feed_card_social, parent, false))
	}
}
