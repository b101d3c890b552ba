/*
 * Logs one fixed 0.2 L drink of water when launched from a widget with a "water" type extra, and
 * shows no screen content of its own. onCreate loads the user id, the stored water unit and the
 * database handle into fields. addWater then writes the entry locally, refreshes the widget, shows
 * a toast and, when online, posts the entry to the server. The callback in sendWaterToServer marks
 * the local row as synced with its server id and closes the activity. Each launch also records the
 * widget as the app's start source and sends a popup analytics event.
 */
package com.galridex.widget;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.ProfileData;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.utils.CardCommon;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class WidgetTransparentActivity extends AppCompatActivity {

    public String TAG="WidgetTransparentActivity";
    public Context context;
    public static final Calendar calendar = Calendar.getInstance();
    public String userId;
    public String userWaterUnitStr;
    public DatabaseHandler db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // This is read before addWater runs, because addWater compares it against "oz" and stores
        // it with the new entry.
        userWaterUnitStr=(String) CommonMethods.getPreferences(this,"waterUnit", 2);
        userId= ProfileData.getUserId(context);
        this.db = DatabaseHandler.getInstance(getApplicationContext());

        String type=getIntent().getStringExtra("type");

        // Only the "water" type triggers a log; any other value or a missing extra goes straight
        // to the analytics calls below.
        if("water".equalsIgnoreCase(type)){
            addWater();
        }

        CommonSharedPreferences.setAppStartFromValue(WidgetTransparentActivity.this, "app_start_from", "Widget");
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup",
                ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Widget", "LogWater", ""));

    }

    public final void addWater(){
        try {
            String defaultWaterUnitLiter="0.2 L";
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            String created_date=dateTimeFormat.format(new Date());
            String time=created_date.split(" ")[1];
            String date = created_date.split(" ")[0];

            String waterUnit = userWaterUnitStr;

            // Stripping the unit letter and the spaces turns "0.2 L" into "0.2", which parses to
            // 0.2 and scales to 200 mL.
            defaultWaterUnitLiter=defaultWaterUnitLiter.replace("L","");
            defaultWaterUnitLiter=defaultWaterUnitLiter.trim();

            float waterVal = Float.valueOf(defaultWaterUnitLiter);
            waterVal = waterVal * 1000;
            int amountInML = (int) waterVal;
            // number of 0.2 L glasses
            double waterQuantity = amountInML / 0.2 / 1000;
            if (waterQuantity == 1) {
                waterQuantity = 1;
            }

            // The unit only selects the message suffix string; the number in the message stays the
            // litre figure "0.2".
            String drinkMessage = "";
            if (userWaterUnitStr.equalsIgnoreCase("oz")) {
                drinkMessage = getString(R.string.you_drnk) + " " + defaultWaterUnitLiter + " " + getString(R.string.oz_watr_msg);
            } else {
                drinkMessage = getString(R.string.you_drnk) + " " + defaultWaterUnitLiter + " " + getString(R.string.ltr_watr_msg);
            }

            // Date and time are both cut from the same formatted current-time string, so the
            // stored date and timestamp agree. The returned id is the local row id that the server
            // reply is matched against later.
            long waterId=db.insertLogNewWaterData(getApplicationContext(),userId,amountInML,waterUnit,date,date+" "+time,waterQuantity,drinkMessage,"","");
            // The widget is refreshed whether or not the insert succeeded.
            CommonMethods.updateWidgetData(context);

            // A result of -1 is treated as a failed insert.
            if(waterId!=-1){
                Toast.makeText(context,"Water logged successfully.",Toast.LENGTH_SHORT).show();
                if(CommonMethods.isNetworkAvailable(WidgetTransparentActivity.this)) {
                    // The payload is a one-element array; status "new" and localWaterId let
                    // sendWaterToServer tie the server's reply back to this row.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("createdTime", created_date);
                    object.put("amountInMl", amountInML);
                    object.put("quantity", waterQuantity);
                    object.put("localWaterId", waterId);
                    object.put("date", date);
                    object.put("status","new");
                    jsonArray.put(object);
                    sendWaterToServer(jsonArray.toString(),date+" "+time);
                }

                // The log flag and reminder dismissal apply only when the entry's date matches the
                // string returned by getCurrentDate.
                if (date.equals(CommonMethods.getCurrentDate())) {
                    CardCommon.setLogFlag(this, 2);

                    //This will dismiss daily water reminder as water is logged
                    ReminderUtil.dismissWaterReminder(context);
                }
            }else{
                Toast.makeText(context,"Fail to log water.",Toast.LENGTH_SHORT).show();
            }

        }catch (Exception ex) {
            // Any exception, including JSON or number-parse errors, is only logged, so neither
            // toast is shown for it.
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Posts the JSON array string as the "data" query value for ADD_WATER. date is the "yyyy-MM-dd
     * HH:mm" string later passed to updateLoggedWater to locate rows. Both callbacks finish the
     * activity for ADD_WATER, so the screen closes once the server answers, whatever the outcome.
     */
    public final void sendWaterToServer(String jsonArray,final String date){
        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> queryMap = manager.getRequestQueryMap();
        queryMap.put("data", jsonArray);
        manager.request(getApplicationContext(), queryMap, REQUEST.ADD_WATER, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestS, Response response) {
                switch (requestS) {
                    case ADD_WATER:
                        AddEditLogResponse addLogResponse = (AddEditLogResponse) response.body();
                        // Rows are updated only for a non-null body with code 200; otherwise the
                        // local entries keep status "new".
                        if (addLogResponse != null && addLogResponse.getCode() == 200) {
                            ArrayList<AddEditLog> arrayList = addLogResponse.getData();
                            for (int i = 0; i < arrayList.size(); i++) {
                                AddEditLog addEditLog = arrayList.get(i);
                                //mark as synced and store the server water id
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("status", "old");
                                contentValues.put("waterLogId", addEditLog.getServerWaterId());
                                // Each item overwrites this preference, so after the loop it holds
                                // the last returned server id; parseInt needs that id to be a
                                // numeric string.
                                CommonMethods.saveIntPreferences(WidgetTransparentActivity.this, "currentWaterLogServerId", Integer.parseInt(addEditLog.getServerWaterId()));
                                // The local row is found by its local id together with the
                                // date-time string given to this method.
                                boolean success = db.updateLoggedWater(WidgetTransparentActivity.this, contentValues, addEditLog.getLocalWaterId(), date);
                                CommonMethods.printLog("d", TAG, success + " record(s) updated " + "with" + " water id = " + addEditLog.getLocalWaterId());
                            }
                        }
                        finish();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST requestS, Response response) {
                switch (requestS) {
                    case ADD_WATER:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });
    }



}
