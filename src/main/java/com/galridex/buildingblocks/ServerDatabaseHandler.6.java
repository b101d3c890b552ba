package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.support.v4.media.MediaBrowserCompat$MediaBrowserImplApi21$$ExternalSyntheticThrowCCEIfNotNull0;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.constants.CommonMethods;
import com.galridex.models.FetchGeneratedFeedResponse;
import com.galridex.models.SkipDayData;
import com.galridex.utils.BroadcastReceiverHelper;
import com.network.NetworkManager;
import com.network.REQUEST;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class ServerDatabaseHandler extends SQLiteOpenHelper {

	public final String TAG = this.getClass().getSimpleName();
	public final Context context;
	public int currentGeneratedId, currentActivityId, maxActivityId, maxGeneratedFeedId;
	/**
	 * Static, so the flag is shared by every instance of this handler.
	 */
	public static Boolean isDownloading = false;
	public static boolean isPreviousDataDownloading = false;
	public boolean downloadAllData;
	public int daysCount_common;
	public String endDate = "", pendingType, currentType;


	public class UploadAsync extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			CommonMethods.printLog("e", TAG, "UploadAsync");

			sendDailyTotalActivityToServer(false);

			return null;
		}
	}


	public void insertFastTemp(ArrayList temperatures) {

		SQLiteDatabase database = null;

		try {
			database = getWritableDatabase();
			database.beginTransactionNonExclusive();

			database.compileStatement("INSERT OR REPLACE INTO table_temperature ( activityId, logDate,createdTime,temperature,isSelf,otherName,logType,status,isDeleted ) VALUES ( ?,?,?,?,?,?,?,?,?)");

			// The list's element type has no instances, so any element fails here and the transaction is not committed
			Iterator iterator = temperatures.iterator();
			if (iterator.hasNext()) {
				MediaBrowserCompat$MediaBrowserImplApi21$$ExternalSyntheticThrowCCEIfNotNull0.m(iterator.next());
				throw null;
			}

			// Reached only for an empty list, which commits an empty transaction.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			// Ending without setTransactionSuccessful rolls the transaction back.
			if(null != database)
				database.endTransaction();

		}
	}


	public void insertFastSpo2(ArrayList spO2Data) {

		SQLiteDatabase database = null;

		try {
			database = getWritableDatabase();
			database.beginTransactionNonExclusive();

			database.compileStatement("INSERT OR REPLACE INTO table_spo2 ( activityId, logDate,createdTime,spo2Value,status ) VALUES ( ?,?,?,?,?)");

			// The list's element type has no instances, so any element fails here and the transaction is not committed
			Iterator iterator = spO2Data.iterator();
			if (iterator.hasNext()) {
				MediaBrowserCompat$MediaBrowserImplApi21$$ExternalSyntheticThrowCCEIfNotNull0.m(iterator.next());
				throw null;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if(null != database)
				database.endTransaction();
		}
	}


	public void insertFastHrvStress(ArrayList hrvStressActivityData) {

		SQLiteDatabase database = null;

		try {
			database = getWritableDatabase();
			database.beginTransactionNonExclusive();

			database.compileStatement("INSERT OR REPLACE INTO table_hrv_stress ( activityId, logDate,createdTime,hrvValue,stressValue,status) VALUES ( ?,?,?,?,?,?)");

			// The list's element type has no instances, so any element fails here and the transaction is not committed
			Iterator iterator = hrvStressActivityData.iterator();
			if (iterator.hasNext()) {
				MediaBrowserCompat$MediaBrowserImplApi21$$ExternalSyntheticThrowCCEIfNotNull0.m(iterator.next());
				throw null;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if(null != database)
				database.endTransaction();
		}
	}


	public void insertFastSkips(ArrayList<SkipDayData> skipDayDatas){

		SQLiteDatabase database = null;

		try {
			database = getWritableDatabase();
			database.beginTransactionNonExclusive();

			SQLiteStatement statement = null;

			statement = database.compileStatement("INSERT OR REPLACE INTO table_daily_skip_activity ( dailySkipActivityId, logDate,logDateTime,activityTime,totalSkip,totalCalories,totalSpeed,status) VALUES ( ?,?,?,?,?,?,?,?)");

			// English locale keeps the digits ASCII whatever the device language is.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			// Taken once per call, so every row in this batch gets the same logDateTime.
			String curDate = formatter.format(Calendar.getInstance().getTime());

			// An empty list still commits, because the finally block marks the transaction
			// successful.
			for (SkipDayData listItem : skipDayDatas) {

				// bindString rejects null, so a null field in any item ends the loop; rows bound
				// before it stay written.
				statement.bindString(1, listItem.getDailySkipActivityId());
				statement.bindString(2, listItem.getLogDate());
				statement.bindString(3, curDate);
				statement.bindString(4, listItem.getActivityTime());
				statement.bindString(5, listItem.getTotalSkip());
				statement.bindString(6, listItem.getTotalCalories());
				statement.bindString(7, listItem.getTotalSpeed());
				// Rows from this list are stored as "old".
				statement.bindString(8, "old");
				statement.execute();
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			// Rows written before a failure are committed as well
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}


	/**
	 * Generated feed comes first, but only when daysCount_common is not negative and either a full
	 * download is asked for or maxGeneratedFeedId differs from currentGeneratedId.
	 */
	public final void SyncGeneratedFeedFromServerTask() {

		// Generated feed is downloaded first, then the activity feed is synced from server

		try {

			if (daysCount_common >= 0) {

				if (downloadAllData
						|| maxGeneratedFeedId != currentGeneratedId) {

					if (CommonMethods.isNetworkAvailable(context)) {

						// Data range of the request
						Map<String, Object> data = NetworkManager.getInstance().getRequestQueryMap();

						data.put("date", endDate);
						data.put("dataInDepth", daysCount_common);

						NetworkManager.getInstance().request(context.getApplicationContext(), data, REQUEST.GET_GENERATED_FEED_FETCH_BY_RANGE, new NetworkManager.RequestCallback() {
							@Override
							public void onSuccess(REQUEST requestId, Response response) {

								// The response is parsed and stored on a separate thread, not on
								// the thread that delivers the callback; exceptions there are only
								// logged.
								new Thread() {

									@Override
									public void run() {
										super.run();
										try {


											FetchGeneratedFeedResponse activityFeedResponse = (FetchGeneratedFeedResponse) response.body();
											CommonMethods.printLog("d",TAG,"GET_GENERATED_FEED_FETCH_BY_RANGE : "+response);
											ServerDatabaseHandler.this.handleSyncGeneratedFeedServerResponse(activityFeedResponse);

										} catch (Exception e) {
											CommonMethods.printStackTrace(e);
										}
									}
								}.start();

							}

							@Override
							public void onFailure(REQUEST requestId, Response response) {
								// A failed generated feed request still moves on to the activity
								// feed while the network is up, so the sync continues.
								if (CommonMethods.isNetworkAvailable(context)) {
									SyncActivityFromServerTask();
								} else {
									stopDownload();
								}
							}
						});
					}

				} else {
					// Generated feed is already up to date, go on with the activity feed
					if (CommonMethods.isNetworkAvailable(context)) {
						SyncActivityFromServerTask();
					} else {
						stopDownload();
					}
				}

			} else {
				if (CommonMethods.isNetworkAvailable(context)) {
					if (currentType=="range") {
						// Only when the activity ids match and no phone sensor is connected are
						// daily totals pulled instead of the activity feed.
						if (maxActivityId == currentActivityId && !CommonMethods.isPhoneSensorConnected(context) ){

							// get Daily activity data
							SyncDailyActivityFromServerTask("");
						} else {
							SyncActivityFromServerTask();
						}
					} else {
						SyncActivityFromServerTask();
					}
				} else {
					stopDownload();
				}
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}


	/**
	 * Upsert keyed by waterLogId, except that rows whose status is "new" in any letter case are
	 * not overwritten.
	 */
	public void updateWaterTable(ContentValues cValues, String waterLogId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Update database
			db = ServerDatabaseHandler.this.getWritableDatabase();
			cursor = db
					.query("table_log_water", new String[] { "waterLogId,status" }, "waterLogId = ? ",
							new String[] { waterLogId }, null, null, null);

			if (cursor.moveToFirst()) {
				// A null status throws here; the exception is logged and the row is neither
				// updated nor inserted.
				String status = cursor.getString(cursor
						.getColumnIndex("status"));

				// Rows still marked "new" are kept as they are
				if (!status.equalsIgnoreCase("new")) {
					// Update data in database
					db.update("table_log_water", cValues, "waterLogId=?", new String[] { waterLogId });
				}

			}else{
				// Insert data into database
				db.insert("table_log_water", null, cValues);
			}


		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Upsert keyed by activityId; cValues must hold the full row, since a missing id leads to an
	 * insert.
	 */
	public void updateActivityTable(ContentValues cValues, String activityId) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Update database
			db = ServerDatabaseHandler.this.getWritableDatabase();
			cursor = db
					.query("table_activity_feed",
							new String[] { "activityId" },
							"activityId = ? ", new String[] { activityId }, null, null, null);

			if (cursor.moveToFirst()) {
				// Update feed data
				db.update("table_activity_feed", cValues, "activityId=?", new String[] { activityId });
			} else {
				// Insert data into database
				db.insert("table_activity_feed", null, cValues);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Update only: an activityId with no row changes nothing and nothing is inserted.
	 */
	public void updateAccomplishmentTable(ContentValues cValues, String activityId) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Update database
			db = ServerDatabaseHandler.this.getWritableDatabase();
			cursor = db
					.query("table_log_target_complete",
							new String[] { "activityId" },
							"activityId = ? ", new String[] { activityId }, null, null, null);

			if (cursor.moveToFirst()) {
				// Update feed data
				db.update("table_log_target_complete", cValues, "activityId=?", new String[] { activityId });
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Update only: an activityId with no row changes nothing and nothing is inserted.
	 */
	public void updateGeneratedFeedTable(ContentValues cValues, String activityId) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Update database
			db = ServerDatabaseHandler.this.getWritableDatabase();
			cursor = db
					.query("table_log_generated_feed", new String[] { "activityId" },
							"activityId = ? ", new String[] { activityId }, null, null, null);

			if (cursor.moveToFirst()) {

				// If the activity is present in database, then update it
				db.update("table_log_generated_feed", cValues, "activityId=?", new String[] { activityId });

			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// UPDATE TABLE ROW
	public void updateLikeOrCommentInTableByColumnName(String tableName, ContentValues cValues,
			String id, String colName) {
		try {
			SQLiteDatabase db = ServerDatabaseHandler.this.getWritableDatabase();
			// tableName and colName go into the SQL text unbound, so they must be real table and
			// column names; only id is bound.
			int count = db.update(tableName, cValues, colName + "=?", new String[] { id });
			CommonMethods.printLog("v", TAG, "Update table " + tableName + " Like value = " + count);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	// UPDATE OR INSERT LIKE IN LIKE TABLE BY ACTIVITY
	public void insertOrUpdateLogInLikeTable(ContentValues cValues, String id, String activityType) {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = ServerDatabaseHandler.this.getWritableDatabase();

			// A like row is identified by the pair of local activity id and activity type.
			cursor = sqLiteDatabase.query("table_log_like",
					new String[] { "l_activity_id", "activity_type" },
					"l_activity_id = ? AND activity_type = ? ", new String[] { id, activityType }, null,
					null, null);

			if (null != cursor && cursor.moveToFirst()) {
				int like = sqLiteDatabase.update("table_log_like", cValues, "l_activity_id = ? AND activity_type = ? ",
						new String[] { id, activityType });
				CommonMethods.printLog("v", TAG, "Update in like table = " + like);

			} else {
				long id_ = sqLiteDatabase.insert("table_log_like", null, cValues);
				CommonMethods.printLog("v", TAG, "Insert in like table = " + id_);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}
	// UPDATE OR INSERT LIKE IN LIKE TABLE BY SERVER ACTIVITY
	public void insertOrUpdateLogInLikeTableByActivityId(ContentValues cValues, String id, String activityType) {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = ServerDatabaseHandler.this.getWritableDatabase();

			// Same as above, but the pair uses the server activity id instead of the local one.
			cursor = sqLiteDatabase.query("table_log_like",
					new String[] { "server_activity_id", "activity_type" },
					"server_activity_id = ? AND activity_type = ? ", new String[] { id, activityType }, null,
					null, null);

			if (null != cursor && cursor.moveToFirst()) {
				int like = sqLiteDatabase.update("table_log_like", cValues, "server_activity_id = ? AND activity_type = ? ",
						new String[] { id, activityType});
				CommonMethods.printLog("v", TAG, "Update in like table = " + like);

			} else {
				long id_ = sqLiteDatabase.insert("table_log_like", null, cValues);
				CommonMethods.printLog("v", TAG, "Insert in like table = " + id_);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	// DELETE LIKE ROW FROM LOG LIKE TABLE
	public void deleteLogInLikeTable(String activityId, String activityType) {
		try {
			SQLiteDatabase sqLiteDatabase = ServerDatabaseHandler.this.getWritableDatabase();
			// The returned value is the number of rows deleted, zero if none matched.
			long id_ = sqLiteDatabase.delete("table_log_like", "l_activity_id = ? AND activity_type = ? ", new String[] { activityId, activityType });
			CommonMethods.printLog("v", TAG, "delete in like table = " + id_);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}
	// DELETE LIKE ROW FROM LOG LIKE TABLE
	public void deleteLogInLikeTableByActivityId(String activityId, String activityType) {
		try {
			SQLiteDatabase sqLiteDatabase = ServerDatabaseHandler.this.getWritableDatabase();
			long id_ = sqLiteDatabase.delete("table_log_like", "server_activity_id = ? AND activity_type = ? ", new String[] { activityId, activityType });
			CommonMethods.printLog("v", TAG, "delete in like table = " + id_);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Resets all download state and reports a failed server sync; called whenever a sync step
	 * finds no network.
	 */
	public final void stopDownload() {
		try {
			isDownloading = false;
			pendingType = "none";
			CommonMethods.printLog("d", "pendingType", pendingType);
			isPreviousDataDownloading = false;
			// Server sync is completed in case of failure
			if (null != BleManager.getInstance())
				BleManager.getInstance().isServerSyncCompleted = true;

			BroadcastReceiverHelper.serverSyncFailed(context, false);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}


	 // To insert daily activity data from Device App
	 public void upsertFitDailySteps(ContentValues value) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// logDate is the key; update reports the rows it changed, and zero means there is no
			// row yet, so one is inserted.
			long updated = database.update("table_daily_device_activity", value, "logDate=?", new String[]{value.getAsString("logDate")});
			if (updated == 0) {
				database.insert("table_daily_device_activity", null, value);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Upload runs on an AsyncTask; without network it falls back to stopDownload, which also
	 * clears the download flags.
	 */
	public void uploadToServer() {
		CommonMethods.printLog("e", TAG, "uploadToServer");
		if (CommonMethods.isNetworkAvailable(context)) {
				new UploadAsync().execute();
		} else {
			CommonMethods.printLog("e", TAG, "uploadToServer no n/w");

			stopDownload();
		}
	}

	public void sendWaterToServer(String id){
           new FetchSendWaterToServerTaskData().execute(id);
    }

}
