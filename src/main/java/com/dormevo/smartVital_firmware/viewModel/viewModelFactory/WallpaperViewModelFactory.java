/*
 * Lets ViewModelProvider build WallpaperViewModel with the Application given here.
 */
package com.dormevo.smartVital_firmware.viewModel.viewModelFactory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dormevo.smartVital_firmware.viewModel.WallpaperViewModel;

public class WallpaperViewModelFactory implements ViewModelProvider.Factory {

    public Application mApplication;

    public WallpaperViewModelFactory(Application application) {
        super();
        mApplication = application;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull Class modelClass) {
        // Returns a WallpaperViewModel for any modelClass. The provider keeps the created instance
        // in its store, so its LiveData outlives configuration changes of the owner.
        return new WallpaperViewModel(mApplication);
    }
}
