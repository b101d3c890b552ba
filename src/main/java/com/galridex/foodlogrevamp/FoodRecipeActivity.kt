/*
 * Hosts the recipe creation screen. On a fresh start it adds a FoodReceipeFragment, built from the
 * RecipeName intent extra, into food_recipe_container. It then sets a back-style toolbar titled
 * Create Food and registers itself as the toolbar navigation listener, so the up arrow behaves
 * like the back button.
 */
package com.galridex.foodlogrevamp

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew

class FoodRecipeActivity : ToolbarActivityNew() , ToolbarActivityNew.OnToolbarNavigation{


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_recipe_fragment)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            // If the RecipeName extra is missing, the template passes the text null to the
            // fragment.
            setUpFragment(FoodReceipeFragment("${intent.getStringExtra("RecipeName")}"), false)
        }
        setToolbar(NAVTYPE.BACK,"Create Food")
        setNavigationListener(this)
    }

    fun setUpFragment(newFragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        // Using add rather than replace leaves any fragment already in the container in place
        // underneath the new one.
        transaction.add(R.id.food_recipe_container, newFragment, null)

        if (addToBackStack) {
            transaction.addToBackStack(null)
        }

        transaction.commit()
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    override fun onTitleClick() {
        TODO("Not yet implemented")
    }

    override fun onImageClick() {
        TODO("Not yet implemented")
    }

}
