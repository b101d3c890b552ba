/*
 * A process-wide singleton that carries a download percentage from any thread to its observers
 * through one shared MediatorLiveData.
 */
package com.galridex.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class LiveDataHelper {
    private MediatorLiveData downloadPercent = new MediatorLiveData();
    private static LiveDataHelper liveDataHelper;

    private LiveDataHelper() {
    }

    /**
     * Synchronized so that threads racing on the first call still share a single instance.
     */
    public synchronized static LiveDataHelper getInstance(){
        if(liveDataHelper == null) {
            liveDataHelper = new LiveDataHelper();
        }
        return liveDataHelper;
    }

    /**
     * postValue may be called off the main thread. Several posts made before the main thread runs
     * can collapse into the last value.
     */
    public void updateDownloadPer(int percentage){
        downloadPercent.postValue(percentage);
    }

    /**
     * Returned with a raw type; observers receive the Integer values that were posted.
     */
    public LiveData observePercentage(){
        return downloadPercent;
    }
}
