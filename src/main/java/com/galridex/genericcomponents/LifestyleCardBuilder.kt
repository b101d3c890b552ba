/*
 * Inflates and fills a lifestyle card from the first data entry of a Card. createView only
 * inflates the layout and does not attach it, so the caller adds the returned view and then passes
 * it to bindView. bindView looks up each child by id and copies text, colours, images and tap
 * handlers from LifestyleCardData. Optional images and colours are applied only when non-empty, so
 * a reused view keeps its earlier colour or image when the new data leaves that field blank.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.branoza.GalriDex.R
import com.galridex.appnavigation.AppNavigation
import com.galridex.models.genericcomponents.LifestyleCardData
import com.galridex.models.healthstore.Card
import com.galridex.utils.ImagesUtils

/**
 * mActivity is the context for every image load, drawable lookup and navigation call in bindView.
 */
class LifestyleCardBuilder(@JvmField val mActivity: Activity) {
    companion object {
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            val inflater = LayoutInflater.from(mActivity)
            // Passing the parent with attachToRoot false lets the layout's params be resolved
            // against cardBodySection without adding the view to it.
            return inflater.inflate(R.layout.generic_lifestyle_card, cardBodySection, false)
        }
    }

    fun bindView(view: ViewGroup, card: Card, position: Int, screen: String?, analyticsPrefix: String?, cardKeyword: String) {
       // Precondition: cardData holds at least one entry whose data is a LifestyleCardData.
       // Otherwise the indexing or the cast throws before any view is touched.
       val data: LifestyleCardData = card.cardData[0].data as LifestyleCardData

        val imgBg = view.findViewById<ImageView>(R.id.imgBg)
        val profileImage = view.findViewById<ImageView>(R.id.profileImage)
        val insuredCoverLogo = view.findViewById<ImageView>(R.id.insureCoverLogo)
        val icArrow = view.findViewById<ImageView>(R.id.icArrow)

        val playerName = view.findViewById<TextView>(R.id.playerName)
        val lblGalridexAge = view.findViewById<TextView>(R.id.lblGalridexAge)


        val imgLifestyle = view.findViewById<ImageView>(R.id.imgLifestyle)
        val tvDays = view.findViewById<TextView>(R.id.tvDays)
        val lblDays = view.findViewById<TextView>(R.id.lblDays)

        val txtQuote = view.findViewById<TextView>(R.id.txtQuote)
        val txtAge = view.findViewById<TextView>(R.id.txtAge)
        val cardLifestyle = view.findViewById<View>(R.id.cardLifestyle)
        val tvIAmProtected = view.findViewById<TextView>(R.id.tvIAmProtected)

        if (!TextUtils.isEmpty(data.lifestyleBgImage)) {
            // mActivity is non-null, so this let block always runs. The emptiness check above is
            // what decides whether imgBg is loaded.
            mActivity.let {
                ImagesUtils.getImage(
                    it,
                    data.lifestyleBgImage,
                    imgBg
                )
            }
        }

        if (!TextUtils.isEmpty(data.profileRingColor)) {
            // The ring drawable is tinted with profileRingColor, for example "#FF8800".
            // Color.parseColor throws IllegalArgumentException on a malformed string, and the !!
            // assumes the drawable resource resolves.
            val profileImageDrawable = AppCompatResources.getDrawable(mActivity, R.drawable.rounded_corner_bg_lifestyle_profile)
            val wrappedDrawable = DrawableCompat.wrap(profileImageDrawable!!)
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor(data.profileRingColor))
            profileImage.background = wrappedDrawable
        }

        if (!TextUtils.isEmpty(data.lifestyleImage)) {
            // profile_placeholder is passed as the fallback image for the lifestyle picture.
            ImagesUtils.getImage(
                mActivity,
                data.lifestyleImage,
                imgLifestyle,
                R.drawable.profile_placeholder
            )
        }

        lblDays.text = data.daysText

        // dayscount is converted with toString, so a count of 0 still shows "0" rather than
        // leaving the field blank.
        tvDays.text = data.dayscount.toString()

        txtQuote.text = data.quote
        txtAge.text = data.age
        // The match ignores case, so "DOWN" or "down" shows the down arrow. Any other value,
        // including null, shows the up arrow.
        if ("down".equals(data.ageArrow,ignoreCase = true)) {
            icArrow.setImageResource(R.drawable.food_type_down_arrow)
        } else {
            icArrow.setImageResource(com.paytm.pgsdk.R.drawable.up_arrow_show)
        }
        // Visibility is set in both branches, so a reused view never keeps the previous card's
        // protected label.
        if (data.isInsure) {
            tvIAmProtected.visibility = View.VISIBLE
            tvIAmProtected.text = data.insureText
        } else {
            tvIAmProtected.visibility = View.GONE
        }
        // One parsed colour is applied to both the days label and the count, so they always match.
        if (!TextUtils.isEmpty(data.daysTextColor)) {
            lblDays.setTextColor(Color.parseColor(data.daysTextColor))
            tvDays.setTextColor(Color.parseColor(data.daysTextColor))
        }
        if (!TextUtils.isEmpty(data.ageTextColor)) {
            txtAge.setTextColor(Color.parseColor(data.ageTextColor))
        }
        if (!TextUtils.isEmpty(data.quoteTextColor)) {
            txtQuote.setTextColor(Color.parseColor(data.quoteTextColor))
        }

        // Unlike the background and lifestyle images, these two loads are not guarded by an
        // emptiness check.
        ImagesUtils.getImage(mActivity, data.userImage, profileImage)
        ImagesUtils.getImage(mActivity, data.insureCoverLogo, insuredCoverLogo)
        playerName.text = data.name
        // lblGalridexAge takes the same ageTextColor as txtAge.
        if (!TextUtils.isEmpty(data.ageTextColor)) {
            lblGalridexAge.setTextColor(Color.parseColor(data.ageTextColor))
        }
        // Only navigationType "3" attaches a listener. For any other type, the profile image keeps
        // whatever listener it already had.
        if(data.userImageOnTap != null) {
            if ("3" == data.userImageOnTap?.navigationType) {
                profileImage.setOnClickListener {
                    AppNavigation.navigate(data.userImageOnTap,mActivity, 0)
                }
            }
        }

        // The same "3" rule applies to the whole card. The handler passes 0 as the third navigate
        // argument.
        data.onTap?.let {
            if ("3" == it.navigationType) {
                cardLifestyle.setOnClickListener {
                    AppNavigation.navigate(data.onTap,mActivity, 0)
                }
            }
        }

    }
}
