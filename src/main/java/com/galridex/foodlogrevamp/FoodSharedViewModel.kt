package com.galridex.foodlogrevamp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FoodSharedViewModel : ViewModel() {
    private val _arrayList = MutableLiveData<ArrayList<Any?>>(ArrayList())

    val arrayList: LiveData<ArrayList<Any?>>
        get() = _arrayList

    /**
     * Must be called on the main thread. Observers receive this list object itself.
     */
    fun updateArrayList(newList: ArrayList<Any?>) {
        _arrayList.value = newList
    }
}
