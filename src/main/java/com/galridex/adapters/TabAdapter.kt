/*
 * Lays out quiz category names as tappable tabs and reports each tap to a Quiz_Tab_Selected
 * listener with the tab's name and position. A click changes the selection styling directly on the
 * views, without notifying the adapter. Binding reapplies that styling from selectedPosition
 * whenever rows are redrawn.
 */
package com.galridex.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.interfaces.Quiz_Tab_Selected

/**
 * Single-select category tabs. The highlighted tab is tracked through selectedPosition, with
 * previousView holding the view currently styled as selected.
 */
class TabAdapter(categoryData: List<*>, quiz_tab_sel: Quiz_Tab_Selected, mContext: Context?) :
    RecyclerView.Adapter<TabAdapter.MyViewHolder>() {
    /**
     * Each element must be a String, because onBindViewHolder and the click handler both cast to
     * String and would throw otherwise.
     */
    private var mListCategory: List<Any> = categoryData as List<Any>
    private var quizTabSelected: Quiz_Tab_Selected = quiz_tab_sel
    private var mContext: Context? = mContext
    private var previousView: View? = null
    /**
     * Starts at 0, so the first tab is drawn as selected before any tap.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.quiz_tab_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mListCategory.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val category = mListCategory[position] as String
        // The selected position is styled as selected each time it is bound, and becomes previousView
        // so the next click on another tab restyles it; other positions get the unselected style.
        if (position == selectedPosition) {
            holder.category_nm_TXT.background = mContext?.getDrawable(R.drawable.txt_selected_border)
            holder.category_nm_TXT.setTextColor(Color.WHITE)
            previousView = holder.category_nm_TXT
        } else {
            holder.category_nm_TXT.background = mContext?.getDrawable(R.drawable.txt_border)
            holder.category_nm_TXT.setTextColor(Color.parseColor("#4f5a6a"))
        }
        holder.category_nm_TXT.text = category
        // Example: with tab 0 selected, tapping tab 2 gives tab 0 the plain border and gray text.
        // Tab 2 then becomes previousView and selectedPosition, OnItemSelect is called with tab
        // 2's name and 2, and tab 2 is styled white on the selected border. Tapping the tab that
        // is already selected resets and restyles that same view and still calls the listener.
        holder.category_nm_TXT.setOnClickListener {
            if (previousView != null) {
                previousView!!.background = mContext?.getDrawable(R.drawable.txt_border)
                (previousView as TextView).setTextColor(Color.parseColor("#4f5a6a"))
            }
            previousView = it
            selectedPosition = position
            quizTabSelected.OnItemSelect(mListCategory[position] as String, position)
            it.background = mContext?.getDrawable(R.drawable.txt_selected_border)
            holder.category_nm_TXT.setTextColor(Color.WHITE)
        }
    }

    inner class MyViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val category_nm_TXT = view.findViewById<TextView>(R.id.category_nm)
    }
}
