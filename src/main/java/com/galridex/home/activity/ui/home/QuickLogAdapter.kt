/*
 * Binds a list of recent home-screen logs into rows, choosing text and image by the log's type
 * ("activity", "food" or "water", trimmed and compared ignoring case). Food rows rename some meal
 * types to "Snacks" and pick one image from a comma-separated list. The KEY_NEW_FOOD_LOG
 * preference chooses both which image field is used and which edit screen opens. Tapping the time
 * or edit icon runs editLog, which opens the matching edit screen for result with request code 800
 * and then tells the listener. Tapping the label or image calls the listener's onItemClick with
 * the position.
 */
package com.galridex.home.activity.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.dashboard.HomeScreenAdapter
import com.galridex.dashboard.HomeScreenLog
import com.galridex.foodlogrevamp.FoodRevampActivity
import com.galridex.logactivity.LogNewActionActivity
import com.galridex.logfood.LogNewFoodActivity
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime

class QuickLogAdapter(
    val context: Context, val recentFoodList: List<HomeScreenLog>,
    private val todaysDate: String,
    private val mListener: HomeScreenAdapter.QuickLogListener
) :
    RecyclerView.Adapter<QuickLogAdapter.ViewHolder>() {

    private val activity = context
    private val recentLogModels = recentFoodList
    private val quickLogListener = mListener
    /**
     * Sent to the edit screens as the "edit8" extra; nothing in this class assigns it.
     */
    var todayDate: String? = null

    /**
     * Looks up the four row views once, when a quick_log_home row is inflated.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recentFoodImage: ImageView = itemView.findViewById(R.id.recentFoodImage)
        val mealType: TextView = itemView.findViewById(R.id.mealType)
        val time: TextView = itemView.findViewById(R.id.time)
        val editIcon: ImageView = itemView.findViewById(R.id.editIcon)

    }

    /**
     * Binding runs in two passes, first the text and then the image and edit icon; a type that
     * matches none of the three leaves whatever a recycled row last showed.
     */
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        if (recentLogModels[i].type.trim().equals("activity", true)) {
            holder.time.text = UnitDateTime.getTime(activity, recentLogModels[i].time)
            if (recentLogModels[i].text != null || !recentLogModels[i].text.equals(
                    "",
                    true
                )
            ) holder.mealType.text =
                CommonMethods.getLocalizedString(activity, recentLogModels[i].text)

        } else if (recentLogModels[i].type.trim().equals("food", true)) {
            holder.time.text = UnitDateTime.getTime(activity, recentLogModels[i].time)
            // A food log with a null mealType throws here. The checks are case-sensitive: "Morning
            // Snacks" becomes "Snacks", "morning snack" and "Lunch" stay unchanged.
            var mealTypes = recentLogModels[i].mealType!!
            mealTypes = when {
                mealTypes.contains("Morning") -> {
                    "Snacks"
                }
                mealTypes.contains("Afternoon") -> {
                    "Snacks"
                }
                mealTypes.contains("Evening") -> {
                    "Snacks"
                }
                else -> {
                    recentLogModels[i].mealType!!
                }
            }
            // An empty food name shows only the localized meal type; otherwise the row reads like
            // "Snacks: Apple".
            if (recentLogModels[i].foodName.equals("", true))
                holder.mealType.text =
                    CommonMethods.getLocalizedString(activity, mealTypes)
            else
                holder.mealType.text =
                    CommonMethods.getLocalizedString(activity, mealTypes) + ": " + recentLogModels[i].foodName
        } else if (recentLogModels[i].type.trim().equals("water", true)) {
            // Cleared first so a recycled row does not keep the time or label of an earlier item.
            holder.time.text = ""
            holder.mealType.text = ""
            if (recentLogModels[i].text == null && recentLogModels[i].text.equals(
                    "",
                    true
                )
            ) holder.mealType.text =
                ""
            else holder.mealType.text =
                CommonMethods.getLocalizedString(activity, recentLogModels[i].text)
        }



        if (recentLogModels[i].type.trim().equals("water", true)) {
            // INVISIBLE keeps the icon's layout space; water rows hide it because editLog opens no
            // screen for water.
            holder.editIcon.visibility = View.INVISIBLE
            // The static drawable shows at once, and the loader below is given the same drawable
            // as its fallback.
            holder.recentFoodImage.setImageResource(R.drawable.ic_floating_water)
            ImagesUtils.getCircularImageDefault(
                activity.applicationContext,
                "sda", holder.recentFoodImage, R.drawable.ic_floating_water
            )

        } else if (recentLogModels[i].type.trim().equals("activity", true)) {
            holder.editIcon.visibility = View.VISIBLE
            // Shows the placeholder at once, then loads the log's image with the step drawable as
            // fallback.
            holder.recentFoodImage.setImageResource(R.drawable.ic_floating_step)

            ImagesUtils.getCircularImageDefault(
                activity.applicationContext,
                recentLogModels[i].image, holder.recentFoodImage, R.drawable.ic_floating_step
            )
        } else if (recentLogModels[i].type.trim().equals("food", true)) {
            holder.editIcon.visibility = View.VISIBLE
            holder.recentFoodImage.setImageResource(R.drawable.ic_floating_food)

            // The same preference is read again in editLog, so the image source and the edit
            // screen always follow the same flow.
            val isNewFoodLog = CommonMethods.getPreferences(activity, "KEY_NEW_FOOD_LOG", 0) as Boolean
            var foodImage = if (isNewFoodLog) {
                // New food log flow: use the first of the comma-separated local images
                if (!recentLogModels[i].localImage.isNullOrEmpty()) {
                    // For example "a.jpg,b.jpg," splits to ["a.jpg", "b.jpg"] and "a.jpg" is used;
                    // a null or empty value is passed to the loader as it is.
                    val localArray = recentLogModels[i].localImage!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    localArray[0]
                } else recentLogModels[i].localImage
            } else {
                // Old flow behavior
                if (CommonMethods.isFilePresent(recentLogModels[i].localImage)) {
                    recentLogModels[i].localImage
                } else {
                    if (!recentLogModels[i].image.isNullOrEmpty()) {
                        val image = recentLogModels[i].image!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        image[0]
                    } else recentLogModels[i].image
                }
            }
            ImagesUtils.getCircularImageDefault(
                activity.applicationContext,
                foodImage, holder.recentFoodImage, R.drawable.ic_floating_food
            )
        }

        // Listeners are set again on every bind, so a recycled holder acts on its current
        // position.
        holder.editIcon.setOnClickListener { editLog(i) }
        holder.time.setOnClickListener { editLog(i) }
        holder.mealType.setOnClickListener {
            quickLogListener.onItemClick(i)
        }
        holder.recentFoodImage.setOnClickListener {
            quickLogListener.onItemClick(i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(activity)
                .inflate(R.layout.quick_log_home, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return recentLogModels.size
    }

    /**
     * Extras share keys across types but differ in meaning: "edit4" is intensity for an activity
     * and time for a food, and "edit5" is the start time for an activity but the image for a food.
     * Both launches use request code 800, so the result handler cannot tell them apart by code.
     * The context must be an Activity for the cast to succeed.
     */
    fun editLog(i: Int) {
        if (recentLogModels[i].type.trim().equals("activity", true)) {
            val intent = Intent(activity, LogNewActionActivity::class.java)
            intent.putExtra("is_from_quick_log", true)
            intent.putExtra("edit1", recentLogModels[i].localID)
            intent.putExtra("edit2", recentLogModels[i].serverID)
            intent.putExtra("edit3", recentLogModels[i].activityName)
            intent.putExtra("edit4", recentLogModels[i].intensity)
            intent.putExtra("edit5", recentLogModels[i].startTime)
            intent.putExtra("edit6", recentLogModels[i].duration)
            intent.putExtra("edit7", recentLogModels[i].image)
            intent.putExtra("imageWidth",recentLogModels[i].width)
            intent.putExtra("heightAspectRatio",recentLogModels[i].heightAspectRatio)
            intent.putExtra("edit8", todayDate)
            (activity as Activity).startActivityForResult(
                intent,
                800
            )
        } else if (recentLogModels[i].type.trim().equals("food", true)) {
            // Records quick log as the food conversion source before the food screen opens.
            CommonSharedPreferences.setFoodConversion(activity, AnalyticsConstants.Food_Quick_log)
            val isNewFoodLog = CommonMethods.getPreferences(activity, "KEY_NEW_FOOD_LOG", 0) as Boolean
            val intent = if (isNewFoodLog) {
                Intent(activity, FoodRevampActivity::class.java)
            } else {
                Intent(activity, LogNewFoodActivity::class.java)
            }
            intent.putExtra("is_from_quick_log", true)
            intent.putExtra("edit1", recentLogModels[i].localID)
            intent.putExtra("edit2", recentLogModels[i].serverID)
            intent.putExtra("edit3", recentLogModels[i].foodName)
            intent.putExtra("edit4", recentLogModels[i].time)
            intent.putExtra("edit5", recentLogModels[i].image)
            intent.putExtra("edit6", recentLogModels[i].mealType)
             intent.putExtra("imageWidth",recentLogModels[i].width)
             intent.putExtra("heightAspectRatio",recentLogModels[i].heightAspectRatio)
             intent.putExtra("edit8", todayDate)
             // Extra for health analysis
             intent.putExtra("healthAnalysis",recentLogModels[i].healthAnalysis)
             intent.putExtra("localImage",recentLogModels[i].localImage)
             (activity as Activity).startActivityForResult(
                 intent,
                 800
             )
        } else if (recentLogModels[i].type.trim().equals("water", true)) {
        }
        // Runs for every type, including water and unrecognised types, where no screen was opened.
        quickLogListener.editLogTimeClicked(i)
    }


}
