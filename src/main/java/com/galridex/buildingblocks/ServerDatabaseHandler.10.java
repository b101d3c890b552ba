package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.models.heart_rate.HeartRateDataV1;
import com.network.NetworkManager;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDatabaseHandler extends SQLiteOpenHelper {
    public final String TAG = getClass().getSimpleName();
    public final Context context;


    /**
     * Inner, non-static task. It needs the enclosing handler for context and TAG.
     */
    public class SendHeartRateServerTask extends AsyncTask<String, Void, String> {
        public final String mFrom;
        public ArrayList arrayList;

        public SendHeartRateServerTask(String from) {
            mFrom = from;
        }

        @Override
        public String doInBackground(String... strings) {
            //Get Request Info From DataBase
            final DatabaseHandler db = DatabaseHandler.getInstance(context);
            // arrayList is filled here on the background thread and read in onPostExecute on the
            // main thread.
            arrayList = db.getHeartRateGroupsData(context);

            CommonMethods.printLog("e", TAG, "  heart rate groups arrayList : " + new Gson().toJson(arrayList));
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            // The groups are queued as a request parameter and written to file only when there is
            // at least one group and the network is up.
            if (arrayList.size() > 0 && CommonMethods.isNetworkAvailable(context)) {
                NetworkManager.getInstance().getRequestQueryMap().put("groups", new Gson().toJson(arrayList));
                CommonMethods.writeToFile(context, new Gson().toJson(arrayList), "table_heart_rate_activity");
            }

        }
    }


    /**
     * Saves one heart-rate record given as the first execute argument, then asks the UI to reload.
     */
    public class SaveHeartRateFromServerTaskV1 extends AsyncTask<Object, Void, String> {
        public HeartRateDataV1 heartRateData;

        @Override
        public String doInBackground(Object... objects) {
            // The first argument must be a HeartRateDataV1, or the cast throws.
            heartRateData = (HeartRateDataV1) objects[0];
            saveHeartData(heartRateData);
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            // The reload broadcast is sent after every save, with no check of the save result.
            Intent intent = new Intent("RELOAD_HEART_RATE_UI");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Collects all water logs with status "new" into a JSON array and hands them to the water
     * upload when the device is online.
     */
    public class FetchSendWaterToServerTaskData extends AsyncTask<String, String, FetchDataPOJO> {

        @Override
        public FetchDataPOJO doInBackground(String... params) {
            // params[0] is required and must be non-null, since it is compared with
            // equalsIgnoreCase.
            String from = params[0];
            FetchDataPOJO fetchDataPOJO = null;
            Cursor cursor = null;

            try {
                SQLiteDatabase db = getReadableDatabase();

                // Columns are read by position (0 local id, 1 waterLogId, 3 amount, 5 date, 6
                // createdTime, 7 quantity), so any change to the column order of table_log_water
                // changes the payload.
                cursor = db.query("table_log_water", null, "status=?", new String[]{"new"}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    JSONArray jsonArray = new JSONArray();
                    do {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("createdTime", cursor.getString(6));
                        jsonObject.put("amountInMl", cursor.getInt(3));
                        jsonObject.put("quantity", cursor.getInt(7));
                        jsonObject.put("localWaterId", cursor.getInt(0));
                        jsonObject.put("waterLogId", cursor.getInt(1));
                        jsonObject.put("date", cursor.getString(5));
                        jsonObject.put("status", "new");


                        jsonArray.put(jsonObject);
                    }
                    while (cursor.moveToNext());

                    fetchDataPOJO = new FetchDataPOJO();
                    fetchDataPOJO.arr_json = jsonArray.toString();
                    fetchDataPOJO.from = from;
                } else {
                    // With no "new" water rows, the target is sent instead, except when called
                    // from "home" (case-insensitive), where nothing further happens.
                    if (!from.equalsIgnoreCase("home")) {
                        sendTargetToServer();
                    }
                }

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                // An error while reading takes the same path as an empty result, and a null result
                // is returned.
                if (!from.equalsIgnoreCase("home")) {
                    sendTargetToServer();
                }
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
            return fetchDataPOJO;
        }

        @Override
        public void onPostExecute(FetchDataPOJO fetchDataPOJO) {
            super.onPostExecute(fetchDataPOJO);

            // A null result means there was nothing to send or the read failed. With rows but no
            // network, the download is stopped rather than retried.
            if (fetchDataPOJO != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    sendWaterToServerTask(fetchDataPOJO.arr_json, fetchDataPOJO.from);
                } else {
                    stopDownload();
                }
            }
        }
    }

    /**
     * Builds the upload payload from "new" rows of table_phone_activity. actGpsUpload selects
     * phone-logged rows (true) or all other sources (false).
     */
    public class FetchSendManualActivityToServerData extends AsyncTask<String, String, FetchDataPOJO> {
        public String from;
        public long local_actid = -1;
        public boolean flagActivityUpload = false;
        public boolean actGpsUpload;

        public FetchSendManualActivityToServerData(boolean actGpsUpload) {
            this.actGpsUpload = actGpsUpload;
        }

        @Override
        public FetchDataPOJO doInBackground(String... params) {
            from = params[0];
            FetchDataPOJO fetchDataPOJO = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getReadableDatabase();

                if (!actGpsUpload) {
                    cursor = db.query("table_phone_activity", null, "status=? AND logFrom !=?", new String[]{"new", "phone"}, null, null, null, null);
                    // This flag records which query ran; onPostExecute uses it to pick the
                    // follow-up upload.
                    flagActivityUpload = true;
                } else {
                    // Phone-logged rows are fetched one at a time (limit "1"), so the payload and
                    // the localActivityId passed on hold exactly one activity; the non-phone query
                    // above has no limit.
                    cursor = db.query("table_phone_activity", null, "status=? AND logFrom =?", new String[]{"new", "phone"}, null, null, null, "1");
                    flagActivityUpload = false;
                }

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject;
                    do {
                        jsonObject = new JSONObject();

                        // Both server id fields are left out when the stored activityId is "0".
                        if (!cursor.getString(cursor.getColumnIndex("activityId")).equalsIgnoreCase("0")) {
                            jsonObject.put("activityId", cursor.getString(cursor.getColumnIndex("activityId")));
                            jsonObject.put("serverActivityId", cursor.getString(cursor.getColumnIndex("activityId")));
                        }

                        jsonObject.put("localActivityId", cursor.getString(cursor.getColumnIndex("l_activityId")));
                        jsonObject.put("activityTypeName", cursor.getString(cursor.getColumnIndex("activityName")));
                        jsonObject.put("date", cursor.getString(cursor.getColumnIndex("logDate")));
                        jsonObject.put("createdTime", cursor.getString(cursor.getColumnIndex("createdTime")));
                        jsonObject.put("startTime", cursor.getString(cursor.getColumnIndex("startTime")));
                        jsonObject.put("endTime", cursor.getString(cursor.getColumnIndex("endTime")));
                        jsonObject.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
                        jsonObject.put("durationSec", cursor.getString(cursor.getColumnIndex("durationSec")));
                        jsonObject.put("heartData", cursor.getString(cursor.getColumnIndex("heartData")));
                        jsonObject.put("intensity", cursor.getString(cursor.getColumnIndex("intensity")));
                        jsonObject.put("calories", cursor.getString(cursor.getColumnIndex("caloriesBurnt")));
                        jsonObject.put("status", "new");
                        jsonObject.put("logFrom", cursor.getString(cursor.getColumnIndex("logFrom")));
                        // For pose-detection rows an empty heartData is not sent; for other rows
                        // the stored value is put as is, and org.json drops the key when that
                        // value is null.
                        if("playposedetection".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("logFrom")))){
                            String heartData = cursor.getString(cursor.getColumnIndex("heartData"));
                            if(!TextUtils.isEmpty(heartData)){
                                jsonObject.put("heartData", heartData);
                            }
                        }else{
                            jsonObject.put("heartData", cursor.getString(cursor.getColumnIndex("heartData")));
                        }

                        jsonObject.put("gpsJson", cursor.getString(cursor.getColumnIndex("gpsData")));
                        jsonObject.put("derivedJson", cursor.getString(cursor.getColumnIndex("derivedData")));
                        jsonObject.put("simplifiedData", cursor.getString(cursor.getColumnIndex("simplifiedData")));
                        jsonObject.put("distance", cursor.getString(cursor.getColumnIndex("distance")));
                        jsonObject.put("steps", cursor.getString(cursor.getColumnIndex("steps")));
                        jsonObject.put("unit", cursor.getString(cursor.getColumnIndex("unit")));

                        // Screen navigation details, sent as jsonData
                        JSONObject jsonObjectZ = new JSONObject();
                        jsonObjectZ.put("screenNumber", cursor.getString(cursor.getColumnIndex("FSN")));
                        jsonObjectZ.put("subScreenNumber", cursor.getString(cursor.getColumnIndex("FSSN")));
                        jsonObjectZ.put("additionalValue", cursor.getString(cursor.getColumnIndex("additionalId")));
                        jsonObjectZ.put("navigationType", cursor.getString(cursor.getColumnIndex("navigationType")));

                        // Pose-detection rows also send pointData, when non-empty, and the raw
                        // activityImage value as activityImageUrl; the image block below may then
                        // replace that URL.
                        if ("playposedetection".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("logFrom")))) {
                            String pointData = cursor.getString(cursor.getColumnIndex("pointData"));
                            if (!TextUtils.isEmpty(pointData)) {
                                jsonObject.put("pointData", pointData);
                            }
                            jsonObject.put("activityImageUrl", cursor.getString(cursor.getColumnIndex("activityImage")));
                        }

                        jsonObject.put("jsonData", jsonObjectZ.toString());
                        // A local path is sent as a full-quality JPEG in Base64 with line breaks
                        // removed. An http or https value is sent only as activityImageUrl. A path
                        // whose file cannot be decoded adds no image field.
                        if (cursor.getString(cursor.getColumnIndex("activityImage")) != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex("activityImage")));

                            if (bitmap != null && !cursor.getString(cursor.getColumnIndex("activityImage")).equals("") && !cursor.getString(cursor.getColumnIndex("activityImage")).contains("https://") && !cursor.getString(cursor.getColumnIndex("activityImage")).contains("http://")) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] b = baos.toByteArray();
                                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                encodedImage.replaceAll("\n", "");
                                jsonObject.put("activityImage", encodedImage.replaceAll("\\n", ""));
                            } else if (cursor.getString(cursor.getColumnIndex("activityImage")).contains("https://") || cursor.getString(cursor.getColumnIndex("activityImage")).contains("http://")) {
                                jsonObject.put("activityImageUrl", cursor.getString(cursor.getColumnIndex("activityImage")));
                            }
                        }

                        jsonArray.put(jsonObject);
                    }
                    while (cursor.moveToNext());

                    fetchDataPOJO = new FetchDataPOJO();
                    fetchDataPOJO.arr_json = jsonArray.toString();
                    fetchDataPOJO.from = from;
                    // obj keeps only the last row built in the loop, so the localActivityId read
                    // from it later belongs to that row alone; with the phone query it is the only
                    // row.
                    fetchDataPOJO.obj = jsonObject;
                }

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
            return fetchDataPOJO;
        }

        @Override
        public void onPostExecute(FetchDataPOJO fetchDataPOJO) {
            super.onPostExecute(fetchDataPOJO);

            if (fetchDataPOJO != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    SQLiteDatabase db = getReadableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", "inProgress");
                    try {
                        sendManualActivityToServerTaskA(fetchDataPOJO.arr_json, fetchDataPOJO.from, fetchDataPOJO.obj.getString("localActivityId"), flagActivityUpload);
                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else {
                    stopDownload();
                }
            } else {
                // An empty or failed non-phone pass starts another upload pass. After a phone
                // pass, another pass starts only while a phone row with status "new" is still
                // stored.
                if (flagActivityUpload) {
                    try {
                        sendManualActivityToServer("Home", true);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                } else {
                    try {
                        SQLiteDatabase db = getReadableDatabase();
                        Cursor cursor = db.query("table_phone_activity", null, "status=? AND logFrom =?", new String[]{"new", "phone"}, null, null, null, "1");
                        boolean hasPending = cursor.getCount() > 0;
                        cursor.close();
                        if (hasPending) {
                            sendManualActivityToServer("Home", true);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }
        }
    }

    public class UploadAsync extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            CommonMethods.printLog("e", TAG, "UploadAsync");
            // Runs synchronously on the background thread, with false as its only argument.
            sendDailyTotalActivityToServer(false);
            return null;
        }
    }




    public class DownloadOldDataFromServer extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            try {
                // The steps run in this order. An exception in any step skips the steps after it
                // and is only logged.
                getMaxServerId();
                getCurrentId();
                initDaysAndStartWaterSync();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            return null;
        }
    }

    /**
     * Carries a built payload from doInBackground to onPostExecute. obj is set only by the
     * manual-activity fetch.
     */
    public class FetchDataPOJO {
        public JSONObject obj;
        public String from;
        public String arr_json;
    }

}
