/*
 * Runs as a WorkManager job that picks a temperature source by whether the device is an InxFit
 * tracker, starts that request, and returns success with a fixed message whatever the request
 * produced. The worker passes itself in as the callback, so BLE results come back through complete
 * and are handed to CommandResponseReadingForLite, again with this worker as the callback.
 */
package com.galridex.workmanager;

import android.content.Context;
import android.location.Location;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.branoza.bluetoothplugin.ble.CommandResponseReadingForLite;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.GalridexLocationListener;

/**
 * Fetches the latest temperature, from the tracker weather API or from OpenWeather.
 */
public class WeatherWorker extends Worker implements BleCallback, GalridexLocationListener
{
    public final Context mContext;
    /**
     * Key under which the output Data stores the finish message.
     */
    public final String WORK_RESULT = "work_result";

    public WeatherWorker(Context context, WorkerParameters workerParams)
    {
        super(context, workerParams);
        mContext = context;


    }

    @Override
    public Result doWork()
    {
        // The tracker path registers this worker both as BLE callback and as location listener.
        if (CommonMethods.isInxFitTracker(mContext))
            CommonApiCalls.getLatestTemperatureApiWeather(mContext,true,this,this);
        else
            CommonApiCalls.getLatestTemperatureFromOpenWeather(mContext,true,this);

        // Nothing from the temperature request is checked before this output is built.
        Data data = new Data.Builder().putString(WORK_RESULT, "Jobs Finished").build();
        return Result.success(data);
    }

    @Override
    public void complete(int callbackId, final Object callbackData) {
        try {

            // Data of another type throws ClassCastException, which the catch below logs; null
            // passes the cast and is skipped.
            final HandlerBleDataResult bleCommandResponse = (HandlerBleDataResult) callbackData;

            if (bleCommandResponse != null)
                CommandResponseReadingForLite.readResponse(getApplicationContext(), bleCommandResponse.data, bleCommandResponse,this);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }
    }

    /**
     * Location updates are accepted but have no effect.
     */
    @Override
    public void onLocationChanged(Location location)
    {
    }
}
