/*
 * Lets ViewModelProvider build PhoneContactsViewModel with the Application passed here.
 */
package com.dormevo.smartVital_firmware.viewModel.viewModelFactory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dormevo.smartVital_firmware.viewModel.PhoneContactsViewModel;

public class PhoneContactsViewModelFactory implements ViewModelProvider.Factory {

    public final Application mApplication;

    public PhoneContactsViewModelFactory(Application application) {
        mApplication = application;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull Class modelClass) {
        // Returns a new PhoneContactsViewModel whatever modelClass is requested. The provider
        // calls this only when its store holds no instance yet.
        return new PhoneContactsViewModel(mApplication);
    }
}
