/*
 * Supplies the pages of a swipeable pager, one per entry in the card's cardData list, each page
 * showing one insurance card. instantiateItem reads each entry's data as InsuranceCardData and
 * picks one of three layouts by cardSubType: a coverage summary, a policy details card with a
 * download icon, or a contact card for every other subtype. Each page is filled from the data,
 * with rows hidden when their values are empty, then added to the container and returned as its
 * own key, which isViewFromObject checks by identity. The details card's download icon snapshots
 * the card layout and hands the bitmap to saveMediaToStorage, which writes it to shared storage
 * and shows a toast.
 */
package com.galridex.healthstore

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter

import com.branoza.GalriDex.R
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.InsuranceCardData
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexButton

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Both constructor values are nullable; with a null card or null cardData, getCount reports zero
 * pages. instantiateItem, though, dereferences card with !!, since the pager only asks for
 * positions below getCount.
 */
class InsurancePagerAdapter(
    val mContext: Context?,
    val card: Card?
) : PagerAdapter() {

    /**
     * Resolved once at construction and needs a non-null mContext, because a null result cannot be
     * cast to the non-null LayoutInflater type.
     */
    val layoutInflater = mContext?.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater
    /**
     * Read from stored preferences when the adapter is built; a null or empty stored value is
     * replaced by the fixed fallback string in init.
     */
    var currencySymbol: String?
    
    init {
        currencySymbol = CommonMethods.getPreferences(mContext, "CURRENCY_SYMBOL", 2) as String

        if (TextUtils.isEmpty(currencySymbol)){
            currencySymbol = "%E2%82%B9"
        }
    }

    /**
     * Page count equals the number of cardData entries, so an empty list gives an empty pager
     * rather than an error.
     */
    override fun getCount(): Int {
        return if (card != null && card.cardData != null) {
            card.cardData.size
        } else 0
    }

    /**
     * Pages are their own keys: instantiateItem returns the inflated view itself, so a reference
     * comparison is enough to match a page to its view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * The layout is chosen by cardSubType, compared ignoring case. For example, "POLICYCOVER"
     * picks the coverage layout, while a null or unrecognised subtype falls through to the contact
     * layout in the final else.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val model: AbstractFoodStoreCardModel = card!!.cardData[position].data
        // The cast throws if the entry holds any other model type, so the adapter must only be
        // given insurance cards.
        val insuranceCardData: InsuranceCardData = model as InsuranceCardData

        val viewHolder : View

        if ("policyCover".equals(insuranceCardData.cardSubType, true)){
            // Inflated without a parent, so the page is attached only by container.addView at the
            // end of this method.
            viewHolder = layoutInflater.inflate(R.layout.insurance_card_1,null)
            val icShield = viewHolder.findViewById<ImageView>(R.id.icShield)
            val tvName = viewHolder.findViewById<TextView>(R.id.tvName)
            val youAreCovered = viewHolder.findViewById<TextView>(R.id.youAreCovered)

            val tvHealthInsurance = viewHolder.findViewById<TextView>(R.id.tvHealthInsurance)
            val tvLifeInsurance = viewHolder.findViewById<TextView>(R.id.tvLifeInsurance)

            val lblHealthInsurance = viewHolder.findViewById<TextView>(R.id.lblHealthInsurance)
            val lblLifeInsurance = viewHolder.findViewById<TextView>(R.id.lblLifeInsurance)

            val icInfo = viewHolder.findViewById<ImageView>(R.id.icInfo)
            val tvInfo = viewHolder.findViewById<TextView>(R.id.tvInfo)

            val btnDetails = viewHolder.findViewById<GalriDexButton>(R.id.btnDetails)
            val divider = viewHolder.findViewById<View>(R.id.divider)


            ImagesUtils.getImage(mContext, insuranceCardData.icon1, icShield)
            ImagesUtils.getImage(mContext, insuranceCardData.icon2, icInfo)

            // When the status is empty, the text keeps whatever the layout defines.
            if (!TextUtils.isEmpty(insuranceCardData.insuranceStatus)){
                youAreCovered.text = insuranceCardData.insuranceStatus
            }

            tvName.text = insuranceCardData.firstName
            tvInfo.text = insuranceCardData.msg

            // Amounts are parsed as HTML, so they may contain markup. Both branches share one
            // divider and each hides it when its amount is missing, so the divider stays visible
            // only when both health and life amounts are present.
            if (!TextUtils.isEmpty(insuranceCardData.healthInsuranceAmount)){
                tvHealthInsurance.text = Html.fromHtml(insuranceCardData.healthInsuranceAmount)
                tvHealthInsurance.visibility = View.VISIBLE
                lblHealthInsurance.visibility = View.VISIBLE
            }else{
                tvHealthInsurance.visibility = View.GONE
                lblHealthInsurance.visibility = View.GONE
                divider.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(insuranceCardData.lifeInsuranceAmount)){

                tvLifeInsurance.text = Html.fromHtml(insuranceCardData.lifeInsuranceAmount)
                tvLifeInsurance.visibility = View.VISIBLE
                lblLifeInsurance.visibility = View.VISIBLE

            }else{
                tvLifeInsurance.visibility = View.GONE
                lblLifeInsurance.visibility = View.GONE
                divider.visibility = View.GONE
            }

            btnDetails.text = insuranceCardData.detailBtn

            // The details button gets a click handler only when onTap exists and its
            // navigationType is exactly "3"; otherwise tapping it does nothing.
            if(insuranceCardData.onTap != null && "3" == insuranceCardData.onTap.navigationType){
                btnDetails.setOnClickListener {
                    AppNavigation.navigate(insuranceCardData.onTap, mContext, 0)
                }
            }
        } else if ("policyDetails".equals(insuranceCardData.cardSubType, true)){
            viewHolder = layoutInflater.inflate(R.layout.insurance_card_2,null)
            val icGalridexLogo = viewHolder.findViewById<ImageView>(R.id.icGalridexLogo)
            val icKotak = viewHolder.findViewById<ImageView>(R.id.icKotak)

            val tvName = viewHolder.findViewById<TextView>(R.id.tvName)

            val tvDob = viewHolder.findViewById<TextView>(R.id.tvDob)
            val tvGender = viewHolder.findViewById<TextView>(R.id.tvGender)
            val tvMemberId = viewHolder.findViewById<TextView>(R.id.tvMemberId)
            val tvValidity = viewHolder.findViewById<TextView>(R.id.tvValidity)

            val icDownload = viewHolder.findViewById<View>(R.id.icDownload)
            val lytCard = viewHolder.findViewById<View>(R.id.lytCard)

            val lblName: TextView = viewHolder.findViewById(R.id.lblName)
            val lblDob: TextView = viewHolder.findViewById(R.id.lblDob)
            val lblGender: TextView = viewHolder.findViewById(R.id.lblGender)
            val lblMemberId: TextView = viewHolder.findViewById(R.id.lblMemberId)
            val lblValidity: TextView = viewHolder.findViewById(R.id.lblValidity)

            // Each label keeps its layout text unless the data supplies a non-empty title for it.
            if (!TextUtils.isEmpty(insuranceCardData.fullNameTitle)) {
                lblName.setText(insuranceCardData.fullNameTitle);
            }
            if (!TextUtils.isEmpty(insuranceCardData.dobTitle)) {
                lblDob.setText(insuranceCardData.dobTitle);
            }
            if (!TextUtils.isEmpty(insuranceCardData.genderTitle)) {
                lblGender.setText(insuranceCardData.genderTitle);
            }
            if (!TextUtils.isEmpty(insuranceCardData.memberIdTitle)) {
                lblMemberId.setText(insuranceCardData.memberIdTitle);
            }
            if (!TextUtils.isEmpty(insuranceCardData.insuranceEndDateTitle)) {
                lblValidity.setText(insuranceCardData.insuranceEndDateTitle);
            }

            ImagesUtils.getImage(mContext, insuranceCardData.goqiiicon, icGalridexLogo)
            ImagesUtils.getImage(mContext, insuranceCardData.kotakicon, icKotak)

            // Only the name row is hidden when empty; date of birth, gender, member id and
            // validity are always assigned, even when their values are null.
            if (!TextUtils.isEmpty(insuranceCardData.fullName)){
                tvName.text = insuranceCardData.fullName
                tvName.visibility = View.VISIBLE
                lblName.visibility = View.VISIBLE
            }else{
                tvName.visibility = View.GONE
                lblName.visibility = View.GONE
            }
            tvDob.text = insuranceCardData.dob
            tvGender.text = insuranceCardData.gender
            tvMemberId.text = insuranceCardData.memberId
            tvValidity.text = insuranceCardData.insuranceEndDate

            // Capture the card layout as an image and save it
            icDownload.setOnClickListener {
                // The drawing cache is switched on only for the snapshot. createBitmap copies the
                // cached image, so the copy stays usable after the cache is turned off on the next
                // line.
                lytCard.isDrawingCacheEnabled = true
                lytCard.buildDrawingCache(true)
                val bitmap: Bitmap = Bitmap.createBitmap(lytCard.drawingCache)
                lytCard.isDrawingCacheEnabled = false
                saveMediaToStorage(bitmap)
            }
        }else{
            // Contact layout, used for any subtype other than the two above, including a null one.
            viewHolder = layoutInflater.inflate(R.layout.insurance_card_3,null)

            val icEmail = viewHolder.findViewById<ImageView>(R.id.icEmail)
            val icCall = viewHolder.findViewById<ImageView>(R.id.icCall)

            val tvEmail = viewHolder.findViewById<TextView>(R.id.tvEmail)
            val tvLink = viewHolder.findViewById<TextView>(R.id.tvLink)

            val icLink = viewHolder.findViewById<ImageView>(R.id.icLink)
            val divider = viewHolder.findViewById<View>(R.id.divider)

            val tvPhoneNo = viewHolder.findViewById<TextView>(R.id.tvPhoneNo)
            val tvAddress = viewHolder.findViewById<TextView>(R.id.tvAddress)
            val lblAddress = viewHolder.findViewById<TextView>(R.id.lblAddress)

            // The email row shows only with a non-empty title. Its tap handler is attached only
            // when onTap has a non-empty navigationType other than "0".
            if(insuranceCardData.actionTitle1 != null && !TextUtils.isEmpty(insuranceCardData.actionTitle1.title)){
                ImagesUtils.getImage(mContext, insuranceCardData.actionTitle1.icon, icEmail)
                tvEmail.text = CommonMethods.fromHtml(insuranceCardData.actionTitle1.title)
                if(insuranceCardData.actionTitle1.onTap != null && !TextUtils.isEmpty(insuranceCardData.actionTitle1.onTap.navigationType) && "0" != insuranceCardData.actionTitle1.onTap.navigationType){
                    tvEmail.setOnClickListener {
                        AppNavigation.navigate(insuranceCardData.actionTitle1.onTap, mContext, 0)
                    }
                }
                tvEmail.visibility = View.VISIBLE
                icEmail.visibility = View.VISIBLE
            }else{
                tvEmail.visibility = View.GONE
                icEmail.visibility = View.GONE
            }

            // The link text, its icon and the divider above them are shown or hidden together.
            if (!TextUtils.isEmpty(insuranceCardData.galridexUrl)){
                tvLink.text = insuranceCardData.galridexUrl
                ImagesUtils.getImage(mContext, insuranceCardData.galridexUrlIcon, icLink)
                divider.visibility = View.VISIBLE
                icLink.visibility = View.VISIBLE
                tvLink.visibility = View.VISIBLE
            }else{
                divider.visibility = View.GONE
                icLink.visibility = View.GONE
                tvLink.visibility = View.GONE
            }

            // The phone row follows the same rule as the email row: it is visible when the title
            // is non-empty, and tappable only for a non-empty navigationType other than "0".
            if(insuranceCardData.actionTitle2 != null && !TextUtils.isEmpty(insuranceCardData.actionTitle2.title)){
                ImagesUtils.getImage(mContext, insuranceCardData.actionTitle2.icon, icCall)
                tvPhoneNo.text = CommonMethods.fromHtml(insuranceCardData.actionTitle2.title)
                icCall.visibility = View.VISIBLE
                tvPhoneNo.visibility = View.VISIBLE
                if(insuranceCardData.actionTitle2.onTap != null && !TextUtils.isEmpty(insuranceCardData.actionTitle2.onTap.navigationType) && "0" != insuranceCardData.actionTitle2.onTap.navigationType){
                    tvPhoneNo.setOnClickListener {
                        AppNavigation.navigate(insuranceCardData.actionTitle2.onTap, mContext, 0)
                    }
                }
            }else{
                icCall.visibility = View.GONE
                tvPhoneNo.visibility = View.GONE
            }

            // The address label text is replaced only when addressTitle is non-empty, and the
            // label is hidden together with the address.
            if(!TextUtils.isEmpty(insuranceCardData.address)){
                tvAddress.text = insuranceCardData.address
                tvAddress.visibility = View.VISIBLE
                lblAddress.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(insuranceCardData.addressTitle)){
                    lblAddress.text = insuranceCardData.addressTitle
                }
            }else{
                tvAddress.visibility = View.GONE
                lblAddress.visibility = View.GONE
            }

        }

        // The view is both attached here and returned as the key, which is how isViewFromObject
        // and destroyItem later find the same page.
        container.addView(viewHolder)
        return viewHolder
    }

    /**
     * The removal cast requires the root view of each of the three card layouts to be a
     * RelativeLayout.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as RelativeLayout)
    }


    /**
     * Writes the bitmap to shared storage under a name built from "insurance" plus the current
     * time in milliseconds, so repeated saves get distinct names.
     */
    fun saveMediaToStorage(
        bitmap: Bitmap?
    ) {
        val filename = "insurance" + System.currentTimeMillis() + ".jpg"
        var fos: OutputStream? = null
        var toastMessage: String? = null

        // From Android 10 (Q) on, the image goes through MediaStore into the Pictures folder. fos
        // stays null when there is no context, no resolver or no inserted URI; then nothing is
        // written and no toast appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mContext?.contentResolver?.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES
                    )
                }
                val imageUri: Uri? =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = imageUri?.let {
                    resolver.openOutputStream(it)
                }
            }
            toastMessage = "Saved in pictures"
        } else {
            // Older versions write straight to the public Downloads directory; FileOutputStream
            // throws if the file cannot be created there.
            val imagesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val image = File(imagesDir, filename)
            fos = FileOutputStream(image)
            toastMessage = "Saved in downloads"
        }
        // use closes the stream after compressing, even if compress throws. The toast appears only
        // when a stream was opened, at the highest quality setting of 100.
        fos?.use {
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it)
            Toast.makeText(mContext, toastMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
