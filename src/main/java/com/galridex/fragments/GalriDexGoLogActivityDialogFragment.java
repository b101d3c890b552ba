/*
 * Dialog shown after checking in at a place. It lists the place category's activities for
 * selection, and on Next stores each chosen activity locally and uploads them. setMarker must be
 * called before the view is created, because initViews reads the marker and category. The listener
 * is called without a null check from onCancel and from Next, so setDialogListener must be called
 * before either can happen. On Next, sendActivityToServer inserts each activity into
 * DatabaseHandler with status "inProgress", collects the rows into a JSON array and posts it as
 * ADD_MULTIPLE_ACTIVITY. A 200 reply then marks each local row "old" with its server id.
 */
package com.galridex.fragments;

import static com.galridex.constants.CommonMethods.getPreferences;
import static com.galridex.constants.CommonMethods.printLog;
import static com.galridex.constants.CommonMethods.printStackTrace;
import static com.galridex.constants.CommonMethods.saveIntPreferences;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.GoActivityAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.goqiigo.ActivityType;
import com.galridex.models.goqiigo.GoMarker;
import com.galridex.models.goqiigo.PlaceCategory;
import com.galridex.utils.CardCommon;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class GalriDexGoLogActivityDialogFragment extends DialogFragment {
    private final String TAG = getClass().getSimpleName();
    private RecyclerView rvList;
    private GoActivityAdapter adapter;
    /**
     * Set in sendActivityToServer and used again later in the network success callback.
     */
    private DatabaseHandler db;
    private GoMarker mGoMarker;
    private PlaceCategory mPlaceType;
    /**
     * Told which activities were logged on Next, and given the marker when the dialog is
     * cancelled.
     */
    private GalriDexGoDialogListener heartRateDialogListener;

    public static GalriDexGoLogActivityDialogFragment newInstance() {
        return new GalriDexGoLogActivityDialogFragment();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.go_log_activity_dialog, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // setData must follow initViews, which creates both the adapter and the RecyclerView.
        setData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Adds the DialogAnimation style and a transparent window background, so only the inflated
        // layout is drawn.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs for back-press or outside-touch cancels, not for the dismiss() calls
        // below. So the listener hears onCancelled only when nothing was logged.
        heartRateDialogListener.onCancelled(mGoMarker);
    }

    private void initViews(View view) {

        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        TextView btnNext = view.findViewById(R.id.btn_next);
        TextView tvPlaceName = view.findViewById(R.id.tvPlaceName);

        // ArrayList.clone gives the adapter its own list. The ActivityType objects inside are
        // still shared with the place category. The cast is needed because clone returns Object.
        adapter = new GoActivityAdapter((ArrayList<ActivityType>) mPlaceType.getActivityList().clone());

        tvPlaceName.setText(String.format("You have checked in at %s", mGoMarker.getName()));

        btnNext.setOnClickListener(v -> {
            // Requires a network connection and at least one selection. Otherwise a toast is shown
            // and the dialog stays open.
            if (CommonMethods.isNetworkAvailable(v.getContext())) {
                ArrayList<ActivityType> list = adapter.getSelectedList();
                if (list.size() > 0) {

                    sendActivityToServer(list);
                    heartRateDialogListener.onLogButton(list, mGoMarker);

                    dismiss();
                } else {
                    CommonMethods.shortToast(getActivity(), "Please Select Activity");
                }
            } else {
                CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
            }
        });
    }

    /**
     * Scales the stored per-hour calorie figure for this activity and intensity to a duration in
     * seconds. For example, "300" per hour over 1800 s gives 300 * 1800 / 3600f = 150.0, returned
     * as "150.0". If the lookup is empty, the result is empty. A non-numeric figure throws
     * NumberFormatException, which the caller's catch absorbs.
     */
    private String calculateCalorieBurnt(Context c, String name, String intensity, int duration) {
        String oneHourCalorieCount = CommonMethods.getSelectedActivityCalorieData(c, name, intensity);
        String calorieBurnt = "";
        if (!oneHourCalorieCount.equals("")) {
            calorieBurnt = String.valueOf((Integer.valueOf(oneHourCalorieCount).intValue() * duration) / 3600f);
        }

        if (TextUtils.isEmpty(calorieBurnt)) {
            calorieBurnt = "";
        }
        return calorieBurnt;
    }

    /**
     * All entries share one creation time and date and one start time (now). Each ends after its
     * own duration, e.g. 14:10 plus 45 minutes gives 15:55. Entries named "none" are skipped. A
     * failed insert returns -1, so that entry is neither uploaded nor marked. Any exception stops
     * the remaining entries and skips the upload.
     */
    private void sendActivityToServer(ArrayList<ActivityType> list) {

        try {

            String privacy = (String) getPreferences(getActivity(), "privacy_activity", 2);
            String userId = ProfileData.getUserId(getActivity());
            Calendar calendar = Calendar.getInstance();
            String creationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(calendar.getTime());
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
            db = DatabaseHandler.getInstance(getActivity());
            JSONArray arr = new JSONArray();

            for (int i = 0; i < list.size(); i++) {

                ActivityType activityType = list.get(i);
                long insertedRowId = -1;
                String activityTypeName = activityType.getActivityType();

                // Skip the activity when None is selected.

                if (activityTypeName.equalsIgnoreCase("none")) continue;

                // A duration that isn't a number counts as 0 minutes.
                int duration = getInt(activityType.getDuration());
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                String startTime = sdf.format(calendar.getTime());
                // The clone leaves the shared calendar at now, so the next entry also starts at
                // now.
                Calendar c1 = (Calendar) calendar.clone(); // creating clone
                c1.add(Calendar.MINUTE, duration);

                String endTime = sdf.format(c1.getTime());
                // The duration is in minutes, and calculateCalorieBurnt takes seconds, hence the *
                // 60.
                String calorieBurnt = calculateCalorieBurnt(getActivity(), activityTypeName, mPlaceType.getIntensity(), duration * 60);
                String autoLogText = getString(R.string.you_did) + " " + duration + " of " + activityTypeName;
                insertedRowId = db.insertLogNewActivityData(privacy, userId, creationTime, date, calorieBurnt, activityTypeName, startTime
                        , endTime, duration + "", mPlaceType.getIntensity(), mPlaceType.getActivityImage() != null ? mPlaceType.getActivityImage() : "", autoLogText, "0", "0",
                        true, "galridex", "", "", "", "", ""
                        , "0", duration * 60, "km", "", "", "", "");

                // The local row id travels in the JSON as localActivityId, so the server reply can
                // be matched back to this row.
                if (insertedRowId != -1) {
                    JSONObject activityDetails = new JSONObject();
                    activityDetails.put("localActivityId", insertedRowId);
                    activityDetails.put("activityTypeName", activityTypeName);
                    activityDetails.put("date", date);


                    if (!TextUtils.isEmpty(mPlaceType.getActivityImage())) {
                        activityDetails.put("activityImageUrl", mPlaceType.getActivityImage());
                    }
                    activityDetails.put("createdTime", creationTime);
                    activityDetails.put("startTime", startTime);
                    activityDetails.put("endTime", endTime);
                    activityDetails.put("duration", duration);
                    activityDetails.put("durationSec", duration * 60);
                    activityDetails.put("intensity", mPlaceType.getIntensity());

                    activityDetails.put("calories", calorieBurnt);
                    activityDetails.put("status", "new");
                    arr.put(activityDetails);
                    CardCommon.setLogFlag(getActivity(), 4);
                    ContentValues contentValues = new ContentValues();
                    // The row is held as "inProgress" until a successful reply sets it to "old".
                    contentValues.put("status", "inProgress");
                    db.updateLoggedActivity(contentValues, String.valueOf(insertedRowId));
                }
            }

            if (arr.length() > 0) {
                sendManualActivityToServerTaskA(arr.toString());
            }
            dismiss();
        } catch (Exception e) {
            printStackTrace(e);
        }
    }


    /**
     * Must be called before the dialog's view is created. Both values are read without null checks
     * in initViews.
     */
    public void setMarker(GoMarker goMarker, PlaceCategory placeType) {
        mGoMarker = goMarker;
        mPlaceType = placeType;
    }

    private void setData() {
        rvList.setAdapter(adapter);
    }

    public void setDialogListener(GalriDexGoDialogListener heartRateDialogListener) {
        this.heartRateDialogListener = heartRateDialogListener;
    }

    /**
     * Posts the JSON array string under "data". The activity is captured first because the
     * fragment is dismissed right after this call, and getActivity() can return null once it is
     * detached.
     */
    private void sendManualActivityToServerTaskA(String manualActivityArr) {
        NetworkManager instance = NetworkManager.getInstance();
        final FragmentActivity activity = getActivity();
        Map<String, Object> request = instance.getRequestQueryMap();
        request.put("data", manualActivityArr);

        instance.request(getActivity(), request, REQUEST.ADD_MULTIPLE_ACTIVITY, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST requestType, Response response) {
                AddEditLogResponse channelResponse = (AddEditLogResponse) response.body();
                // Only a non-null body with code 200 updates rows. Otherwise the rows stay
                // "inProgress".
                if (channelResponse != null && channelResponse.getCode() == 200) {
                    AddEditLog addEditLog;
                    String activityImage;
                    ArrayList<AddEditLog> activityLogs = channelResponse.getData();
                    for (int i = 0; i < activityLogs.size(); i++) {
                        addEditLog = activityLogs.get(i);
                        activityImage = addEditLog.getActivityImage();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("status", "old");
                        contentValues.put("activityId", addEditLog.getServerActivityId());
                        // Each returned log overwrites this preference, so the last one's server
                        // id remains. A server id that isn't numeric throws here.
                        saveIntPreferences(activity, "currentActivityLogServerId",
                                Integer.parseInt(addEditLog.getServerActivityId()));
                        // Every "s_" and "m_" in the image URL becomes "l_", e.g. "m_run.png"
                        // becomes "l_run.png".
                        contentValues.put("activityImage", activityImage.replace("s_", "l_").replace("m_", "l_"));
                        int isUpdated = db.updateLoggedActivity(contentValues, addEditLog.getLocalActivityId());
                        printLog("d", TAG, isUpdated + " record(s) updated with activity id = " + addEditLog.getLocalActivityId());
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {

            }
        });
    }

    /**
     * Returns 0 when value is not an integer.
     */
    private int getInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            printStackTrace(e);
        }
        return 0;
    }

    /**
     * Callbacks for the host: onLogButton gets the selected activities and marker when Next logs
     * them, and onCancelled gets the marker when the dialog is cancelled.
     */
    public interface GalriDexGoDialogListener {
        void onLogButton(ArrayList<ActivityType> list, GoMarker goMarker);

        void onCancelled(GoMarker goMarker);
    }
}
