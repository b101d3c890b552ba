package com.ixrivio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

/**
 * Holds the metric index of one scale detail page; position emits it, as text, to the page's observer.
 */
class PageViewModel : ViewModel() {

    private val _index = MutableLiveData<Int>()

    val position: LiveData<String> = _index.map { it.toString() }

    fun setIndex(index: Int) {
        _index.value = index
    }
}
