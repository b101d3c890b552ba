/*
 * Supplies InAppUpdateViewModel to ViewModelProvider with the Application and AppUpdateManager
 * given at construction, because the view model's constructor needs both.
 */
package com.dormevo.smartVital_firmware.viewModel.viewModelFactory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dormevo.smartVital_firmware.viewModel.InAppUpdateViewModel;
import com.google.android.play.core.appupdate.AppUpdateManager;

public class InAppUpdateViewModelFactory implements ViewModelProvider.Factory {

    public final AppUpdateManager appUpdateManager;
    public final Application mApplication;

    public InAppUpdateViewModelFactory(Application application, AppUpdateManager _AppUpdateManager) {
        mApplication = application;
        appUpdateManager = _AppUpdateManager;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull Class modelClass) {
        // Ignores modelClass and always builds an InAppUpdateViewModel that uses the
        // AppUpdateManager given to this factory.
        return new InAppUpdateViewModel(mApplication, appUpdateManager);
    }

}
