package com.galridex.buildingblocks;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.HabitUpdate;
import com.galridex.models.BandFetchActivityByRangeData;
import com.galridex.social.models.FeedsModel;
import com.network.NetworkManager;
import com.network.REQUEST;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ServerDatabaseHandler extends SQLiteOpenHelper {
	public final String TAG = getClass().getSimpleName();
	public final Context context;

	/**
	 * Only rows with status "new" are read; the table argument is not used. When there are no such
	 * rows, the method moves on to sendTargetToServer instead, so the sync chain continues past an
	 * empty activity table.
	 */
	public final void sendBandActivityToServer(final String table)
	{
        CommonMethods.printLog("e" ,TAG,"sendBandActivityToServer");

		Cursor deviceCursor = null;

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			deviceCursor = db.query("table_device_activity",
					null, "status=?", new String[]{"new"}, null, null, null, null);
			if (deviceCursor != null && deviceCursor.getCount() > 0) {
				deviceCursor.moveToFirst();
				JSONObject deviceJsonObject;
				JSONArray deviceJsonArray = new JSONArray();
				CommonMethods.printLog("d", TAG, "SendBandActivityToServerTask ::::::::::::::cursor " + deviceCursor.getCount());

				do {
					deviceJsonObject = new JSONObject();
					// org.json drops a key when its value is null, so a NULL column leaves that
					// field out of the row's object.
					deviceJsonObject.put("s2", deviceCursor.getString(deviceCursor.getColumnIndex("s2")));
					deviceJsonObject.put("lightSleep", deviceCursor.getString(deviceCursor.getColumnIndex("lightSleep")));
					deviceJsonObject.put("month", deviceCursor.getString(deviceCursor.getColumnIndex("month")));
					deviceJsonObject.put("s3", deviceCursor.getString(deviceCursor.getColumnIndex("s3")));
					deviceJsonObject.put("s4", deviceCursor.getString(deviceCursor.getColumnIndex("s4")));
					deviceJsonObject.put("activityType", deviceCursor.getString(deviceCursor.getColumnIndex("activityType")));
					deviceJsonObject.put("deepSleep", deviceCursor.getString(deviceCursor.getColumnIndex("deepSleep")));
					deviceJsonObject.put("remSleep", deviceCursor.getString(deviceCursor.getColumnIndex("remSleep")));
					deviceJsonObject.put("s5", deviceCursor.getString(deviceCursor.getColumnIndex("s5")));
					deviceJsonObject.put("year", deviceCursor.getString(deviceCursor.getColumnIndex("year")));
					deviceJsonObject.put("distance", deviceCursor.getString(deviceCursor.getColumnIndex("distance")));
					deviceJsonObject.put("s6", deviceCursor.getString(deviceCursor.getColumnIndex("s6")));
					deviceJsonObject.put("startTime", deviceCursor.getString(deviceCursor.getColumnIndex("startTime")));
					deviceJsonObject.put("steps", deviceCursor.getString(deviceCursor.getColumnIndex("steps")));
					deviceJsonObject.put("calories", deviceCursor.getString(deviceCursor.getColumnIndex("calories")));
					deviceJsonObject.put("s7", deviceCursor.getString(deviceCursor.getColumnIndex("s7")));
					deviceJsonObject.put("almostAwake", deviceCursor.getString(deviceCursor.getColumnIndex("almostAwake")));
					deviceJsonObject.put("activityId", deviceCursor.getString(deviceCursor.getColumnIndex("activityId")));
					deviceJsonObject.put("s8", deviceCursor.getString(deviceCursor.getColumnIndex("s8")));
					// The local column l_activityId is sent as "localActivityId" and logDate as
					// "date"; the server names differ from the column names.
					deviceJsonObject.put("localActivityId", deviceCursor.getString(deviceCursor.getColumnIndex("l_activityId")));
					deviceJsonObject.put("s1", deviceCursor.getString(deviceCursor.getColumnIndex("s1")));
					deviceJsonObject.put("date", deviceCursor.getString(deviceCursor.getColumnIndex("logDate")));
					deviceJsonObject.put("createdTime", deviceCursor.getString(deviceCursor.getColumnIndex("createdTime")));
					deviceJsonObject.put("endTime", deviceCursor.getString(deviceCursor.getColumnIndex("endTime")));
					deviceJsonObject.put("duration", deviceCursor.getString(deviceCursor.getColumnIndex("duration")));
					deviceJsonObject.put("status", "new");
					String desc = deviceCursor.getString(deviceCursor.getColumnIndex("description"));
					// "pedometerData" in any letter case is sent as "devicedata". A null
					// description passes through unchanged.
					if (desc != null && desc.equalsIgnoreCase("pedometerData"))
						desc = "devicedata";
					deviceJsonObject.put("description", desc);
					deviceJsonObject.put("offset",deviceCursor.getString(deviceCursor.getColumnIndex("offset")));
					deviceJsonArray.put(deviceJsonObject);
				} while (deviceCursor.moveToNext());

				// With a network, the batch goes to a file keyed "table_device_activity"; without
				// one, the download is stopped. Rows are not marked as sent here in either case,
				// so they stay "new".
				if(CommonMethods.isNetworkAvailable(context))
				{
					writeToFile(context,deviceJsonArray.toString(),"table_device_activity");
				}
				else
				{
					CommonMethods.printLog("e",TAG,"sendBandActivityToServer stop d/w no n/w");
					stopDownload();
				}
				deviceCursor.close();

			} else
				sendTargetToServer();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
		finally {
			// The cursor is already closed on the normal path; this catches the exception path
			// without closing twice.
			if (deviceCursor != null && !deviceCursor.isClosed())
				deviceCursor.close();
		}
	}

	/**
	 * The list must hold only BandFetchActivityByRangeData. If a cast fails, the exception is
	 * caught and the rows converted so far are returned, so the result can be shorter than the
	 * input.
	 */
	public final ArrayList getDeviceData(ArrayList array)
	{
		ArrayList<DeviceData> dataArrayList= new ArrayList<>();
		try {
			for (int i = 0; i < array.size(); i++) {

				BandFetchActivityByRangeData bandActivityByRangeServerResponse = (BandFetchActivityByRangeData)array.get(i);
				DeviceData deviceDatabaseRowModel = new DeviceData();

				deviceDatabaseRowModel.setServerActivityId(bandActivityByRangeServerResponse.getServerActivityId());
				deviceDatabaseRowModel.setCalories(bandActivityByRangeServerResponse.getCalories());
				deviceDatabaseRowModel.setDescription(bandActivityByRangeServerResponse.getDescription());
				deviceDatabaseRowModel.setDistance(bandActivityByRangeServerResponse.getDistance());
				deviceDatabaseRowModel.setDuration(bandActivityByRangeServerResponse.getDuration());
				deviceDatabaseRowModel.setStartTime(bandActivityByRangeServerResponse.getStartTime());
				deviceDatabaseRowModel.setEndTime(bandActivityByRangeServerResponse.getEndTime());
				deviceDatabaseRowModel.setSteps(bandActivityByRangeServerResponse.getSteps());
				deviceDatabaseRowModel.setOffset(bandActivityByRangeServerResponse.getOffset());
				deviceDatabaseRowModel.setLightSleep(bandActivityByRangeServerResponse.getLightSleep());
				deviceDatabaseRowModel.setDeepSleep(bandActivityByRangeServerResponse.getDeepSleep());
				deviceDatabaseRowModel.setAlmostAwake(bandActivityByRangeServerResponse.getAlmostAwake());
				deviceDatabaseRowModel.setS1(bandActivityByRangeServerResponse.getS1());
				deviceDatabaseRowModel.setS2(bandActivityByRangeServerResponse.getS2());
				deviceDatabaseRowModel.setS3(bandActivityByRangeServerResponse.getS3());
				deviceDatabaseRowModel.setS4(bandActivityByRangeServerResponse.getS4());
				deviceDatabaseRowModel.setS5(bandActivityByRangeServerResponse.getS5());
				deviceDatabaseRowModel.setS6(bandActivityByRangeServerResponse.getS6());
				deviceDatabaseRowModel.setS7(bandActivityByRangeServerResponse.getS7());
				deviceDatabaseRowModel.setS8(bandActivityByRangeServerResponse.getS8());
				deviceDatabaseRowModel.setActivityType(bandActivityByRangeServerResponse.getActivityType());
				deviceDatabaseRowModel.setCreatedTime(bandActivityByRangeServerResponse.getCreatedTime());
				// The first remSleep getter wins unless it is null or "", in which case
				// getREMSleep is used.
				deviceDatabaseRowModel.setRemSleep(TextUtils.isEmpty(bandActivityByRangeServerResponse.getRemSleep()) ? bandActivityByRangeServerResponse.getREMSleep() : bandActivityByRangeServerResponse.getRemSleep());
				deviceDatabaseRowModel.setDate(bandActivityByRangeServerResponse.getDate());
				dataArrayList.add(deviceDatabaseRowModel);
			}
		}
		catch (Exception e){
			CommonMethods.printStackTrace(e);
		}
		return dataArrayList;
	}

	/**
	 * On success, the returned check-ins are marked "bulk_check". A failure, a null body or null
	 * data changes nothing, so those check-ins keep their local state.
	 */
	public final void sendHabitsToServer(String data){
		Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
		params.put("data",data);
		NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.UPDATE_HABIT_CHECKINS, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response response) {
				HabitUpdate habitUpdate = (HabitUpdate)response.body();
				if (habitUpdate!=null)
				{
					HabitUpdate.Data dataList = habitUpdate.getData();
					if (dataList!=null)
					DatabaseHandler.getInstance(context).updateHabitsDataStatus(context,dataList.getCheckinsList(),"bulk_check");
				}

			}

			@Override
			public void onFailure(REQUEST request, Response response) {

			}
		});
	}

	public final void sendHabitsBulkSyncCompleteBroadcast(){
		if(context!=null) {
			// This is a local broadcast, seen only by receivers in this app that listen for
			// "HABITS_BULK_SYNC".
			Intent intent = new Intent("HABITS_BULK_SYNC");
			intent.putExtra("fetchHabitsFromServer", true);
			LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
		}
	}

	/**
	 * The current time is recorded as the last band sync date. Failures are only logged.
	 */
	public void uploadDone(){
        try{
            CommonMethods.printLog("e",TAG,"uploadDone");
            updateLastSyncDate();
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
	}

	public final void updateLastSyncDate(){
        Date date = new Date();
        SyncManager syncManager = new SyncManager(context);
        syncManager.updateBandLastDate(date);
    }

	/**
	 * The listener gets null when no habit has changed, so the caller is called back on the empty
	 * path too. Otherwise the listener goes to HabitUtils.changeHabitStatus with the JSON array.
	 */
	public void syncHabitStatus(Context context, HabitUtils.HabitStatusChangedListener listener) {
		Cursor cursor = DatabaseHandler.getInstance(context).getProgressChangedHabits();
		if (cursor != null && cursor.getCount() > 0) {
			JSONArray changedHabits = new JSONArray();
			while (!cursor.isAfterLast()) {
				String habitid = cursor.getString(cursor.getColumnIndex("habit_id"));
				String progress = cursor.getString(cursor.getColumnIndex("changed_progress"));
				try {
					JSONObject habit = new JSONObject();
					// A habit that fails to serialise is skipped, and the rest are still sent.
					habit.put("userHabitRelId", habitid);
					habit.put("habitStatus", progress);
					changedHabits.put(habit);
				} catch (JSONException e) {
					CommonMethods.printStackTrace(e);
				}
				cursor.moveToNext();
			}
			if (changedHabits.length() > 0) {
				HabitUtils.changeHabitStatus(context, listener, changedHabits.toString());
			} else {
				if (listener != null) {
					listener.habitStatusChanged(null);
				}
			}
		} else {
			if (listener != null) {
				listener.habitStatusChanged(null);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * This helper creates and upgrades no schema. Tables queried here must already exist, or the
	 * queries fail and are only logged.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns null, not an empty list, when no row matches or the query fails, so callers must
	 * check for null.
	 */
	public ArrayList getPendingLikesFromTable() {

		SQLiteDatabase db;
		Cursor cursor = null;
		ArrayList<FeedsModel> feeds = null;
		try {
			db = this.getReadableDatabase();
			// Only likes whose activity already has a server id greater than 0 are pending upload.
			String selectQuery = "SELECT * FROM table_log_like WHERE  server_activity_id > 0 ";

			cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (db.isOpen() && cursor != null && cursor.moveToFirst()) {
				feeds = new ArrayList<>();
				do {
					FeedsModel feed = new FeedsModel();

					feed.setL_activityId(cursor.getString(cursor.getColumnIndex("l_activity_id")));
					feed.setActivityId(cursor.getString(cursor.getColumnIndex("server_activity_id")));
					feed.setActivityType(cursor.getString(cursor.getColumnIndex("activity_type")));
					// The "action" column is what fills likedByMe.
					feed.setLikedByMe(cursor.getString(cursor.getColumnIndex("action")));
					feed.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
					feed.setPrivacyUpdateColumn(cursor.getString(cursor.getColumnIndex("table_update_column")));
					feed.setIsSocialLog(cursor.getString(cursor.getColumnIndex("is_social_log")));
					feeds.add(feed);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return feeds;
	}
}
