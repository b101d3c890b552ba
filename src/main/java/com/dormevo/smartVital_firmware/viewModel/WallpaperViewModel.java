/*
 * Fetches wallpaper cards for the stored firmware version and publishes them through a LiveData.
 * If the network check fails, it only shows a toast and returns the LiveData unchanged. Otherwise
 * the request runs asynchronously and the cards arrive later through postValue.
 */
package com.dormevo.smartVital_firmware.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class WallpaperViewModel extends AndroidViewModel {

    public MutableLiveData mutableLiveData = new MutableLiveData<>();

    public WallpaperViewModel(@NonNull Application application) {
        super(application);
    }


    public MutableLiveData getMutableLiveData() {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            // Sends the firmware version read from preferences as the fwVersion query parameter,
            // so the results depend on that stored value.
            params.put("fwVersion", (String) CommonMethods.getPreferences(getApplication(), "firmwareVersion", 2));
            NetworkManager.getInstance().request(getApplication().getApplicationContext(), params, REQUEST.FETCH_WALLPAPERS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchHealthStoreComponentsResponse wallpaperResponse = (FetchHealthStoreComponentsResponse) response.body();
                    // A null body posts nothing, and the failure callback posts nothing either.
                    // Observers receive a value only from a successful response that has a body.
                    if (response.body() != null) {
                        mutableLiveData.postValue((ArrayList) wallpaperResponse.getData().getCards());
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                }
            });


        } else {
            CommonMethods.shortToast(getApplication(), getApplication().getString(R.string.no_Internet_connection));
        }

        return mutableLiveData;
    }

}
