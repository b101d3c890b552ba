/*
 * Shows a list of quiz cards, each bound from a QuizData row, and draws a row whose title is null
 * or empty as a loading spinner instead of a card. showProgress and hideProgress add and remove a
 * trailing placeholder row for paging. They have to be called in pairs, because hideProgress
 * removes whatever row is last. Tapping a card's take-quiz button opens the quiz screen when the
 * network is available, and it also logs a "Play" analytics event tagged with the screen name and
 * whether a category is selected.
 */
package com.galridex.adapters

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.fragments.QuizCategoryTabFragment
import com.galridex.models.healthstore.QuizData

class QuizTabItemsAdapter(
    quizData: MutableList<*>,
    context: Activity?,
    pageScreen: String,
    quiz_category_sel: String
) : RecyclerView.Adapter<QuizTabItemsAdapter.MyViewHolder>() {
    /**
     * Set by showProgress and cleared by hideProgress; only getItemViewType reads it.
     */
    private var isLoading = false
    private val viewData = 1
    private val loadView = 2
    private lateinit var mRecyclerView: RecyclerView
    /**
     * The list is shared with the caller and edited in place by showProgress and hideProgress.
     * Every element is cast to QuizData on bind, so any other element type throws
     * ClassCastException.
     */
    private var mListQuizData = quizData as MutableList<Any>
    private val context = context
    private val pageScreen = pageScreen
    private val quiz_category_sel = quiz_category_sel

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.card_take_quiz_new, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mListQuizData.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = mListQuizData[position] as QuizData
        // This title check is what separates real rows from the placeholder added by showProgress.
        // Both branches set both visibilities because a recycled holder keeps the previous row's
        // state.
        if (!data.title.isNullOrEmpty()) {
            holder.card_view.visibility = View.VISIBLE
            holder.progress_loading.visibility = View.GONE
            holder.quiz_card_title.text = data.title

            // A null or empty score hides the score view instead of showing blank text.
            if (TextUtils.isEmpty(data.pointsEarned_display)) {
                holder.quiz_card_score.visibility = View.GONE
            } else {
                holder.quiz_card_score.visibility = View.VISIBLE
                holder.quiz_card_score.text = data.pointsEarned_display
            }

            holder.quiz_take_quiz.setOnClickListener {
                if (CommonMethods.isNetworkAvailable(context)) {
                    // Navigation happens only when both fsn and fssn are present; with either
                    // missing, the tap does nothing beyond the analytics event. The fai payload is
                    // serialized to JSON and passed twice.
                    var FSN = data.onTap?.fsn
                    var FSSN = data.onTap?.fssn
                    val k = Gson().toJson(data.onTap?.fai)
                    if (FSN != null && FSSN != null) {
                        // Set before navigating, so the quiz category tab reloads its data when
                        // the user returns.
                        QuizCategoryTabFragment.isQuizRefresh = true
                        AppNavigation.getAppNavigationScreen(
                            context,
                            true,
                            1112,
                            FSN.toInt(),
                            FSSN.toInt(),
                            "",
                            k,
                            false,
                            k
                        )
                    }
                } else {
                    CommonMethods.shortToast(context, context?.getString(R.string.no_Internet_connection))
                }

                // "All" is sent only when no category is selected; with a category selected the
                // field is empty, not the category name.
                val q = if (quiz_category_sel.isEmpty()) "All" else ""
                // Runs after the network branch, so the event is sent whether or not the device is
                // online and whether or not navigation happened.
                CommonMethods.sendStoreClevertapEvent2(
                    context,
                    "Play",
                    pageScreen,
                    0,
                    q,
                    (mListQuizData[position] as QuizData).title,
                    q,
                    "",
                    position,
                    0,
                    "",
                    "",
                    "PlayQuiz",
                    (mListQuizData[position] as QuizData).pointsEarned_display,
                    ""
                )
            }
        } else {
            holder.card_view.visibility = View.GONE
            holder.progress_loading.visibility = View.VISIBLE
        }
    }

    inner class MyViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val quiz_card_title = view.findViewById<TextView>(R.id.quiz_nm)
        val quiz_card_score = view.findViewById<TextView>(R.id.quiz_score)
        val quiz_take_quiz = view.findViewById<TextView>(R.id.take_quiz)
        val progress_loading = view.findViewById<ProgressBar>(R.id.progressBar)
        val card_view = view.findViewById<CardView>(R.id.card_view)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == mListQuizData.size - 1 && isLoading) loadView else viewData
    }

    fun showProgress() {
        isLoading = true
        // On an empty list no placeholder is added, so the spinner row appears only after at least
        // one quiz has loaded.
        if (mListQuizData.size != 0) {
            mListQuizData.add(QuizData())
            notifyItemInserted(mListQuizData.size - 1)
        }
    }

    fun hideProgress() {
        isLoading = false
        if (mListQuizData.size != 0) {
            // Example: with 5 rows after showProgress, index 4 is the placeholder and is removed,
            // leaving 4 rows.
            val pastVisiblesItems = mListQuizData.size - 1
            val item = mListQuizData[pastVisiblesItems] as QuizData?
            if (item != null) {
                mListQuizData.remove(item as QuizData)
                notifyItemRemoved(pastVisiblesItems)
            }
        }
    }

}
