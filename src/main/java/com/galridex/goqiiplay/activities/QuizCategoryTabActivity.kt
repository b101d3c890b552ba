/*
 * Shows a single QuizCategoryTabFragment: it inflates the container layout, builds the fragment
 * with the fixed calling source "subScreen" and the bundle field, and places it in R.id.container.
 */
package com.galridex.goqiiplay.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.galridex.fragments.QuizCategoryTabFragment

class QuizCategoryTabActivity : AppCompatActivity(){
    private val callingFrom = "subScreen"
    private var bundle: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_category_tab)
        val fragment =
            QuizCategoryTabFragment.newInstance(
                callingFrom,
                bundle
            )!!
        // replace() keeps one fragment in the container under QuizCategoryTabFragment.TAG, and the
        // !! above throws if newInstance returns null.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, QuizCategoryTabFragment.TAG).commit()
    }
}
