/*
 * Shows a feedback screen in one of two modes, chosen by the integer extra key_rating_type. For 5
 * it collects reasons for leaving a video early; for any other value it reports problems with a
 * tracked activity from a fixed list of reasons. In video mode the option lists come from a cached
 * JSON preference and from a network fetch, and both paths run setRatingDefaultData, which parses
 * the JSON, stores each star count's options in its own field and renders checkboxes into
 * llUserRatingOptions. On submit, checked rows are matched by position to the parallel arrays
 * arrRatingId and arrRatingDescription, joined with commas and sent through NetworkManager, with
 * an analytics event logged alongside. The activity itself is the callback for video ratings,
 * while activity reports and network-detail uploads use anonymous callbacks.
 */
package com.galridex.goqiiplay.dialogs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.RatingFeedbackResponse;
import com.galridex.models.ratings.FetchRatingData;
import com.galridex.models.ratings.FetchRatingResponse;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class RateVideoActivity extends BaseActivityNew implements NetworkManager.RequestCallback {
	public ImageView ivProfile, ivClose;
	public TextView tvMessage1, tvSubmit;
	public String TAG = getClass().getSimpleName();
	public Context context;
	public LinearLayout llUserRatingOptions;
	public PleaseWaitDialog pleaseWaitDialog;
	/**
	 * Holds the fixed marker string added in filterAndSetRatingOptions; only whether it is empty
	 * is read, by setRatingTextAndIdInArray, to decide if any star count has options.
	 */
	public ArrayList listHavingRatingOptions;
	public String ratingOptionsData = "";
	public JSONObject jsonRating;
	/**
	 * Option arrays for star counts 1 to 5, filled by filterAndSetRatingOptions. They are only
	 * overwritten, never reset, so a star count missing from a later payload keeps its earlier
	 * array.
	 */
	public JSONArray jsonArrayRating1Options, jsonArrayRating2Options, jsonArrayRating3Options, jsonArrayRating4Options, jsonArrayRating5Options;
	/**
	 * Stays 0 until hanldeRatingClick runs; it is sent as ratingstar and decides which way
	 * setRatingTextAndIdInArray searches for a non-empty star array.
	 */
	public int userGivenRating = 0;
	/**
	 * Set from the intent; 5 selects the video early-exit flow in initData, onClick and
	 * setRatingDefaultData, and any other value selects the activity-report flow.
	 */
	public int ratingType = -1;
	public String activityId, localId;
	public String videoStreamerName = "";
	public long videoId, videoViewTime;
	public String videoStreamerImg;
	public String activityName;
	public String bandwidthStatefull,networktype,carrierName,downloadKBitsPerSecond;
	/**
	 * Parallel to arrRatingDescription: entry i is the id of the checkbox at child index i of
	 * llUserRatingOptions. It is filled only in video mode.
	 */
	public String[] arrRatingId = null;
	public String[] arrRatingDescription = null;

	public String feedbackOptionReasons, feedbackOptionReasonsDesc = "";
	public boolean isSmartWorkout = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_video_rating);
		context = this;
		if (getIntent().hasExtra("videoSmartworkout")) {
			isSmartWorkout = getIntent().getBooleanExtra("videoSmartworkout", false);
		}
		// Views must be bound before listeners are attached and before initData writes text and
		// rows into them.
		initViews();
		initListeners();
		initData();
	}

	public final void initViews() {
		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivProfile = (ImageView) findViewById(R.id.ivProfile);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvMessage1 = (TextView) findViewById(R.id.tvMessage1);
		llUserRatingOptions = (LinearLayout) findViewById(R.id.llUserRatingOptions);
	}

	public final void initListeners() {
		// Registers the activity itself; onClick below dispatches on the clicked view's id.
		ivClose.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	public final void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			/*For Defining which feedback data u want to send*/
			ratingType = extras.getInt("key_rating_type", 0);
			if (extras.getInt("key_rating_type", 0) == 5) {
				videoId = extras.getLong("videoId");
				videoViewTime = extras.getLong("videoTime");
				videoStreamerImg = extras.getString("videoStreamerImg");
				videoStreamerName = extras.getString("videoStreamerName");
				bandwidthStatefull = extras.getString("bandwidth");
				networktype = extras.getString("networkType");
				carrierName = extras.getString("networkOperator");
				downloadKBitsPerSecond = extras.getString("networkSpeed");

				listHavingRatingOptions = new ArrayList();
				// Cached JSON written by fetchRatingOptions on an earlier successful fetch.
				ratingOptionsData = (String)CommonMethods.getPreferences(this, "key_rating_option", 2);
				if (!TextUtils.isEmpty(ratingOptionsData)) {
					// Renders cached options after a 100 ms delay, while the fresh fetch below
					// still runs and re-renders when it succeeds.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							setRatingDefaultData();
						}
					}, 100);
				}
				if (CommonMethods.isNetworkAvailable(this)) {
					fetchRatingOptions(context);
				} else {
					CommonMethods.timeToast(context, context.getResources().getString(R.string.no_Internet_connection));
				}

			} else {

				activityId = extras.getString("activityId");
				localId = extras.getString("l_activityId");
				activityName = extras.getString("activityName");
				tvMessage1.setText("Report Activity Issue");
				llUserRatingOptions.removeAllViews();

				// Row order here defines the index each checkbox maps back to in
				// sendFeedDataToServer; arrRatingId stays null in this mode.
				arrRatingDescription = new String[]{"GPS Inaccurate", "Less Distance Capture","More Distance Capture", "No GPS Trace", "Pace is Inaccurate "};

				if (arrRatingDescription.length > 0) {
						for (String ratingReason : arrRatingDescription) {
							View rowItemView = getLayoutInflater().inflate(R.layout.row_item_rating, null);
							CheckBox checkBox = (CheckBox) rowItemView.findViewById(R.id.cbxRating);
							checkBox.setText(ratingReason);
							checkBox.setTextColor(context.getResources().getColor(R.color.title_fontColor_one));
							checkBox.setChecked(false);
							llUserRatingOptions.addView(rowItemView);
						}
				}

			}

			// Applied after either branch, so it overrides the report title as well.
			if(isSmartWorkout){
				tvMessage1.setText("Why did you quit the Exercise?");
			}

		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.ivClose) {
			finish();
		} else if (viewId == R.id.tvSubmit) {
			if (CommonMethods.isNetworkAvailable(context)) {
				// Both submit paths read whichever checkboxes are currently in
				// llUserRatingOptions.
				if (ratingType == 5) {
					sendRatingToServer();
				}
				else {
					sendFeedDataToServer();
				}

			}else {
				CommonMethods.timeToast(context, context.getResources().getString(R.string.no_Internet_connection));
			}
		}
	}

	/**
	 * Needs setOptionsForRatingClicked to have filled llUserRatingOptions from the same
	 * arrRatingId and arrRatingDescription, so that child i matches entry i. For example, checking
	 * rows 0 and 2 with ids "4" and "9" yields "4,9". If nothing is checked, a toast is shown and
	 * no request is made.
	 */
	public final void sendRatingToServer() {
		feedbackOptionReasons = "";
		for (int i = 0; i < llUserRatingOptions.getChildCount(); i++) {
			View v = llUserRatingOptions.getChildAt(i);
			CheckBox cbxRating = (CheckBox) v.findViewById(R.id.cbxRating);

			if (cbxRating.isChecked()) {
				if (feedbackOptionReasons.length() == 0) {
					feedbackOptionReasons = arrRatingId[i];
					// The description string is replaced at the first checked row, which resets
					// any value left from an earlier submit.
					feedbackOptionReasonsDesc = arrRatingDescription[i];
				} else {
					feedbackOptionReasons += "," + arrRatingId[i];
					feedbackOptionReasonsDesc += "," + arrRatingDescription[i];
				}
			}

		}

		if ("".equalsIgnoreCase(feedbackOptionReasons)) {
			CommonMethods.shortToast(context, "Please select reason");
			return;
		}


		Map<String, Object> requestBody = NetworkManager.getInstance().getRequestQueryMap();

		if (ratingType == 5) {
			requestBody.put("videoId", videoId);
			requestBody.put("ratingType", "videoearlyexitrating");
			requestBody.put("ratingstar", userGivenRating);
			requestBody.put("ratingId", feedbackOptionReasons);
			requestBody.put("videoTime", videoViewTime);
			requestBody.put("ratingFeedback", "");

			// Dismissed in this activity's own onSuccess or onFailure, since this is passed as the
			// callback below.
			pleaseWaitDialog = new PleaseWaitDialog(this, "Submitting Feedback...");
			pleaseWaitDialog.setCancelable(true);
			pleaseWaitDialog.show();


			// Wrapped in try so that an analytics failure does not stop the rating request.
			try {
				ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Rating",
						ClevertapFirebaseAnalyticsUtils.getRatingHashMap("Video", (int) videoId, videoStreamerName,
								userGivenRating, feedbackOptionReasonsDesc, "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
			} catch (Exception e) {
				CommonMethods.printStackTrace(e);
			}

			NetworkManager.getInstance().request(this.getApplicationContext(), requestBody, REQUEST.VIDEO_RATING, this);

			// A substring test on the comma-joined id string; when it matches, a second,
			// independent request uploads the stored network details.
			if(feedbackOptionReasons.contains("22") || feedbackOptionReasons.contains("23")){
				getNetworkDetails();
			}
		}

	}

	/**
	 * Collects checked descriptions only, by child index into arrRatingDescription, and sends them
	 * as ratingText. An empty selection shows a toast and returns before the dialog or request.
	 */
	public final void sendFeedDataToServer() {
		feedbackOptionReasonsDesc = "";
		for (int i = 0; i < llUserRatingOptions.getChildCount(); i++) {
			View v = llUserRatingOptions.getChildAt(i);
			CheckBox cbxRating = (CheckBox) v.findViewById(R.id.cbxRating);

			if (cbxRating.isChecked())

				if (feedbackOptionReasonsDesc.equalsIgnoreCase(""))
					feedbackOptionReasonsDesc = arrRatingDescription[i];
				else
					feedbackOptionReasonsDesc += "," + arrRatingDescription[i];

		}

		if ("".equalsIgnoreCase(feedbackOptionReasonsDesc)) {
			CommonMethods.shortToast(context, "Please select reason");
			return;
		}

		pleaseWaitDialog = new PleaseWaitDialog(this, "Submitting Feedback...");
		pleaseWaitDialog.setCancelable(true);
		pleaseWaitDialog.show();

		Map<String, Object> requestBody = NetworkManager.getInstance().getRequestQueryMap();
		requestBody.put("ratingText", feedbackOptionReasonsDesc);
		requestBody.put("activityId", activityId);
		requestBody.put("localId", localId);
		requestBody.put("userId", ProfileData.getUserId(this));

		// The analytics id is activityId unless it is empty or "0"; otherwise it is localId. Each
		// is parsed as long and narrowed to int.
		if(!TextUtils.isEmpty(activityId) && !activityId.equalsIgnoreCase("0")) {
			ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Rating",
					ClevertapFirebaseAnalyticsUtils.getRatingHashMap("GpsActivity", (int) Long.parseLong(activityId), activityName,
							0, feedbackOptionReasonsDesc, "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
		}else {
			ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Rating",
					ClevertapFirebaseAnalyticsUtils.getRatingHashMap("GpsActivity", (int) Long.parseLong(localId), activityName,0,
							feedbackOptionReasonsDesc, "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));
		}


		NetworkManager.getInstance().request(this.getApplicationContext(), requestBody, REQUEST.ACTIVITY_FEEDBACK, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response response) {
				try {
					if (context != null && !isFinishing()) {
						pleaseWaitDialog.dismiss();
					}

					BaseResponse baseResponse = (BaseResponse) response.body();
					if (baseResponse != null) {
						// Only code 200 counts as success and closes the screen; any other code
						// shows the server message, or a generic one when there is none.
						if (baseResponse.getCode() == 200) {
							CommonMethods.timeToast(RateVideoActivity.this, "Thank you for your feedback");
							finish();
						} else {
							if (baseResponse.getData() != null && !TextUtils.isEmpty(baseResponse.getData().getMessage())) {
								String errMsg = baseResponse.getData().getMessage();
								CommonMethods.timeToast(context, errMsg);
							} else {
								CommonMethods.timeToast(context, "Something went wrong!");
							}
						}
					}

				} catch (Exception e) {
					CommonMethods.printStackTrace(e);
				}
			}

			@Override
			public void onFailure(REQUEST request, Response response) {
				if (context != null && !isFinishing()) {
					pleaseWaitDialog.dismiss();
					CommonMethods.timeToast(context, "Something went wrong!");
				}
			}
		});
	}

	/**
	 * Avoids repeating the maker: for example, a model "acme x1" from maker "acme" gives "Acme
	 * X1", while a model "X1" gives "Acme X1" from maker plus model.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Uppercases the first letter at the start and after each whitespace; a non-letter keeps the
	 * flag pending. For example, "1st phone" becomes "1St Phone". Null or empty input is returned
	 * unchanged.
	 */
	public static String capitalize(String s) {
		if (TextUtils.isEmpty(s)) {
			return s ;
		}
		char[] arr = s.toCharArray();
		boolean capitalizeNext = true;

		String phrase = "";
		for (char c : arr) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase += Character.toUpperCase(c);
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase += c;
		}

		return phrase;
	}

	/**
	 * Sends the network values passed in the intent, each with a trailing comma removed, to an
	 * endpoint URL read through getPlayEndpoint; the response is not acted on.
	 */
	public final void getNetworkDetails() {
		Map<String, Object> requestBody = NetworkManager.getInstance().getRequestQueryMap();
		requestBody.put("videoId", videoId);
		requestBody.put("bandwidth", CommonMethods.removeLastComma(bandwidthStatefull));
		requestBody.put("networkType", CommonMethods.removeLastComma(networktype));
		requestBody.put("networkOperator", CommonMethods.removeLastComma(carrierName));
		requestBody.put("networkSpeed", CommonMethods.removeLastComma(downloadKBitsPerSecond));
		requestBody.put("deviceType", getDeviceName());
		String url = CommonMethods.getPlayEndpoint(this, "key_video_user_network_details");


		NetworkManager.getInstance().request(this.getApplicationContext(), url, requestBody, REQUEST.VIDEO_USER_NETWORK_DETAILS, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response response) {
				response.message();
			}

			@Override
			public void onFailure(REQUEST request, Response response) {

			}
		});


	}


	/**
	 * The wait dialog appears only when there is no cached data; with a cache, the cached options
	 * are already on screen and the fetch refreshes them silently.
	 */
	public final void fetchRatingOptions(final Context context) {

		if (TextUtils.isEmpty(ratingOptionsData)) {
			pleaseWaitDialog = new PleaseWaitDialog(this, "Submitting Feedback...");
			pleaseWaitDialog.setCancelable(true);
			pleaseWaitDialog.show();
		}

		NetworkManager.getInstance().request(context, REQUEST.FETCH_RATING_OPTIONS, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response response) {
				if (RateVideoActivity.this != null && !RateVideoActivity.this.isFinishing() && pleaseWaitDialog != null) {
					pleaseWaitDialog.dismiss();
				}

				FetchRatingResponse fetchRatingResponse = (FetchRatingResponse) response.body();
				if (fetchRatingResponse != null && fetchRatingResponse.getCode() == 200) {
					Gson gson = new Gson();
					FetchRatingData dataObj = fetchRatingResponse.getData();

					String ratingTime = dataObj.getLastUpdatedTime();
					// Stores the whole data object as JSON for the next launch, together with its
					// last-updated time.
					CommonMethods.saveStringPreferences(context, "key_rating_option", gson.toJson(dataObj));
					CommonMethods.saveStringPreferences(context, "key_rating_option_updated_time", ratingTime);

					CommonMethods.printLog("v", "rating option response=", "" + response);
					ratingOptionsData = gson.toJson(dataObj);
					// Re-renders from the fresh data, replacing any rows built from the cache.
					setRatingDefaultData();
				}
			}

			@Override
			public void onFailure(REQUEST request, Response response) {
				if (RateVideoActivity.this != null && !RateVideoActivity.this.isFinishing() && pleaseWaitDialog != null) {
					pleaseWaitDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Takes the "ratings" object from ratingOptionsData. If parsing fails, jsonRating keeps any
	 * earlier value or becomes an empty object, so the lookups that follow find no keys instead of
	 * hitting null.
	 */
	public final void setRatingDefaultData() {
		if (ratingOptionsData != null && ratingOptionsData.length() > 0) {
			JSONObject jobject;
			try {
				jobject = new JSONObject(ratingOptionsData);

				jsonRating = jobject.optJSONObject("ratings");
			} catch (Exception e) {
				CommonMethods.printStackTrace(e);
			}
			if (jsonRating == null) {
				jsonRating = new JSONObject();
			}

			if (ratingType == 5) {
				setEarlyVideoExitRating();
			}
		}
	}

	public final void setEarlyVideoExitRating() {
		if (!TextUtils.isEmpty(videoStreamerImg)) {
			// String.replace swaps every occurrence, so any "s_" or "m_" in the URL becomes "l_".
			videoStreamerImg = videoStreamerImg.replace("s_", "l_");
			videoStreamerImg = videoStreamerImg.replace("m_", "l_");
			ImagesUtils.getCircularImage(getApplicationContext(), videoStreamerImg, ivProfile);
		} else {
			ivProfile.setImageResource(R.drawable.profile_bg_circular);
		}

		// In smart-workout mode the workout key is used when present; otherwise, and in normal
		// mode, the general video key is used. With neither key, no options are rendered.
		if(isSmartWorkout && jsonRating!= null && jsonRating.has("workoutvideoearlyexitrating")) {
			JSONArray jsonArrayAllOptions = jsonRating.optJSONArray("workoutvideoearlyexitrating");
			filterAndSetRatingOptions(jsonArrayAllOptions);
		}else if (jsonRating != null && jsonRating.has("videoearlyexitrating")) {
			JSONArray jsonArrayAllOptions = jsonRating.optJSONArray("videoearlyexitrating");
			filterAndSetRatingOptions(jsonArrayAllOptions);
		}

	}

	/**
	 * Called from filterAndSetRatingOptions with a null view and -1, so the id-matching block is
	 * skipped and the method goes straight to picking and rendering the options.
	 */
	public final void hanldeRatingClick(View v, int ratingType) {
		ImageView ivRating = null;
		TextView tvRating = null;
		if (ratingType > -1) {
			if (ratingType == R.id.llRating1) {
				userGivenRating = 1;
				ivRating = (ImageView) v.findViewById(R.id.ivRating1);
				tvRating = (TextView) v.findViewById(R.id.tvRating1);

			} else if (ratingType == R.id.llRating2) {
				userGivenRating = 2;
				ivRating = (ImageView) v.findViewById(R.id.ivRating2);
				tvRating = (TextView) v.findViewById(R.id.tvRating2);

			} else if (ratingType == R.id.llRating3) {
				userGivenRating = 3;
				ivRating = (ImageView) v.findViewById(R.id.ivRating3);
				tvRating = (TextView) v.findViewById(R.id.tvRating3);
			} else if (ratingType == R.id.llRating4) {
				userGivenRating = 4;
				ivRating = (ImageView) v.findViewById(R.id.ivRating4);
				tvRating = (TextView) v.findViewById(R.id.tvRating4);
			} else if (ratingType == R.id.llRating5) {
				userGivenRating = 5;

				ivRating = (ImageView) v.findViewById(R.id.ivRating5);
				tvRating = (TextView) v.findViewById(R.id.tvRating5);
			}
		}

		// the options are always shown for a five star rating
		userGivenRating = 5;

		setRatingTextAndIdInArray(5);
		setOptionsForRatingClicked();

	}
	/**
	 * Picks the array for the given star count and copies each entry's ratingId and description
	 * into the parallel arrays. Does nothing when listHavingRatingOptions is null or empty.
	 */
	public final void setRatingTextAndIdInArray(int userStarCount) {
		if (listHavingRatingOptions != null) {
			if (listHavingRatingOptions.size() > 0) {
				JSONArray jsonarray = null;
				switch (userStarCount) {
					case 1:
						jsonarray = jsonArrayRating1Options;
						break;
					case 2:

						jsonarray = jsonArrayRating2Options;
						break;
					case 3:

						jsonarray = jsonArrayRating3Options;
						break;
					case 4:

						jsonarray = jsonArrayRating4Options;
						break;
					case 5:

						jsonarray = jsonArrayRating5Options;
						break;
				}
				// when json array is null for given reason ; then check StarCount -1 means lower rating;
				if (jsonarray == null || jsonarray.length() == 0) {
					// With userGivenRating 5 the search walks downward, wrapping from 1 back to 5;
					// otherwise it walks upward, wrapping from 5 to 1. For example, if only "3"
					// has options, a call with 5 recurses through 4 to 3.
					if (userGivenRating == 5) {
						userStarCount = userStarCount - 1;
						if (userStarCount < 1) {
							userStarCount = 5;
						}
					} else {
						userStarCount = userStarCount + 1;
						if (userStarCount > 5) {
							userStarCount = 1;
						}
					}
					setRatingTextAndIdInArray(userStarCount);
				} else {
					// code goes here when json array is not null
					arrRatingDescription = new String[jsonarray.length()];
					arrRatingId = new String[jsonarray.length()];
					for (int i = 0; i < jsonarray.length(); i++) {
						final JSONObject jsonObject = jsonarray.optJSONObject(i);
						arrRatingId[i] = jsonObject.optString("ratingId");
						arrRatingDescription[i] = jsonObject.optString("description");
					}


				}
			}
		}
	}
	/**
	 * Rebuilds one checkbox row per description in array order, which is the order submit uses to
	 * map child index back to id and description.
	 */
	public final void setOptionsForRatingClicked() {
		llUserRatingOptions.removeAllViews();
		if (arrRatingDescription != null) {
			if (arrRatingDescription != null && arrRatingDescription.length > 0) {
				for (String ratingReason : arrRatingDescription) {
					View rowItemView = getLayoutInflater().inflate(R.layout.row_item_rating, null);
					CheckBox checkBox = (CheckBox) rowItemView.findViewById(R.id.cbxRating);
					checkBox.setText(ratingReason);
					checkBox.setTextColor(context.getResources().getColor(R.color.title_fontColor_one));
					checkBox.setChecked(false);
					llUserRatingOptions.addView(rowItemView);
				}
			}
		}

	}

	/**
	 * Expects element 0 of jsonArray to be an array of objects, each keyed by a single star count
	 * "1" to "5" whose value is an array of option objects. Only the first key of each object is
	 * read. A key outside "1" to "5" leaves ratingOption at -1, so no field is set for it.
	 */
	public final void filterAndSetRatingOptions(JSONArray jsonArray) {
		listHavingRatingOptions.clear();
		if (jsonArray != null && jsonArray.length() > 0) {
			JSONArray jArrayOptions = jsonArray.optJSONArray(0);
			if (jArrayOptions != null && jArrayOptions.length() > 0) {
				JSONObject jsonObjectAllData;
				for (int i = 0; i < jArrayOptions.length(); i++) {
					int ratingOption = -1;
					jsonObjectAllData = jArrayOptions.optJSONObject(i);
					if (jsonObjectAllData != null) {
						/*below will get the first key*/
						Iterator<?> keys = jsonObjectAllData.keys();
						String rating = null;
						if(keys.hasNext() ){
							rating = (String ) keys.next();
						}

						/*below will get key value*/
						JSONArray jaRatingOptions = null;
						if (rating != null && rating.length() > 0) {
							jaRatingOptions = jsonObjectAllData.optJSONArray(rating);
							if (jaRatingOptions != null) {
								switch (rating) {
									case "1":
										ratingOption = 0;
										break;

									case "2":
										ratingOption = 1;
										break;
									case "3":
										ratingOption = 2;
										break;
									case "4":
										ratingOption = 3;
										break;
									case "5":
										ratingOption = 4;
										break;
								}

								switch (ratingOption) {
									case 0:
										jsonArrayRating1Options = jaRatingOptions;
										break;
									case 1:
										jsonArrayRating2Options = jaRatingOptions;
										break;
									case 2:
										jsonArrayRating3Options = jaRatingOptions;
										break;
									case 3:
										jsonArrayRating4Options = jaRatingOptions;
										break;
									case 4:
										jsonArrayRating5Options = jaRatingOptions;
										break;
								}
							}
						}

						// Adds the marker once, whatever the star count, so the list holds at most
						// one entry and is non-empty whenever some key had a non-empty array.
						if (jaRatingOptions != null && jaRatingOptions.length() > 0) {
							if (!listHavingRatingOptions.contains("16843240")) {
								listHavingRatingOptions.add("16843240");
							}
						}
					}
				}
				// Runs only when the inner array has entries, even if none of them yielded
				// options.
				hanldeRatingClick(null, -1);
			}
		}

	}

	@Override
	public void onSuccess(REQUEST request, Response response) {
		try {
			if (context != null && !isFinishing()) {
				pleaseWaitDialog.dismiss();
			}

			RatingFeedbackResponse ratingFeedbackResponse = (RatingFeedbackResponse) response.body();
			if (ratingFeedbackResponse == null) {
				return;
			}

			// Code 200 thanks the user and closes the screen; other codes show the server message
			// when present, or a generic one.
			if (ratingFeedbackResponse.getCode() == 200) {
				CommonMethods.timeToast(this, "Thank you for your feedback");
				finish();
			} else {
				if (ratingFeedbackResponse.getData() != null && !TextUtils.isEmpty(ratingFeedbackResponse.getData().getMessage())) {
					String errMsg = ratingFeedbackResponse.getData().getMessage();
					CommonMethods.timeToast(context, errMsg);
				} else {
					CommonMethods.timeToast(context, "Something went wrong!");
				}
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	@Override
	public void onFailure(REQUEST request, Response response) {
		if (context != null && !isFinishing()) {
			pleaseWaitDialog.dismiss();
		}
	}
}
