/*
 * ViewModel that holds the application context, three string fields that start empty, and an
 * untyped LiveData slot for a result; it has no logic, so callers set and read the fields
 * directly.
 */
package com.galridex.foodlogrevamp;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FoodPreviewBackground extends ViewModel {
    public MutableLiveData backgroundTaskResult = new MutableLiveData();
    public Context appContext;

    public String localId = "";
    public String description = "";
    public String createdTime = "";

    public FoodPreviewBackground(Application app) {
        // Only the application-wide context is kept, never an activity, so it can outlive
        // configuration changes.
        appContext = app.getApplicationContext();
    }
}
