/*
 * Reads the locally stored fasts, turns each one into a JSON object and sends them all, as one
 * JSON array string under "data", in a single ADD_FASTING request. uploadDataInBackground queues
 * uploadData on this instance's single-thread executor, so queued uploads run one after another
 * off the calling thread. uploadData can also be called directly, in which case it runs on the
 * caller's thread. The request callback writes an upload status back to the database through
 * updateUploadStatusFasting.
 */
package com.galridex.activities.fasting;

import android.content.Context;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.fasting.model.AddFastingResponse;
import com.galridex.activities.fasting.model.FastingModel;
import com.galridex.constants.CommonMethods;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FastingDataUpload {
    public ExecutorService executor;
    public Context mContext;

    public FastingDataUpload(Context context) {
        // One worker thread per instance keeps uploads from the same instance from overlapping.
        // Separate instances still have their own threads and can run at the same time.
        this.executor = Executors.newSingleThreadExecutor();
        this.mContext = context;
    }

    public void uploadDataInBackground() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uploadData();
            }
        });
    }


    public final void uploadData() {
        ArrayList<FastingModel> data = DatabaseHandler.getInstance(mContext).getFastingData();
        if (data != null) {
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            JSONArray dataArr = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                FastingModel model = data.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("durationText", model.getFastingHours());
                    // createdTime is treated as an epoch number and formatted. If parsing or
                    // formatting throws, the stored string is sent unchanged; for example, "abc"
                    // goes out as "abc".
                    try {
                        object.put("createdTime",
                                CommonMethods.getDateFromTimestamp(Long.parseLong(model.getCreatedTime()), "yyyy-MM-dd HH:mm:ss"));
                    } catch (Exception e) {
                        object.put("createdTime", model.getCreatedTime());
                    }
                    // Unlike createdTime, these dates have no fallback. Only a JSONException is
                    // caught below, so any other exception here leaves uploadData.
                    object.put("endDate",
                            CommonMethods.getDateFromTimestampTwo(model.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
                    object.put("startDate",
                            CommonMethods.getDateFromTimestampTwo(model.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                    object.put("fastTrackId", model.getFastTrackId());
                    object.put("logDate", model.getLogDate());
                    object.put("status", model.getUploadStatus());
                    object.put("title", "Fasting");
                    object.put("localId", model.getLocalId());
                    object.put("image", model.getImagePath());
                    // targetFastingHours and durationText both carry getFastingHours.
                    object.put("targetFastingHours", model.getFastingHours());
                    object.put("actualFastingHours", model.getActualFastHours());
                    object.put("localFoodId", model.getLocalFoodId());

                    dataArr.put(object);
                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }
            }
            // Skips the request when nothing was added, whether the list was empty or every entry
            // failed.
            if (dataArr.length() > 0) {
                params.put("data", dataArr.toString());
                // A successful response marks each fast it returns sent ("old") with its server id;
                // otherwise the fasts stay "new" and go with the next upload.
                NetworkManager.getInstance().request(mContext, params, REQUEST.ADD_FASTING, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        // Only a non-null, 2xx response with a body counts as accepted.
                        if (response != null && response.isSuccessful() && response.body() != null){
                            AddFastingResponse responseBody = (AddFastingResponse) response.body();
                            // Rows are updated by the localId the server echoes back, so a fast
                            // missing from the returned list keeps its current status.
                            for (FastingModel sent : responseBody.getData()) {
                                FastingModel model = new FastingModel();
                                model.setUploadStatus("old");
                                model.setServerId(sent.getServerId());
                                model.setLocalId(sent.getLocalId());
                                DatabaseHandler.getInstance(mContext).updateUploadStatusFasting(model);
                            }
                        } else {
                            FastingModel model = new FastingModel();
                            model.setUploadStatus("new");
                            model.setServerId("");
                            model.setLocalId(model.getLocalId());
                            DatabaseHandler.getInstance(mContext).updateUploadStatusFasting(model);
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        FastingModel model = new FastingModel();
                        model.setUploadStatus("new");
                        model.setServerId("");
                        model.setLocalId(model.getLocalId());
                        DatabaseHandler.getInstance(mContext).updateUploadStatusFasting(model);
                    }
                });
            }
        }
    }
}
