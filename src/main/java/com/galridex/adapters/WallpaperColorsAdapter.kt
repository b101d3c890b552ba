/*
 * Shows color swatches from ColorBean items, tinting each swatch from the bean's color string and
 * showing a check mark on any bean whose isCheck is set. A tap reports the color to a
 * WallpaperColrClick listener and moves the check to that bean. updateSelectedColor sets the check
 * from a color string and records the matching bean's resource on the hosting activity.
 */
package com.galridex.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.dormevo.smartVital_firmware.WallpaperUpdateForLiteActivity
import com.galridex.customview.ShapedImageView
import com.galridex.interfaces.WallpaperColrClick
import com.galridex.models.ColorBean

class WallpaperColorsAdapter(
    private var context: Context,
    private var listColor: ArrayList<*>,
    private var listner: WallpaperColrClick
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper_color, parent, false))

    }

    override fun getItemCount() = listColor.size

    // Every position gets its own view type
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = listColor[position] as ColorBean
        setValues(holder as ViewHolder, bean)
    }

    fun setValues(holder: ViewHolder, bean: ColorBean) {
        // mutate gives this swatch its own drawable state, so setting its color does not tint
        // other views that share the same background drawable. Color.parseColor throws
        // IllegalArgumentException if the string is not a valid color.
        val soildColor = (holder.imvColor.background as GradientDrawable).mutate() as GradientDrawable
        soildColor.setColor(Color.parseColor(bean.color))
        if (bean.isCheck) {
            holder.imvSelected.visibility = View.VISIBLE
        } else {
            holder.imvSelected.visibility = View.GONE
        }

        // The listener is called before the checks change. resetOther then clears every bean and
        // notifyDataSetChanged rebinds all rows, so only the tapped swatch shows the check.
        holder.itemView.setOnClickListener {
            listner.colorClick(bean.color, bean.colorRes)
            resetOther()
            bean.isCheck = true
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imvColor = itemView.findViewById<ImageView>(R.id.imvColor)
        val imvSelected = itemView.findViewById<ShapedImageView>(R.id.imvSelected)
    }

    fun resetOther() {

        listColor.forEach {
            (it as ColorBean).isCheck = false
        }

    }

    // Returns the 1-based position of the selected color, or 0 if none matches
    fun updateSelectedColor(selectColor: String): Int {
        var selectedIndex = 0
        listColor.forEachIndexed { index, it ->
            Log.e("Color", (it as ColorBean).color + "\n" + selectColor)
            // Uses an exact, case-sensitive string match, and if several beans match, the last one
            // sets selectColorRes and the return value. Example: with colors red, blue and green,
            // selecting "blue" matches index 1, so 2 is returned. The cast to
            // WallpaperUpdateForLiteActivity runs only when a match is found.
            it.isCheck = it.color.equals(selectColor)
            if (it.isCheck) {
                (context as WallpaperUpdateForLiteActivity).selectColorRes = it.colorRes
                selectedIndex = index + 1
            }
        }
        notifyDataSetChanged()
        return selectedIndex
    }
}
