/*
 * Queues calorie-target and activity-factor uploads onto one background thread and sends each one
 * as a network request. addCalories and updateFactor wrap the matching call*Api method in a task
 * for the single-thread executor, so queued uploads run one at a time in the order they were
 * submitted. Each call*Api method fills a query map taken from NetworkManager with the user id
 * from ProfileData and fields of the FetchCaloriesData, then sends it under its own REQUEST code.
 */
package com.galridex.foodlogrevamp.backgroundtask;

import android.content.Context;

import com.galridex.foodlogrevamp.models.FetchCaloriesData;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class TargetDataUploadExecutor {

    public Context mContext;
    /**
     * With one worker thread, a later upload does not start building its map until the earlier
     * task has returned.
     */
    public ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    public TargetDataUploadExecutor(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns at once and reads the data object later on the worker thread, so changes made to it
     * after this call can show up in the upload.
     */
    public void addCalories(FetchCaloriesData fetchCaloriesData) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                callAddCaloriesApi(fetchCaloriesData);
            }
        });
    }

    public void updateFactor(FetchCaloriesData fetchCaloriesData) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                callUpdateFactorApi(fetchCaloriesData);
            }
        });
    }

    /**
     * When called directly rather than through updateFactor, it runs on the caller's thread
     * instead of the executor.
     */
    public final void callUpdateFactorApi(FetchCaloriesData fetchCaloriesData) {
        Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
        // An exception while filling the map stops filling at that key, and the request below is
        // still sent with only the keys added so far.
        try {
            requestMap.put("galridexUserId", ProfileData.getUserId(mContext));
            requestMap.put("activityFactor", fetchCaloriesData.getActivityFactor());
            requestMap.put("deduction", fetchCaloriesData.getDeduction());
            requestMap.put("type", fetchCaloriesData.getType());
        } catch (Exception e) {
        }

        NetworkManager.getInstance().request(mContext, requestMap, REQUEST.UPDATE_FACTOR, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {
            }

            @Override
            public void onFailure(REQUEST requestCode, Response response) {
            }
        });
    }

    /**
     * When called directly rather than through addCalories, it runs on the caller's thread instead
     * of the executor.
     */
    public final void callAddCaloriesApi(FetchCaloriesData fetchCaloriesData) {
        Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
        try {
                requestMap.put("galridexUserId", ProfileData.getUserId(mContext));
                // Each value arrives as a String and is parsed to int. A null or non-numeric value
                // such as "12.5" throws NumberFormatException, which leaves out this key and every
                // later one, yet the request is still sent.
                requestMap.put("carbs",Integer.parseInt(fetchCaloriesData.getCarbs()));
                requestMap.put("protein",Integer.parseInt(fetchCaloriesData.getProtein()));
                requestMap.put("fat",Integer.parseInt(fetchCaloriesData.getFat()));
                requestMap.put("breakfast", Integer.parseInt(fetchCaloriesData.getBreakfast()));
                requestMap.put("lunch", Integer.parseInt(fetchCaloriesData.getLunch()));
                requestMap.put("snacks", Integer.parseInt(fetchCaloriesData.getSnacks()));
                requestMap.put("dinner", Integer.parseInt(fetchCaloriesData.getDinner()));
                requestMap.put("usercalories", Integer.parseInt(fetchCaloriesData.getUsercalories()));

        } catch (Exception e) {
        }

        NetworkManager.getInstance().request(mContext, requestMap, REQUEST.ADD_CALORIES, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {

            }

            @Override
            public void onFailure(REQUEST requestCode, Response response) {

            }
        });
    }
}
