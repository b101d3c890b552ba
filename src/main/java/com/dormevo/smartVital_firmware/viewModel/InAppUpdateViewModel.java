/*
 * Watches Play in-app update state and reports it through one LiveData. That LiveData carries
 * either an AppUpdateInfo, when an update flow should start, or an Integer InstallStatus code such
 * as DOWNLOADED or INSTALLED. getMutableLiveData registers an install-state listener and then
 * calls checkUpdate. The asynchronous check result and later listener events post into the same
 * LiveData, so observers must check the type of each value. removeInstallStateUpdateListener
 * unregisters the listener held in the field.
 */
package com.dormevo.smartVital_firmware.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class InAppUpdateViewModel extends AndroidViewModel {

    public final AppUpdateManager appUpdateManager;
    /**
     * Raw type, so the same LiveData can hold both AppUpdateInfo and Integer values.
     */
    public MutableLiveData mutableLiveData = new MutableLiveData<>();
    public InstallStateUpdatedListener installStateUpdatedListener;

    public InAppUpdateViewModel(@NonNull Application application, AppUpdateManager _AppUpdateManager) {
        super(application);
        appUpdateManager = _AppUpdateManager;
    }

    public void init() {
    }

    public MutableLiveData getMutableLiveData() {
        // Each call builds a new listener and replaces this field, so
        // removeInstallStateUpdateListener can only unregister the latest one.
        installStateUpdatedListener = installState -> {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                sendUpdateStatus(InstallStatus.DOWNLOADED);
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                sendUpdateStatus(InstallStatus.INSTALLED);
            }
        };
        appUpdateManager.registerListener(installStateUpdatedListener);
        checkUpdate();
        return mutableLiveData;
    }

    public void sendUpdateStatus(int code) {
        mutableLiveData.postValue(code);
    }

    public void checkUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // An available update with either type allowed, or a developer-triggered update
            // already in progress, posts the AppUpdateInfo. A download finished earlier posts the
            // DOWNLOADED code instead. Any other state, or a failed task, posts nothing.
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE
                    && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)|| appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))) {
                   startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                  sendUpdateStatus(InstallStatus.DOWNLOADED);
            }
        });
    }

    public final void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
       mutableLiveData.postValue(appUpdateInfo);
    }

    public void removeInstallStateUpdateListener() {
        if (appUpdateManager != null&&installStateUpdatedListener!=null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }
}
