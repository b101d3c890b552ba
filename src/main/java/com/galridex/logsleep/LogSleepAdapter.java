/*
 * Shows one day's sleep logs from a JSON array as list rows, with slept and awake times in the
 * device's 12- or 24-hour style and durations formatted by UnitDuration. Each row has a context
 * menu for edit and delete, and rows whose status is "new" also show a sync button. Edit and
 * delete act on the entry at LogSleepActivity.selectedPosition, not on the row that opened the
 * menu, so that value must be set before a menu item fires. Delete calls
 * CommonMethods.DeleteActivity and then reloads the rows from the database for the day in
 * mCalendar. Sync posts one entry as an ADD_SLEEP request, and a 200 reply marks the local record
 * "old" and stores its server id.
 */
package com.galridex.logsleep;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.UnitDuration;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LogSleepAdapter extends BaseAdapter implements View.OnCreateContextMenuListener {

    /**
     * Used to inflate rows, read strings and show toasts. handleEdit also casts it to
     * LogSleepActivity.
     */
    public Context context;
    /**
     * Each entry is expected to carry sleptTime, awakeTime, duration, status, l_sleepLogId,
     * sleepLogId, logDate, createdTime and rating.
     */
    public JSONArray arrData;
    public DatabaseHandler dbHandler;
    /**
     * The day being shown. UpdateToDB formats it as yyyy-MM-dd to query the database again.
     */
    public Calendar mCalendar;

    public LogSleepAdapter(Context context, String sleepLogsJson, Calendar selectedDate) {


        // If the JSON does not parse, arrData, dbHandler and mCalendar all stay null. The list
        // then shows no rows and UpdateToDB skips its reload.
        try {
            this.context = context;
            arrData = new JSONArray(sleepLogsJson);
            dbHandler = DatabaseHandler.getInstance(context.getApplicationContext());
            mCalendar = selectedDate;
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public int getCount() {
        // Calling length() on a null array throws, and the catch turns that into a count of 0.
        int count = 0;
        try {
            count = arrData.length();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return count;
    }

    @Override
    public JSONObject getItem(int position) {
        // Returns null for a bad position. The edit and delete handlers then fail inside their own
        // try blocks and do nothing.
        JSONObject obj = null;
        try{
            obj = arrData.getJSONObject(position);
        }catch (JSONException e){
            CommonMethods.printStackTrace(e);
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // Each new row gets a ViewHolder in its tag, so a recycled row skips the findViewById
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.log_sleep_row_layout, null, false);

                viewHolder = new ViewHolder();
                viewHolder.lblWater = (TextView) convertView.findViewById(R.id.lblWater);
                viewHolder.lblLoggedAt = (TextView) convertView.findViewById(R.id.lblLoggedAt);
                viewHolder.lblTotalSleep = (TextView) convertView.findViewById(R.id.lblTotalSleep);

                viewHolder.txtSlept = (TextView) convertView.findViewById(R.id.txtSlept);
                viewHolder.txtWakeUp = (TextView) convertView.findViewById(R.id.txtWakeUp);
                viewHolder.txtTotalSleep = (TextView) convertView.findViewById(R.id.txtTotalSleep);
                viewHolder.txtSync = (TextView) convertView.findViewById(R.id.txtSync);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            JSONObject object = arrData.getJSONObject(position);

            String sleptTime = object.getString("sleptTime");
            String wakeUpTime = object.getString("awakeTime");

            // Times are expected as a date part, a space, then a time. Element 1 is the time, so
            // "22:30" becomes "22:30:00" while "22:30:15" is kept as it is. With no space, reading
            // element 1 throws and the outer catch leaves the row partly filled.
            String[] sleptTimeArray = sleptTime.split(" ");
            String[] wakeUpTimeArray = wakeUpTime.split(" ");

            // Times without seconds (HH:mm) get ":00" appended
            String sleptTimeString = (sleptTimeArray[1].length() <= 5) ? (sleptTimeArray[1] + ":00") : sleptTimeArray[1];
            String wakeUpTimeString = (wakeUpTimeArray[1].length() <= 5) ? (wakeUpTimeArray[1] + ":00") : wakeUpTimeArray[1];


            // The duration is stored as a string of digits. If it is not numeric, parseInt throws
            // and the row stops being filled at this point.
            viewHolder.txtTotalSleep.setText(UnitDuration.getDisplayDuration(Integer.parseInt(object.getString("duration"))));

            String sleptFormattedTime = CommonMethods.convert24To12hrFormat(sleptTimeString);
            String wakeUpFormattedTime = CommonMethods.convert24To12hrFormat(wakeUpTimeString);

            if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                viewHolder.txtSlept.setText(sleptFormattedTime);
                viewHolder.txtWakeUp.setText(wakeUpFormattedTime);
            }else{
                // parse(String) reads only as much text as the pattern needs, so the ":00" seconds
                // are ignored. For example, "07:05:00" is shown as "07:05".
                SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                Date dateFormattedSleepTime = inputFormat.parse(sleptTimeString);
                String outputSleepTime = outputFormat.format(dateFormattedSleepTime);
                viewHolder.txtSlept.setText(outputSleepTime);

                Date dateFormattedSleepTime2 = inputFormat.parse(wakeUpTimeString);
                String outputSleepTime2 = outputFormat.format(dateFormattedSleepTime2);
                viewHolder.txtWakeUp.setText(outputSleepTime2);
            }


            // A status of "new" marks a log not yet sent to the server, so the sync button shows
            // only for those rows.
            if (object.getString("status").equalsIgnoreCase("new")) {
                viewHolder.txtSync.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtSync.setVisibility(View.GONE);
            }
            // The listener is set again on every bind and reads arrData when clicked. A click
            // after a reload therefore sends whatever entry now sits at that position.
            viewHolder.txtSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject object = arrData.getJSONObject(position);
                        syncLog(object);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            });
            // Every row sends its context menu to this adapter, and the menu does not record which
            // row asked for it.
            convertView.setOnCreateContextMenuListener(this);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


        return convertView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.chsse_action);
        // Ids 101 and 102 must match the cases in mMenuItemClickListener.
        MenuItem menu_edit_item = menu.add(0, 101, 0, R.string.edit_str);
        menu_edit_item.setOnMenuItemClickListener(mMenuItemClickListener);

        MenuItem menu_delete_item = menu.add(0, 102, 0, context.getString(R.string.delete));
        menu_delete_item.setOnMenuItemClickListener(mMenuItemClickListener);
    }

    /**
     * Returning false lets the click go on to the host's normal context-item handling.
     */
    public final MenuItem.OnMenuItemClickListener mMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // 101 = edit, 102 = delete (ids set in onCreateContextMenu)
            int selectedItem = item.getItemId();
            switch (selectedItem) {
                case 101:
                    handleEdit();
                    break;
                case 102:
                    // Delete needs a network connection, but edit does not.
                    if (CommonMethods.isNetworkAvailable(context)) {
                        handleDelete();
                    } else {
                        Toast.makeText(context, R.string.no_sleep_mmsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    };

    public final void handleEdit() {
        try {


            JSONObject object = getItem(LogSleepActivity.selectedPosition);

            // Each getString throws if its key is missing, so the edit view opens only when all
            // eight keys are present.
            String sdef_id = object.getString("l_sleepLogId");
            String c_date = object.getString("sleepLogId");
            String date = object.getString("logDate");
            String created_time = object.getString("createdTime");
            String start_time = object.getString("sleptTime");
            String end_time = object.getString("awakeTime");
            String duration = object.getString("duration");
            String rating = object.getString("rating");

            // The edit view is opened only when this adapter lives in a LogSleepActivity; in any
            // other host, edit does nothing.
            if (context instanceof LogSleepActivity) {
                ((LogSleepActivity) context).editView(sdef_id, c_date, start_time, end_time, rating);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }
    }

    public final void handleDelete() {
        try {


            JSONObject object = getItem(LogSleepActivity.selectedPosition);

            String l_sleepId = object.getString("l_sleepLogId");
            String activityId = object.getString("sleepLogId");

            // The model names the sleep entry by its local id and its server id.
            FeedsModel model = new FeedsModel();
            model.setL_activityId(l_sleepId);
            model.setActivityId(activityId);
            model.setActivityType("sleep");


            CommonMethods.DeleteActivity(model, context, "");

            // The list is reloaded straight after DeleteActivity returns.
            UpdateToDB();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void UpdateToDB() {
        // The removal toast is shown before the reload and whether or not the reload works.
        Toast.makeText(context, R.string.lg_lspe_remvf, Toast.LENGTH_SHORT).show();
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context.getApplicationContext());
        SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // With no day set, the list is neither reloaded nor told to redraw.
        if (mCalendar != null) {
            String logDate = dbDateFormat.format(mCalendar.getTime());
            String sleepAgainst = dbHandler.getLoggedSleepAgainstLogDate(logDate);

            try {
                // If the query result does not parse, arrData keeps its old rows, but the redraw
                // still happens.
                arrData = new JSONArray(sleepAgainst);
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only the txt fields are updated in getView; the lbl fields are looked up but not changed
     * there.
     */
    public class ViewHolder {
        public TextView lblWater, txtSlept, txtWakeUp, lblTotalSleep, txtTotalSleep, lblLoggedAt, txtSync;
    }

    /**
     * Wraps a single entry in an array and renames logDate to date and l_sleepLogId to
     * localSleepId. The status is sent as "new".
     */
    public final void syncLog(JSONObject object) {
        try {
            JSONArray finalData = new JSONArray();
            JSONObject nfobj = new JSONObject();
            nfobj.put("status", "new");
            nfobj.put("awakeTime", object.getString("awakeTime"));
            nfobj.put("sleptTime", object.getString("sleptTime"));
            nfobj.put("createdTime", object.getString("createdTime"));
            nfobj.put("date", object.getString("logDate"));
            nfobj.put("localSleepId", object.getString("l_sleepLogId"));
            nfobj.put("duration", object.getString("duration"));
            nfobj.put("rating", object.getString("rating"));
            finalData.put(nfobj);

            sendSleepToServerTask(finalData.toString());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }


    public final void sendSleepToServerTask(String jsonData) {


        // The dialog is shown before the request starts and is closed in both callbacks if it is
        // still showing.
        final ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(context.getString(R.string.progressMessage));
        progressDialog.show();


        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        // The whole JSON array goes as one string under the "data" key.
        map.put("data", jsonData);

        NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.ADD_SLEEP, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {


                try {
                    AddSleepResponse mResponse = (AddSleepResponse) response.body();
                    // Only code 200 updates storage. Each returned entry marks its local record
                    // "old" and saves its server id there.
                    if (mResponse.getCode() == 200) {
                        for (AddSleepData data : mResponse.getData()) {
                            ContentValues mCv = new ContentValues();
                            mCv.put("status", "old");
                            mCv.put("sleepLogId", data.getServerSleepId());
                            // The preference is overwritten on every pass, so the last entry's id
                            // is the one kept. A non-numeric id throws here, and the entries after
                            // it are skipped.
                            CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", Integer.parseInt(data.getServerSleepId()));
                            dbHandler.updateLoggedSleep(context, mCv, data.getLocalSleepId());
                            // The database handler is closed after each update inside the loop.
                            dbHandler.close();

                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();


            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }
}
