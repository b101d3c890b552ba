package com.galridex.buildingblocks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BandFetchActivityByRangeResponse;
import com.galridex.models.FetchActivityData;
import com.galridex.models.FetchActivityResponse;
import com.galridex.models.FetchDailyActivityRangeData;
import com.galridex.models.FetchDailyActivityRangeResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.colorBand.BandSleepForColorByRangeResponse;
import com.galridex.models.colorBand.BandStepsForColorByRangeData;
import com.galridex.models.colorBand.BandStepsForColorByRangeResponse;
import com.network.NetworkManager;
import com.network.REQUEST;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * 
 * This class handles the server db data sync 
 * 1 fetch data from server 
 * 2 parse the data 
 * 3 insert the data in the local phone db
 *
 */
public class ServerDatabaseHandler extends SQLiteOpenHelper{
	public final String TAG = getClass().getSimpleName(); 
	// server daily activity service number of days
	public int daysCount_common;
	/**
	 * The end date sent as "date" by every range request. The day count sent with it is
	 * daysCount_common.
	 */
	public String endDate = "";
	public int maxActivityId;
	public ArrayList beanPostArrayList;
	public final Context context;

	/**
	 * When true, the daily activity path is used even if a phone sensor is connected.
	 */
	public boolean downloadAllData;

	/**
	 * Handles the activity response from server
	 * 
	 * @param response
	 *            , response received from server as result of activity log
	 */

	public void handleSyncActivityServerResponse(FetchActivityResponse response) {
		try {

			// An empty page still stores maxActivityId, so the saved id moves forward even when
			// the server returns nothing.
			if (response.getData().size() < 1) {
				CommonMethods.saveIntPreferences(context, "currentActivityLogServerId",
						maxActivityId);
			}

			for (int i = 0; i < response.getData().size(); i++) {
				FetchActivityData activityData = (FetchActivityData) response.getData().get(i);
				ContentValues cv = new ContentValues();
				String activityImage = activityData.getActivityImage();

				// Written once per record, so after the loop the preference holds the id of the
				// last record in server order. A non-numeric id throws into the catch below, which
				// drops the remaining records and the next sync step.
				CommonMethods.saveIntPreferences(context,
						"currentActivityLogServerId",
						Integer.parseInt(activityData.getServerActivityId()));

				cv.put("activityId", activityData.getServerActivityId());
				cv.put("activityName", activityData.getActivityName());
				cv.put("createdTime", activityData.getCreatedTime());
				cv.put("startTime", activityData.getStartTime());
				cv.put("endTime", activityData.getEndTime());
				cv.put("duration", activityData.getDuration());
				cv.put("durationSec", activityData.getDurationSec());
				cv.put("heightAspectRatio", activityData.getHeightAspectRatio());
				cv.put("imageWidth", activityData.getImageWidth());
				cv.put("logDate", activityData.getDate());
				cv.put("caloriesBurnt", activityData.getCalories());
				cv.put("intensity", activityData.getIntensity());
				// Server rows are marked "old"; only rows not marked "new" may later be
				// overwritten by server data.
				cv.put("status", "old");
				cv.put("userId", ProfileData.getUserId(context));
				cv.put("steps", activityData.getSteps());
				cv.put("displayText", activityData.getActivityText());
				cv.put("likesCount", activityData.getLike());
				cv.put("commentsCount", activityData.getComment());
				cv.put("source", activityData.getSource());
				cv.put("logFrom", activityData.getLogFrom());
				cv.put("heartData", activityData.getHeartData());
				cv.put("gpsData", activityData.getGPSData());
				cv.put("distance", activityData.getDistance());
				cv.put("derivedData", activityData.getDerivedData());
				cv.put("privacy", activityData.getPrivacy()); 
				cv.put("commentByMe", activityData.getCommentByMe());
				cv.put("likeByMe", activityData.getLikeByMe());
				cv.put("unit", activityData.getUnit());
				cv.put("shareLink", activityData.getShareLink());
				cv.put("description", activityData.getDescription());

				// A missing image is stored as an empty string, not null.
				if (!TextUtils.isEmpty(activityImage) && activityImage.length() > 0) {
					cv.put("activityImage", activityImage);
				} else {
					cv.put("activityImage", "");

				}
				cv.put("additionalId", activityData.getAdditionalId());
				cv.put("FSN", activityData.getScreenNumber());
				cv.put("FSSN", activityData.getSubScreenNumber());
				cv.put("navigationType", activityData.getNavigationType());
				cv.put("pointData", activityData.getPointData());

				// Only records whose delete flag is null, "N" or empty are written. Deleted
				// records are skipped, and any local copy of them stays as it is.
				if (activityData.getIsDeleted() == null || activityData.getIsDeleted().equalsIgnoreCase("N")
						|| activityData.getIsDeleted().equalsIgnoreCase("")) {

					updateManualTable(cv, activityData.getServerActivityId());
				}
			}
			CommonMethods.updateWidgetData(context);

			// Sync runs as a chain: activity log, daily activity, band activity, colour steps,
			// colour sleep, then blood pressure. Each step starts the next one itself, so the
			// order lives in these calls, not in one place.
			if (CommonMethods.isNetworkAvailable(context)) {
				// With a phone sensor connected and downloadAllData false, the daily and band
				// activity steps are skipped and the chain jumps straight to colour steps.
				if (CommonMethods.isPhoneSensorConnected(context) && !downloadAllData) {
					SyncBandActivityForColorDetailStepServerTask();
				} else {
					SyncDailyActivityFromServerTask("");
				}
			} else {
				stopDownload();
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Insert or update an activity log record in the phone db
	 * 
	 * @param cv
	 *            , content value
	 * @param serverID
	 *            , server activity id of the log
	 */
	public void updateManualTable(ContentValues cv, String serverID) {

		Cursor c = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// The single entry "activityId,status" still selects both columns, because the column
			// strings are joined into the select list; getColumnIndex("status") relies on that.
			c = db.query("table_phone_activity",
					new String[] { "activityId,status" },
					"activityId = ? ", new String[] { serverID }, null, null, null);

			// No row with this server id: insert it. Otherwise the row is updated in place, unless
			// it is a local "new" row.
			if (!c.moveToFirst()) {
				db.insert("table_phone_activity", null, cv);
			} else {
				// locally created records ("new") are not overwritten by server data
				if (!c.getString(c.getColumnIndex("status"))
						.equalsIgnoreCase("new")) {
					db.update("table_phone_activity", cv,
							"activityId=?", new String[] { serverID });
				}
			}
			c.close();

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}finally{
			if(c!=null){
				c.close();
			}
		}
	}

	/**
	 * call from app page 
	 * @param date steps date
	 * @param daysCount number of days
	 * @param moduleName caller source
	 * @param activityType activity type sent to the server
	 */
	public void callStepsFromAppDetailPage(String date, int daysCount, String moduleName, String activityType) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			try {
				// Re-parsing and re-formatting gives the date in yyyy-MM-dd form. If parsing
				// fails, the date is sent exactly as given.
				if (!date.equalsIgnoreCase("")) {
					Date dateObj = format.parse(date);
					date = format.format(dateObj);
				}
			} catch (Exception e) {
				CommonMethods.printStackTrace(e);
			}

			if (CommonMethods.isNetworkAvailable(context)) {
				Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
				requestQueryMap.put("date", date);
				// A count of 0 is sent as one day.
				requestQueryMap.put("dataInDepth", daysCount == 0 ? 1 : daysCount);
				requestQueryMap.put("type", activityType != null ? activityType : "");
				NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
						REQUEST.FETCH_DAILY_ACTIVITY_RANGE, new NetworkManager.RequestCallback() {
							@Override
							public void onSuccess(REQUEST request, Response response) {
								try {
									FetchDailyActivityRangeResponse rangeResponse = (FetchDailyActivityRangeResponse) response.body();
									CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Daily Activity");
									// Passing "oldSteps" means the handler never goes on to band
									// activity from here. moduleName decides whether the
									// third-party sync time is recorded.
									handleSyncDailyActivityServerResponse(rangeResponse, "oldSteps", moduleName, activityType);
								} catch (Exception e) {
									CommonMethods.printStackTrace(e);
								}

							}

							@Override
							public void onFailure(REQUEST request, Response response) {

							}
						});
			}


		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Fetch daily activity from the server
	 */
	public void SyncDailyActivityFromServerTask(String fetchOldSteps) {
		try {
			// The step runs only when daysCount_common is not negative and the temporary band sync
			// date differs from the stored one. Otherwise it goes straight to the next step.
			if (daysCount_common >= 0 && !
					CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
				if (CommonMethods.isNetworkAvailable(context)) {
					Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
					requestQueryMap.put("date", endDate);
					requestQueryMap.put("dataInDepth", daysCount_common);
					requestQueryMap.put("fetchOldSteps", fetchOldSteps);
					NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
							REQUEST.FETCH_DAILY_ACTIVITY_RANGE, new NetworkManager.RequestCallback() {
								@Override
								public void onSuccess(REQUEST request, Response response) {
									// Parsing and database writes run on a new thread, not on the
									// thread that delivers the callback.
									new Thread() {
										@Override
										public void run() {
											super.run();
											try {
												FetchDailyActivityRangeResponse rangeResponse = (FetchDailyActivityRangeResponse) response.body();
												CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Daily Activity");
												handleSyncDailyActivityServerResponse(rangeResponse, fetchOldSteps, "", "");
											} catch (Exception e) {
												CommonMethods.printStackTrace(e);
											}
										}
									}.start();
								}

								@Override
								public void onFailure(REQUEST request, Response response) {
									// A failed daily fetch still moves on to band activity, except
									// for "oldSteps" fetches or when offline, which stop the
									// download.
									if (CommonMethods.isNetworkAvailable(ServerDatabaseHandler.this.context) && !fetchOldSteps.equalsIgnoreCase("oldSteps")) {
										SyncBandActivityServerTask();
									} else {
										stopDownload();
									}
								}
							});

				}

			} else {
				if (CommonMethods.isNetworkAvailable(context) && !fetchOldSteps.equalsIgnoreCase("oldSteps")) {
					SyncBandActivityServerTask();
				} else {
					stopDownload();
				}
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Handles the daily activity response from server
	 * 
	 * @param response
	 *            activity response from server as part of daily activity log
	 */

	public final void handleSyncDailyActivityServerResponse(FetchDailyActivityRangeResponse response, String fetchOldSteps,
			String source, String thirdPartyName) {
		// One ContentValues is reused for every row. This is only correct because every key is put
		// again on each pass, so no value carries over from the previous row.
		ContentValues cv = new ContentValues();
		try {
			// A null response body or data list throws into the catch, so neither the broadcast
			// nor the next sync step runs.
			for (int i = 0; i < response.getData().size(); i++) {
				FetchDailyActivityRangeData dailyActivityData = (FetchDailyActivityRangeData) response.getData().get(i);

				cv.put("userId", ProfileData.getUserId(context));
				cv.put("dailyActivityId", dailyActivityData.getServerActivityId());
				cv.put("totalSteps", dailyActivityData.getTotalSteps());
				cv.put("cumulativeSteps", dailyActivityData.getCumulativeSteps());
				cv.put("totalFitSteps", dailyActivityData.getGoogleFitSteps());
				cv.put("totalActiveTime", dailyActivityData.getTotalActiveTime());
				cv.put("totalCalories", dailyActivityData.getTotalCalories());
				cv.put("totalDistance", dailyActivityData.getTotalDistance());
				cv.put("createdTime", dailyActivityData.getCreatedTime());
				cv.put("logDate", dailyActivityData.getDate());
				cv.put("sum96stepsv2", dailyActivityData.getSum96stepsv2());
				cv.put("sum96stepsv3", dailyActivityData.getSum96stepsv3());
				cv.put("status", "old");
				updateDailyActivityTable(cv, dailyActivityData.getServerActivityId());
			}
			// Sent after all rows are written, and also when the response held no rows.
			context.sendBroadcast(new Intent().setAction("BROADCAST_STEPS_UPDATE"));
			CommonMethods.updateWidgetData(context);

			// Only callers that are not "appPage" continue the chain. "oldSteps" ends it with
			// stopDownload instead of going on to band activity.
			if (!source.equalsIgnoreCase("appPage")) {
				if (CommonMethods.isNetworkAvailable(context) && !fetchOldSteps.equalsIgnoreCase("oldSteps")) {
					SyncBandActivityServerTask();
				} else {
					stopDownload();
				}
			} else {
				Date currentDate = new Date();
				SyncManager man = new SyncManager(context);
				String previousTime = (String) CommonMethods.getPreferences(context, CommonEnviornment.SYNCING_SERVICE_TIME, 2);
				String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());
				CommonMethods.saveStringPreferences(context, CommonEnviornment.SYNCING_SERVICE_TIME, currentTime);

				CommonMethods.printLog("e", "JohnDoe", "previousTime : " + previousTime + ", currentTime : " + currentTime);

				// The timestamp has minute resolution, so the third-party last-sync time changes
				// at most once per minute however often this runs.
				if (!previousTime.equalsIgnoreCase(currentTime))
					man.updateThirdPartyLastSyncTime(currentDate, thirdPartyName);
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Inserts or updates the daily activity in the phone db
	 * 
	 * @param cv
	 *            content value
	 * @param serverID
	 *            server activity id
	 */
	public void updateDailyActivityTable(ContentValues cv, String serverID) {
		Cursor c = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			c = db.query("table_daily_device_activity", null,
					"dailyActivityId = ? ", new String[] { serverID }, null, null, null);
			if (!c.moveToFirst()) {
				// With CONFLICT_REPLACE, a row that clashes on any unique constraint of the table
				// is replaced instead of failing the insert.
				db.insertWithOnConflict("table_daily_device_activity", null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				// locally created records ("new") are not overwritten by server data
				if (!c.getString(c.getColumnIndex("status"))
						.equalsIgnoreCase("new")) {
					db.update("table_daily_device_activity", cv,
							"dailyActivityId=?", new String[] { serverID });
				}
			}

			c.close();

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}finally{
			if(c!=null){
				c.close();
			}
		}

	}

	/**
	 * Get band activity for the particular device from server
	 */
	public final void SyncBandActivityServerTask() {
		// Same guard as the daily step. When it fails, band activity is skipped and the chain goes
		// on to colour steps.
		if (daysCount_common >= 0 && !
		CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
			if (CommonMethods.isNetworkAvailable(context)) {
				Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
				requestQueryMap.put("date", endDate);
				requestQueryMap.put("dataInDepth", daysCount_common);
				NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
						REQUEST.FETCH_BAND_ACTIVITY_BY_RANGE, new NetworkManager.RequestCallback() {

							@Override
							public void onSuccess(REQUEST request, Response response) {
								new Thread() {
									@Override
									public void run() {
										super.run();
										try {
											BandFetchActivityByRangeResponse rangeResponse = (BandFetchActivityByRangeResponse) response.body();
											CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Band Activity");
											handleSyncBandActivityServerResponse(rangeResponse);
										} catch (Exception e) {
											CommonMethods.printStackTrace(e);
										}

									}
								}.start();
							}

							@Override
							public void onFailure(REQUEST request, Response response) {
								// A failed band fetch does not stop the chain; colour steps still
								// run.
								SyncBandActivityForColorDetailStepServerTask();
							}
						});

			}

		} else {
			SyncBandActivityForColorDetailStepServerTask();
		}
	}

	/**
	 * Handles the band activity response from server
	 * 
	 * @param response
	 *            band activity response
	 */

	public final void handleSyncBandActivityServerResponse(BandFetchActivityByRangeResponse response) {
		try {

			// insertFast takes no arguments and works from this field, so the field must be
			// assigned before it is called.
			beanPostArrayList = getDeviceData(response.getData());

			CommonMethods.printLog("e", TAG, "5");
			insertFast();

			// The next step starts only after the insert. An exception above skips it and ends the
			// chain here.
			SyncBandActivityForColorDetailStepServerTask();
			BLEUtil.reloadHomeFeedWithData(context, 3);
			CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);
			CommonMethods.updateWidgetData(context);

		} catch (Exception e) {
			CommonMethods.printLog("d", "SyncBandActivity", "Exception");
			CommonMethods.printStackTrace(e);
		}
	}

	public final void SyncBandActivityForColorDetailStepServerTask() {
		if (daysCount_common >= 0 &&
				!CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {
			if (CommonMethods.isNetworkAvailable(context)) {
				Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
				requestQueryMap.put("date", endDate);
				requestQueryMap.put("dataInDepth", daysCount_common);
				NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
						REQUEST.FETCH_BAND_STEPS_FOR_COLOR, new NetworkManager.RequestCallback() {

							@Override
							public void onSuccess(REQUEST request, Response response) {

								new Thread() {
									@Override
									public void run() {
										super.run();
										try {
											BandStepsForColorByRangeResponse rangeResponse = (BandStepsForColorByRangeResponse) response.body();
											CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Band Activity");
											handleSyncBandStepsForColorServerResponse(rangeResponse);
										} catch (Exception e) {
											CommonMethods.printStackTrace(e);
										}
									}
								}.start();
							}

							@Override
							public void onFailure(REQUEST request, Response response) {
								// A failed colour-steps fetch moves on to colour sleep.
								SyncBandActivityForColorSleepServerTask();
							}
						});

			}

		} else {
			SyncBandActivityForColorSleepServerTask();
		}
	}

	public final void handleSyncBandStepsForColorServerResponse(BandStepsForColorByRangeResponse response) {
		try {

			ArrayList<BandStepsForColorByRangeData> listSteps = response.getDataList();

			CommonMethods.printLog("e", TAG, "5");
			insertFastStepsColor(listSteps);

			// The chain continues only after the colour steps are stored.
			SyncBandActivityForColorSleepServerTask();
			CommonMethods.printLog("e", TAG, "done with doneWithServerSync18" + CommonMethods.progressIncrementalCount);
			CommonMethods.updateWidgetData(context);

		} catch (Exception e) {
			CommonMethods.printLog("d", "SyncBandActivity", "Exception");
			CommonMethods.printStackTrace(e);
		}
	}

	public final void SyncBandActivityForColorSleepServerTask() {
		if (daysCount_common >= 0 &&
				!CommonEnviornment.TempBandLastSyncDate.equalsIgnoreCase(CommonMethods.getBandLastSyncDate(context))) {

			if (CommonMethods.isNetworkAvailable(context)) {
				Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
				// Local copies keep the shared fields unchanged while a single-day request is
				// widened.
				int daysCount = daysCount_common;
				String date = endDate;
				// a single day is requested as two days ending one day after endDate
				if (daysCount_common == 1) {
					daysCount = daysCount + 1;
					date = CommonMethods.addAndGetDaysFromCalender(endDate, daysCount - 1);
				}
				requestQueryMap.put("date", date);
				requestQueryMap.put("dataInDepth", daysCount);
				NetworkManager.getInstance().request(context.getApplicationContext(), requestQueryMap,
						REQUEST.FETCH_BAND_SLEEP_FOR_COLOR, new NetworkManager.RequestCallback() {

							@Override
							public void onSuccess(REQUEST request, Response response) {

								new Thread() {
									@Override
									public void run() {
										super.run();
										try {
											BandSleepForColorByRangeResponse rangeResponse = (BandSleepForColorByRangeResponse) response.body();
											CommonMethods.printLog("e", ServerDatabaseHandler.this.TAG, "End Sync Band Activity");
											ServerDatabaseHandler._$$Nest$mhandleSyncBandSleepForColorServerResponse(ServerDatabaseHandler.this,
													rangeResponse);
										} catch (Exception e) {
											CommonMethods.printStackTrace(e);
										}
									}
								}.start();
							}

							@Override
							public void onFailure(REQUEST request, Response response) {
								// A failed sleep fetch still moves on to blood pressure.
								Log.v("SERVER_DATABASE HANDLER", "SLEEP FAILURE");
								SyncBloodPressureServerTask();
							}
						});

			}

		} else {
			Log.v("SERVER_DATABASE HANDLER", "SLEEP >= else part");
			SyncBloodPressureServerTask();
		}
	}

}
