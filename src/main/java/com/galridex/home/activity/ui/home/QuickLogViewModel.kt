/*
 * Loads food data from the database and exposes it as LiveData; callers observe getQuickLogList
 * and start a load with getQuickLogData.
 */
package com.galridex.home.activity.ui.home

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.branoza.GalriDex.database.DatabaseHandler

class QuickLogViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    private val quickLog = MutableLiveData<Any>()

    fun getQuickLogList(): LiveData<Any> {
        return quickLog
    }

    fun getQuickLogData(activity: Context) {
        // postValue allows the call from a background thread and delivers the value on the main
        // thread.
        quickLog.postValue(DatabaseHandler.getInstance(activity).getFoodData(activity))
    }


}
