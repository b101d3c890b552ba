/*
 * Factory that builds FoodPreviewBackground with the Application given at construction, because
 * that ViewModel has no no-argument constructor for the default provider to call.
 */
package com.galridex.foodlogrevamp;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class FoodPreviewTaskViewModelFactory implements ViewModelProvider.Factory {
    public Application application;

    public FoodPreviewTaskViewModelFactory(Application application) {
        this.application = application;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull Class modelClass) {
        // isAssignableFrom passes for FoodPreviewBackground or any supertype such as ViewModel,
        // and any other requested class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(FoodPreviewBackground.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return new FoodPreviewBackground(application);
    }
}
