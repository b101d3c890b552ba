/*
 * Keeps a list of food search items in LiveData that several screens can share, starting from an
 * empty list. Observers see a read-only view, and only updateArrayList replaces the list.
 */
package com.galridex.foodlogrevamp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem

class FoodSharedViewModel : ViewModel() {
    private val _arrayList = MutableLiveData<ArrayList<SearchV2FoodItem>>(ArrayList())

    val arrayList: LiveData<ArrayList<SearchV2FoodItem>>
        get() = _arrayList

    fun updateArrayList(newList: ArrayList<SearchV2FoodItem>) {
        // setValue must run on the main thread, and observers are notified only when a new list is
        // set here, not when the list is changed in place.
        _arrayList.value = newList
    }
}
