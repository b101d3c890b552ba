/*
 * Backs a list of logged activities held as a JSON array. Each row shows an icon, a time, a
 * picture and a description built from duration, calories, intensity and source, and a long press
 * opens an edit-or-delete dialog. The dialog stores the row in selectedPos, which handleEdit and
 * handleDelete then read, so they must run after showDialog. Deleting goes through CommonMethods,
 * then UpdateToDB reloads the rows for the date in calendar from DatabaseHandler. syncLog turns
 * one row into a one-element JSON array, and sendManualActivityToServerTaskA posts it, marks
 * returned rows as synced and asks LogNewActionActivity to rebind.
 */
package com.galridex.logactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.BroadcastReceiverHelper;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitDuration;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LogActivityAdapter extends BaseAdapter {

    /**
     * Row source for every adapter method; UpdateToDB replaces it wholesale with the rows for the
     * current date.
     */
    public JSONArray arrData;
    public Context context;
    public LayoutInflater mInflater;
    public DatabaseHandler db;
    /**
     * Index of the row whose dialog was opened last; -1 until showDialog runs, and handleEdit and
     * handleDelete read it.
     */
    public int selectedPos = -1;
    public Activity activity;
    /**
     * Created on the first sync only and reused on every later sync.
     */
    public ProgressDialog dialog;
    /**
     * Date whose rows are shown; UpdateToDB and the sync success path both read it to reload the
     * list.
     */
    public Calendar calendar;

    public LogActivityAdapter(Context context, String strActivities, Activity activity, Calendar calendar) {
        try {
            this.context = context;
            // If strActivities is not a valid JSON array, this throws and the remaining fields
            // stay null, leaving arrData null.
            arrData = new JSONArray(strActivities);
            this.activity = activity;
            db = DatabaseHandler.getInstance(context.getApplicationContext());
            mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.calendar = calendar;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public int getCount() {
        int iCount = 0;
        try {
            // A null arrData throws here, and the catch makes the list report zero rows instead of
            // crashing.
            iCount = arrData.length();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return iCount;
    }

    @Override
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;
        try {
            // An out-of-range position or a non-object entry is logged, and null is returned to
            // the caller.
            jsonObject = arrData.getJSONObject(position);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView txtDesc1, txtDesc2, txtTime, txtSync, txtStartTimeHidden, txtDurationHidden;
        public ImageView imgActivityIcon, imgActivity;
        public LinearLayout lnlRow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder holder = null;
        try {
            // Only freshly inflated rows get their views looked up and their fonts set; recycled
            // rows reuse the holder stored in the tag.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.log_activity_row_layout, parent, false);
                holder = new ViewHolder();
                holder.txtDesc1 = rowView.findViewById(R.id.txtDesc1);
                holder.txtDesc2 = rowView.findViewById(R.id.txtDesc2);
                holder.txtTime = rowView.findViewById(R.id.txtTime);
                holder.txtSync = rowView.findViewById(R.id.txtSync);
                holder.txtStartTimeHidden = rowView.findViewById(R.id.txtStartTimeHidden);
                holder.txtDurationHidden = rowView.findViewById(R.id.txtDurationHidden);
                holder.imgActivityIcon = rowView.findViewById(R.id.imgActivityIcon);
                holder.imgActivity = rowView.findViewById(R.id.imgActivity);
                holder.lnlRow = rowView.findViewById(R.id.lnlRow);

                CommonMethods.setCustomFontLight(context, holder.txtDesc1);
                CommonMethods.setCustomFontLight(context, holder.txtDesc2);
                CommonMethods.setCustomFontLight(context, holder.txtTime);
                CommonMethods.setCustomFontLight(context, holder.txtSync);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            final JSONObject jsonObject = arrData.getJSONObject(position);
            String activityName = jsonObject.getString("activityName");
            // Matching is exact and case-sensitive. Meditation reuses the yoga icon, and names not
            // listed leave the icon unchanged.
            switch (activityName) {
                case "Walk":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_walk);
                    break;
                case "Stairs":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_stairs);
                    break;
                case "Run":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_run);
                    break;
                case "Weights":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_weights);
                    break;
                case "Cross Train":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_crosstrain);
                    break;
                case "Hike":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_hike);
                    break;
                case "Cycling":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_cycling);
                    break;
                case "Cricket":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_cricket);
                    break;
                case "Elliptical":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_elliptical);
                    break;
                case "Yoga":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_yoga);
                    break;
                case "Meditation":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_yoga);
                    break;
                case "Tennis":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_tennis);
                    break;
                case "Dance":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_dance);
                    break;
                case "Football":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_football);
                    break;
                case "Jump Rope":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_jumprope);
                    break;
                case "Spinning":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_spinning);
                    break;
                case "Other":
                    holder.imgActivityIcon.setImageResource(R.drawable.ic_other);
                    break;


            }
            String displayText = jsonObject.getString("displayText");
            // Rows logged from the band or from RunGps get a delete-only dialog.
            boolean isBandActivity = jsonObject.getString("logFrom").equalsIgnoreCase("band")
                    || jsonObject.getString("logFrom").equalsIgnoreCase("RunGps");

            holder.txtTime.setText(UnitDateTime.getDisplayTime(context, jsonObject.getString("createdTime")));
            // Long press on the row opens the edit/delete options
            holder.lnlRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showDialog(position, displayText, isBandActivity);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

            String activityImage = jsonObject.optString("activityImage");
            // Requests the large image variant by turning every "s_" or "m_" into "l_", so
            // "s_pic.jpg" becomes "l_pic.jpg".
            String oldURL = activityImage.replace("s_", "l_").replace("m_", "l_");
            try {
                if (TextUtils.isEmpty(oldURL)) {
                    // With no image URL, meditation rows fall back to a bundled picture.
                    if (jsonObject.getString("activityName").toLowerCase().contains("meditation")) {
                        holder.imgActivity.setImageResource(R.drawable.meditation_main);
                    } else if (!activityImage.equalsIgnoreCase("")) {
                        ImagesUtils.getCircularImage(context.getApplicationContext(), oldURL, holder.imgActivity);
                    }
                } else if (!activityImage.equalsIgnoreCase("")) {
                    ImagesUtils.getCircularImage(context.getApplicationContext(), oldURL, holder.imgActivity);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            String text = "";
            CommonMethods.printLog("e", "Meditation", "MeditationMeditation::>>>>" + jsonObject.getString("displayText"));
            // Rows without a duration, and meditation rows, show only displayText and hide the
            // calorie line.
            if (jsonObject.getString("duration") == null || jsonObject.getString("duration").trim().equals("") || displayText.contains("Meditation") || displayText.contains("meditation")) {
                holder.txtDesc2.setVisibility(View.GONE);
                text = jsonObject.getString("displayText");
            } else {

                if (jsonObject.getString("duration").trim().equals("")) {
                    holder.txtDesc2.setText(jsonObject.getString("caloriesBurnt") + " " + context.getString(R.string.cal_burnt));
                    text = jsonObject.getString("displayText");
                } else {
                    // Splits minutes into hours and minutes: "135" gives "2hr " and "15min", so
                    // the result is "2hr 15min". A value that is not a number throws and drops to
                    // the outer catch.
                    String hr = (Integer.valueOf(jsonObject.getString("duration")) / 60) + "hr ";
                    String min = (Integer.valueOf(jsonObject.getString("duration")) % 60) + "min";
                    // Drops a zero minute part and a zero hour part: "120" gives "2hr ", and "45"
                    // gives "45min".
                    if (!min.equals("0min")) {
                        if (hr.equals("0hr ")) {
                            hr = min;
                        } else {
                            hr = hr + min;
                        }
                    }

                    // Play sources replace the hour and minute text with a localized duration
                    // taken from durationSec instead of duration.
                    if (jsonObject.getString("logFrom").equalsIgnoreCase("playposedetection") || jsonObject.getString("logFrom").equalsIgnoreCase("play")) {
                        hr = CommonMethods.getLocalizedString(context, UnitDuration.getDisplayDurationMin(context, Integer.parseInt(jsonObject.getString("durationSec"))));
                    }

                    // Pose-detection rows reuse caloriesBurnt as a points score and leave
                    // intensity out of the description.
                    if (jsonObject.getString("logFrom").equalsIgnoreCase("playposedetection")) {
                        holder.txtDesc2.setText(TextUtils.isEmpty(jsonObject.getString("caloriesBurnt")) ? "0" : jsonObject.getString("caloriesBurnt") + " Points Scored");
                        text = hr + " of " + " " + jsonObject.getString("activityName");
                    } else {
                        try {
                            // The calorie line is set only for a positive numeric value. A
                            // JSONException from a missing key is logged and leaves text
                            // unchanged.
                            if (!TextUtils.isEmpty(jsonObject.getString("caloriesBurnt")) && Integer.parseInt(jsonObject.getString("caloriesBurnt")) > 0)
                                holder.txtDesc2.setText(jsonObject.getString("caloriesBurnt") + " " + context.getString(R.string.cal_burnt));
                            text = hr + " of " + jsonObject.getString("intensity") + " " + jsonObject.getString("activityName");
                        } catch (JSONException e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }

                }
            }
            // Example: a displayText of "Walk via Band" makes the text end in " via Band". The
            // substring is cut from the original string, so its case is kept.
            String description = jsonObject.getString("displayText").toLowerCase();
            if (description.contains(" via ")) {
                if (!text.toLowerCase().contains(" via ")) {

                    text = text + jsonObject.getString("displayText").substring(description.indexOf(" via ")); //Append the " via ..." part unless the text already has it
                }
            }

            // Localized only after the "via" suffix is added, so the whole description goes
            // through translation.
            text = CommonMethods.getLocalizedString(context, text);
            holder.txtDesc1.setText(text);

            if (jsonObject.getString("status").equalsIgnoreCase("new")) {
                holder.txtSync.setVisibility(View.GONE);
            } else {
                holder.txtSync.setVisibility(View.GONE);
            }


            holder.txtSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the row again at click time, so the click acts on the current
                        // arrData rather than on the row that was bound.
                        syncLog(arrData.getJSONObject(position));
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            });


        } catch (Exception e) {
            // Any missing key or parse failure while binding is logged, and the row is returned
            // partly filled.
            CommonMethods.printStackTrace(e);
        }
        return rowView;
    }

    /**
     * Maps local row keys to the server's names (l_activityId to localActivityId, caloriesBurnt to
     * calories) and sends status "old". A missing key throws before anything is sent, and the
     * exception is only logged.
     */
    public final void syncLog(JSONObject jsonObject) {
        try {

            JSONArray arrActivities = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("localActivityId", jsonObject.getString("l_activityId"));
            obj.put("activityTypeName", jsonObject.getString("activityName"));
            obj.put("date", jsonObject.getString("logDate"));
            obj.put("createdTime", jsonObject.getString("createdTime"));
            obj.put("startTime", jsonObject.getString("startTime"));
            obj.put("endTime", jsonObject.getString("endTime"));
            obj.put("duration", jsonObject.getString("duration"));
            obj.put("intensity", jsonObject.getString("intensity"));
            obj.put("calories", jsonObject.getString("caloriesBurnt"));
            obj.put("status", "old");
            obj.put("activityImage", jsonObject.getString("activityImage"));
            arrActivities.put(obj);
            CommonMethods.printLog("e", "properties::::::::", "properties:::::obj::::::" + obj.toString());
            sendManualActivityToServerTaskA(arrActivities.toString());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Records the position first, so the dialog callbacks act on this row. Guided meditation and
     * band or GPS rows offer delete only; the other rows map option 0 to edit and any other option
     * to delete.
     */
    public final void showDialog(final int position, String name, boolean isBandRun) {
        selectedPos = position;

        if (name.toLowerCase().contains("guided meditation") || isBandRun) {
            // setup a dialog window
            new AlertDialog.Builder(context).setTitle(R.string.chsse_action).setCancelable(true)
                    .setItems(R.array.myOptionsOnlyDelete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleDelete();
                        }
                    }).show();
        } else {
            // setup a dialog window
            new AlertDialog.Builder(context).setTitle(R.string.chsse_action).setCancelable(true)
                    .setItems(R.array.myOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) { //edit
                                handleEdit();
                            } else {//delete
                                handleDelete();
                            }
                        }
                    }).show();
        }

    }

    /**
     * Hands the row's identifiers and editable fields to BroadcastReceiverHelper, which opens the
     * edit views. Every key must be present, or nothing is sent.
     */
    public final void handleEdit() {
        try {
            JSONObject jsonObject = getItem(selectedPos);
            String l_activityId = jsonObject.getString("l_activityId");
            String activityId = jsonObject.getString("activityId");
            String activityName = jsonObject.getString("activityName");
            String startTime = jsonObject.getString("startTime");
            String duration = jsonObject.getString("duration");
            String intensity = jsonObject.getString("intensity");
            String activityImage = jsonObject.getString("activityImage");
            BroadcastReceiverHelper.logNewActionEditViews(context, l_activityId, activityId, activityName, intensity, startTime, duration, activityImage);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Builds a FeedsModel typed "activity" carrying both the local and the server id, deletes
     * through CommonMethods, then refreshes the list.
     */
    public final void handleDelete() {
        try {
            JSONObject jsonObject = getItem(selectedPos);
            String l_activityId = jsonObject.getString("l_activityId");
            String activityId = jsonObject.getString("activityId");
            FeedsModel feedsModel = new FeedsModel();
            feedsModel.setL_activityId(l_activityId);
            feedsModel.setActivityId(activityId);
            feedsModel.setActivityType("activity");
            CommonMethods.DeleteActivity(feedsModel, context, "");
            UpdateToDB();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The toast shows even when calendar is null, but the list is reloaded only when a date is
     * set.
     */
    public final void UpdateToDB() {
        Toast.makeText(context, R.string.log_rmv_succ, Toast.LENGTH_SHORT).show();
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
        // Matches the yyyy-MM-dd logDate key that the database is queried by; the English locale
        // keeps the digits ASCII.
        DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        if (calendar != null) {
            String strDateToday = parseFormat.format(calendar.getTime());
            String strTodayData = databaseHandler.getLoggedActivitiesAgainstLogDate(strDateToday);
            try {
                // If the stored string does not parse, arrData keeps its old rows and the list is
                // still redrawn.
                arrData = new JSONArray(strTodayData);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            notifyDataSetChanged();
        }

    }

    public final void sendManualActivityToServerTaskA(String properties) {
        if (dialog == null) {
            this.dialog = new ProgressDialog(activity);
            dialog.setMessage(context.getString(R.string.sync_act_lg));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        // The request carries the JSON array text built by syncLog under the "data" key.
        map.put("data", properties);
        networkManager.request(activity.getApplicationContext(), map, REQUEST.ADD_MULTIPLE_ACTIVITY, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case ADD_MULTIPLE_ACTIVITY:
                        AddEditLogResponse resp = (AddEditLogResponse) response.body();
                        // Only a 200 code updates the local rows; any other response just closes
                        // the dialog.
                        if (resp != null && resp.getCode() == 200) {
                            ArrayList<AddEditLog> addEditLogs = resp.getData();
                            for (int i = 0; i < addEditLogs.size(); i++) {
                                AddEditLog log = addEditLogs.get(i);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("status", "old");
                                contentValues.put("activityId", log.getServerActivityId());
                                // The server id must parse as an int, or a NumberFormatException
                                // escapes this callback.
                                CommonMethods.saveIntPreferences(context, "currentActivityLogServerId", Integer.parseInt(log.getServerActivityId()));
                                // Marking the row "old" with its server id ties the local record
                                // to the server copy.
                                db.updateLoggedActivity(contentValues, log.getLocalActivityId());
                                notifyDataSetChanged();
                                ((LogNewActionActivity) context).bindDataToListview(calendar.getTime());
                                Toast.makeText(context, "Activity logged successfully.", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }
                        dialog.dismiss();
                        break;
                }
            }


            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                    case ADD_MULTIPLE_ACTIVITY:
                        dialog.dismiss();
                        break;
                }
            }
        });

    }


}
