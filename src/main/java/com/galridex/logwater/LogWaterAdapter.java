/*
 * Binds a JSON array of water log entries to list rows, showing each entry's amount, its formatted
 * time and, for entries whose status is "new", a sync control. The constructor parses the array,
 * and getView reads it by position. Tapping the sync control builds a one-element JSON payload
 * that sendWaterToServer posts as ADD_WATER; on success, each returned entry is marked "old" in
 * the local database and the activity rebinds. Edit and delete act on the row at
 * LogWaterActivity.selectedPosition and are reached from the long-press dialog or the menu
 * listener. Delete removes the row at once, then one second later reloads the day's entries and
 * total from the database for the date held in mCalendar.
 */
package com.galridex.logwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.UnitWaterLog;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LogWaterAdapter extends BaseAdapter
{
    public Context context;
    public LogWaterActivity activity;
    public DatabaseHandler dbHandler;
    /**
     * Parsed rows that back every adapter method; UpdateToDB replaces the whole array after a
     * delete.
     */
    public JSONArray arrData;
    /**
     * A single progress dialog, reused across sync calls and dismissed in both network callbacks.
     */
    public ProgressDialog dialog;
    /**
     * Day whose logs are listed; UpdateToDB skips the reload entirely when this is null.
     */
    public Calendar mCalendar;

    // Menu item ids: 101 edits the selected log, 102 deletes it
    public final MenuItem.OnMenuItemClickListener mMenuItemClickListener = new MenuItem.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            // Any id other than 101 or 102 is ignored; returning false leaves the platform free to
            // continue its normal menu handling.
            int itemId = item.getItemId();
            if (itemId == 101)
            {
                handleEdit();
            }
            else if (itemId == 102)
            {
                handleDelete();
            }
            return false;
        }
    };

    /**
     * Fields are assigned in order inside one try, so a failure stops the rest. Invalid JSON
     * leaves arrData, activity, dbHandler and mCalendar unset while context is already set. The
     * cast requires the passed Activity to be a LogWaterActivity.
     */
    public LogWaterAdapter(Context _context, String responseData, Activity _activity, String logDate, Calendar _mCalendar)
    {
        try
        {
            context = _context;
            arrData = new JSONArray(responseData);
            activity = (LogWaterActivity) _activity;
            dbHandler = DatabaseHandler.getInstance(_context.getApplicationContext());
            mCalendar = _mCalendar;
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public int getCount()
    {
        // When arrData is null, length() throws and is caught, so the list shows zero rows instead
        // of crashing.
        int count = 0;
        try
        {
            count = arrData.length();
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return count;
    }

    @Override
    public JSONObject getItem(int position)
    {
        // Out-of-range positions or a null array yield null after logging.
        JSONObject object = null;
        try
        {
            object = arrData.getJSONObject(position);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return object;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they shift after removeItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ViewHolder viewHolder;
        try
        {
            // A recycled row keeps its ViewHolder in the view tag, so the findViewById calls and
            // font setup run only once per inflated row.
            if (convertView == null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.log_water_row_layout,null,false);
                viewHolder = new ViewHolder();
                viewHolder.lnlRow = (LinearLayout)view.findViewById(R.id.lnlRow);
                viewHolder.txtWater = (TextView) view.findViewById(R.id.txtWater);
                viewHolder.txtTime = (TextView) view.findViewById(R.id.txtTime);
                viewHolder.txtSync = (TextView) view.findViewById(R.id.txtSync);
                CommonMethods.setCustomFontLight(context, viewHolder.txtWater);
                CommonMethods.setCustomFontLight(context, viewHolder.txtTime);
                CommonMethods.setCustomFontLight(context, viewHolder.txtSync);

                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            JSONObject data = arrData.getJSONObject(position);
            // "amount" must be an integer string; otherwise the exception is logged and the row is
            // returned only partly bound.
            int amountMl=Integer.valueOf(data.getString("amount"));

            viewHolder.txtWater.setText(UnitWaterLog.getDisplayWater(context,amountMl,true));

            // logTime is parsed as "yyyy-MM-dd HH:mm" and reformatted. For example, a time part of
            // 14:05 shows as "02:05 PM" when the system format is "12" and as "14:05" otherwise.
            if (CommonMethods.getSystemTimeFormat(context).equals("12"))
            {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String galridexTime = sdf.format(sdf1.parse(data.getString("logTime")));
                galridexTime = CommonMethods.getLocalizedString(context,galridexTime);
                viewHolder.txtTime.setText(galridexTime);
            }
            else
            {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String galridexTime = sdf.format(sdf1.parse(data.getString("logTime")));
                galridexTime = CommonMethods.getLocalizedString(context,galridexTime);
                viewHolder.txtTime.setText(galridexTime);
            }
            // Only the status "new", in any case, marks an entry not yet sent to the server.
            if (data.getString("status").equalsIgnoreCase("new"))
            {
                viewHolder.txtSync.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.txtSync.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a recycled row syncs its current
            // position. The entry is read from arrData at click time, not at bind time.
            viewHolder.txtSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        JSONObject data = arrData.getJSONObject(position);
                        syncLog(data);

                    }
                    catch (Exception e)
                    {
                        CommonMethods.printStackTrace(e);
                    }
                }
            });

            // Returning false does not consume the long click, so other long-click handling can
            // still run after the dialog opens.
            viewHolder.lnlRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialog();
                    return false;
                }
            });
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return view;
    }

    public class ViewHolder
    {
        public LinearLayout lnlRow;
        public TextView txtWater;
        public TextView txtTime;
        public TextView txtSync;
    }

    public final void showDialog()
    {
        // Option index 0 edits, and any other index deletes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.chsse_action).setCancelable(true).setItems(R.array.myOptions, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    handleEdit();
                }
                else
                {
                    handleDelete();
                }
            }
        });
        builder.show();
    }

    public final void syncLog(JSONObject data) {

        try
        {
            // Without a network connection nothing is sent, and the row stays marked for sync.
            if (CommonMethods.isNetworkAvailable(context))
            {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();

                // getInt returns -1 when "amount" is not an integer. For example, "250" is sent as
                // the number 250, while "250.5" gives -1, so the raw string "250.5" is sent
                // instead.
                int amountMl=getInt(data.getString("amount"));

                jsonObject.put("createdTime", data.getString("logTime") );
                jsonObject.put("amountInMl", amountMl!=-1?amountMl:data.getString("amount"));

                try
                {
                    // "quantity" is sent as a float when it parses, for example "1.5" becomes 1.5.
                    jsonObject.put("quantity",Float.parseFloat(data.getString("quantity")));
                }
                catch (Exception e)
                {
                    // fall back to the raw string when it isn't a number
                    jsonObject.put("quantity",data.getString("quantity"));
                }

                jsonObject.put("localWaterId", data.getString("l_waterLogId"));
                jsonObject.put("date", data.getString("logDate"));
                jsonArray.put(jsonObject);

                // logTime is passed as the date argument and is used later to locate the local row
                // in updateLoggedWater.
                sendWaterToServer(jsonArray.toString(),data.getString("logTime"));
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Returns -1 as a sentinel for unparsable input; a genuine "-1" therefore also takes the
     * raw-string path in syncLog.
     */
    public final int getInt(String str)
    {
        int n=-1;
        try
        {
            n=Integer.parseInt(str);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return n;
    }

    public final void handleEdit() {

        try
        {
            // getItem returns null for an out-of-range position, and the exception that follows is
            // caught below.
            JSONObject objItem = getItem(LogWaterActivity.selectedPosition);
            String l_waterLogId = objItem.getString("l_waterLogId");
            String waterLogId = objItem.getString("waterLogId");
            String qty = objItem.getString("amount");
            // These reads discard their values, but each one throws JSONException when its key is
            // missing, which aborts the edit before editView runs.
            objItem.getString("unit");
            objItem.getString("logDate");
            objItem.getString("logTime");

            activity.editView(l_waterLogId, waterLogId, qty);
            this.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }

    }

    public final void handleDelete() {


        try
        {
            // The server-side delete is requested first, through DeleteActivity with type "water"
            // and both the local and server ids; the local row is then removed from the array.
            JSONObject objItem = getItem(LogWaterActivity.selectedPosition);
            String l_waterLogId = objItem.getString("l_waterLogId");
            String waterLogId = objItem.getString("waterLogId");
            FeedsModel model = new FeedsModel();
            model.setL_activityId(l_waterLogId);
            model.setActivityId(waterLogId);
            model.setActivityType("water");
            CommonMethods.DeleteActivity(model, context, "");

            removeItem(LogWaterActivity.selectedPosition);
            this.notifyDataSetChanged();
            CommonMethods.resetCardAnimationByHabit(context, "3");
            // After a 1000 ms delay on the creating thread's looper, UpdateToDB reloads the list
            // and total from the database.
            new Handler().postDelayed(()->UpdateToDB(),1000);

        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void removeItem(int position)
    {
        // Positions at or beyond the array length are ignored.
        if (position < arrData.length())
        {
            arrData.remove(position);
        }
    }

    public final void UpdateToDB()
    {
        // The success toast is shown before the reload and does not depend on its outcome.
        Toast.makeText(context,R.string.wtr_rmvd_Succs, Toast.LENGTH_SHORT).show();
        DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if (mCalendar != null)
        {
            // Both queries use the mCalendar day formatted as "yyyy-MM-dd".
            String responseData = db.getLoggedWaterAgainstLogDate(dateFormat.format(mCalendar.getTime()));

            try
            {
                arrData = new JSONArray(responseData);
                String totalWaterConsumed = db.getTotalWaterConsumedAgainstLogDate(dateFormat.format(mCalendar.getTime()));

                // An empty total string means no water is logged for the day, so 0 is displayed.
                if (!totalWaterConsumed.equals(""))
                {
                    int amountMl=Integer.valueOf(totalWaterConsumed);
                    activity.txtTotalWater.setText(UnitWaterLog.getDisplayWater(context, amountMl, true));
                }
                else
                {
                    activity.txtTotalWater.setText(UnitWaterLog.getDisplayWater(context, 0f, true));
                }
            }
            catch (JSONException e)
            {
                CommonMethods.printStackTrace(e);
            }
            // Called even when parsing failed, in which case the previous array is shown again.
            this.notifyDataSetChanged();
        }
    }

    public final void sendWaterToServer(String jsonArray,String date)
    {
        // The dialog is created only while the field is null. A later call shows the existing
        // instance again.
        if (dialog == null)
        {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(context.getString(R.string.progressMessage));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.show();

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> mapRequest = networkManager.getRequestQueryMap();
        mapRequest.put("data", jsonArray);

        networkManager.request(context.getApplicationContext(), mapRequest, REQUEST.ADD_WATER, new NetworkManager.RequestCallback()
        {
            @Override
            public void onSuccess(REQUEST request, Response response)
            {
                switch (request)
                {
                    case ADD_WATER:
                        // The dialog is dismissed only while the activity is alive, because
                        // dismissing a dialog attached to a destroyed window can throw.
                        if (dialog != null && dialog.isShowing() && activity != null && !activity.isDestroyed() && !activity.isFinishing())
                        {
                            dialog.dismiss();
                        }

                        AddEditLogResponse addEditWaterResponse = (AddEditLogResponse) response.body();
                        // Rows are updated only when the body is present and its code is 200; any
                        // other response leaves the local status "new".
                        if (addEditWaterResponse != null && addEditWaterResponse.getCode() == 200)
                        {
                            ArrayList<AddEditLog> arrWaterData = addEditWaterResponse.getData();
                            for (int i = 0; i < arrWaterData.size(); i++)
                            {
                                // Each returned entry is marked "old" and stored with its server
                                // id, matched by its local id. The server id must be an integer
                                // string for parseInt, and when several entries return, the last
                                // one's id stays in preferences.
                                AddEditLog waterData = arrWaterData.get(i);

                                ContentValues values = new ContentValues();
                                values.put("status", "old");
                                values.put("waterLogId", waterData.getServerWaterId());
                                CommonMethods.saveIntPreferences(context,"currentWaterLogServerId", Integer.parseInt(waterData.getServerWaterId()));
                                dbHandler.updateLoggedWater(context, values, waterData.getLocalWaterId(), date);
                                dbHandler.close();
                                ((LogWaterActivity) context).bindDataToListview(mCalendar.getTime());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response)
            {
                switch (request)
                {
                    case ADD_WATER:
                        // On failure the dialog is only dismissed, so the row keeps its "new"
                        // status and its sync control stays visible for a retry.
                        if (dialog != null && dialog.isShowing() && activity != null && !activity.isDestroyed() && !activity.isFinishing())
                        {
                            dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
