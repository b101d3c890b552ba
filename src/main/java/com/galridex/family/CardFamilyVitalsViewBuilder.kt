/*
 * Fills a family-vitals card layout from the first CardData entry of a Card, and lets the user
 * share a picture of that card. createView inflates the layout. bindView then looks up the child
 * views, writes the name, last-active text, avatar and header colour, and gives the RecyclerView a
 * FamilyVitalsAdapter built from the model's rows. The share button is shown only for shareable
 * models. A tap calls shareCard, which saves a screenshot of the card to a JPEG under the cache
 * directory, puts its size, path and the share text into a VideoDataModel, and passes it to
 * shareDialog to start DynamicPopupActivity. The view fields are reassigned on every bindView, so
 * they always point at the card bound most recently.
 */
package com.galridex.family

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.constants.CommonMethods
import com.galridex.family.adapter.FamilyVitalsAdapter
import com.galridex.goqiiplay.activities.DynamicPopupActivity
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.models.genericcomponents.FamilyVitalsCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.RecyclerViewDividerDecorator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * screen and analyticsPrefix are not used for display; they are passed to the rows adapter and to
 * the share analytics event.
 */
class CardFamilyVitalsViewBuilder(activity: Activity, private val screen: String?, var analyticsPrefix: String?) {
    var mActivity: Activity = activity
    private var name: TextView? = null
    private var lastSync: TextView? = null
    var imageIcon: ImageView? = null
    private var rvFamVitals: RecyclerView? = null
    private var header_layout: LinearLayout? = null

    /**
     * Does nothing when cardData is null. Otherwise it needs at least one entry, and entry 0 must
     * be a CardData holding a FamilyVitalsCardModel, or the casts throw.
     */
    fun bindView(cardView: ViewGroup, mcard: Card, position: Int) {
        if (mcard.cardData != null) {
            val card_model = (mcard.cardData[0] as CardData).data as FamilyVitalsCardModel
            name = cardView.findViewById<View>(R.id.nameText) as TextView?
            imageIcon = cardView.findViewById<View>(R.id.imageIcon) as ImageView?
            lastSync = cardView.findViewById<View>(R.id.lastSyncText) as TextView?
            rvFamVitals = cardView.findViewById<View>(R.id.rv_famVitals) as RecyclerView?
            header_layout = cardView.findViewById<View>(R.id.header_layout) as LinearLayout?
            val shareView: View = cardView.findViewById(R.id.btnShare)
            val mainCard: View = cardView.findViewById(R.id.cardView)
            name?.text = card_model.name
            lastSync?.text = card_model.getLastActiveValue()
            ImagesUtils.getCircularImage(cardView.context, card_model.getImage(), imageIcon)
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, so the model must supply a valid colour such as "#RRGGBB".
            header_layout?.setBackgroundColor(Color.parseColor(card_model.getHeaderBackgroundColor()))
            // An empty last-active value hides the line, so the card has no blank row.
            if (card_model.getLastActiveValue().equals("", ignoreCase = true)) {
                lastSync?.visibility = View.GONE
            } else {
                lastSync?.visibility = View.VISIBLE
            }
            val finalCard_model: FamilyVitalsCardModel = card_model
            rvFamVitals?.layoutManager = LinearLayoutManager(mActivity)
            // The adapter also gets the Card and its list position, along with the row data.
            rvFamVitals?.adapter = FamilyVitalsAdapter(mActivity, finalCard_model.rows, screen, analyticsPrefix, mcard, position)
            rvFamVitals?.addItemDecoration(RecyclerViewDividerDecorator(mActivity, R.drawable.divider_recycler))
            if (card_model.isShareable) {
                shareView.visibility = View.VISIBLE
            } else {
                shareView.visibility = View.GONE
            }
            // The listener captures card_model, mcard and position from this bind, so it shares
            // the text of the card bound here.
            shareView.setOnClickListener {
                val shareMessage: String = card_model.shareText
                shareCard(shareMessage, mainCard)
                // Sends a "Share" analytics event with the card's keyword, type, item type and
                // position. The other slots are left empty or set to -1.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mcard.getKeyword(), "", "", "", position, mcard.getCardType().toInt(), mcard.getItemType(), "", "Share", -1, card_model.getAnalyticsItems(), null)
            }
        }
    }

    /**
     * Does nothing beyond cleanup when no screenshot can be taken, because it returns before
     * building the share data.
     */
    fun shareCard(shareMessage: String?, mLinearHolder: View?) {
        val videoDataModel = VideoDataModel()

        val path = CommonMethods.getCacheDir(mActivity) + File.separator + "temp" + File.separator
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileName = path + "tmpShareFile.jpg"
        val file1 = File(fileName)
        // Removes the image from an earlier share before the new screenshot is written under the
        // same name.
        if (file1.exists()) {
            file1.delete()
        }
        var outputStream: OutputStream? = null
        val bitmap64: Bitmap? = CommonMethods.screenshot(mLinearHolder)
        if (bitmap64 != null) {
            try {
                outputStream = FileOutputStream(File(fileName))
                // A quality of 100 is the highest JPEG quality, which trades file size for a sharp
                // image.
                bitmap64.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            } catch (e: IOException) {
                CommonMethods.printStackTrace(e)
            } finally {
                try {
                    outputStream?.flush()
                } catch (e: IOException) {
                    CommonMethods.printStackTrace(e)
                }
            }
        }
        if (bitmap64 == null) {
            return
        }
        videoDataModel.imageWidth = bitmap64.width
        // Height divided by width as a float, for example 1080×540 gives 0.5. The width is
        // converted first so the division is not integer division.
        videoDataModel.heightAspectRatio = bitmap64.height / bitmap64.width.toFloat()
        videoDataModel.thumbnail = fileName
        videoDataModel.shareText = shareMessage
        // The same message is used both for shareText and for shareOutside.
        videoDataModel.shareOutside = shareMessage

        shareDialog(mActivity, videoDataModel)
    }

    /**
     * The parameter mActivity shadows the property of the same name. The model is sent as a Gson
     * JSON string under "key_video_obj", and the popup is flagged as a share popup coming from
     * "FamilyVitals".
     */
    fun shareDialog(mActivity: Activity?, videoDataModel: VideoDataModel?) {
        val intent = Intent(mActivity, DynamicPopupActivity::class.java)
        intent.putExtra("key_video_obj", Gson().toJson(videoDataModel))
        intent.putExtra("key_is_share_popup", true)
        intent.putExtra("sharingFrom", "FamilyVitals")
        mActivity?.startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun createView(activity: Activity?, parent: ViewGroup?): View? {
            return LayoutInflater.from(activity).inflate(R.layout.card_family_vitals, parent, false)
        }
    }
}
