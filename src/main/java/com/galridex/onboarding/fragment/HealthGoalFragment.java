/*
 * Shows a grid of nine fixed health goals during onboarding, lets the user pick up to three,
 * restores earlier picks from a stored JSON string preference, and posts the picks to the server
 * before telling the host activity to move on. onViewCreated sets things up in a fixed order: the
 * profile flag, the views, the goal models and adapter, the click listeners, and then the restored
 * selections, which need the adapter to exist already. Each HealthGoalModel in goalList holds its
 * own selected flag, and the goalSelection counter tracks how many are set; the counter limits
 * further picks and the flags decide whether Next is enabled. Pressing Next saves the picks
 * locally, sends them, and on a 200 response calls sendGoals on the host activity, which must
 * implement OnGoalsFragmentChangedListener.
 */
package com.galridex.onboarding.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goals.HealthGoalsAdapter;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.model.HealthGoalModel;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HealthGoalFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Set to the host activity in onViewCreated; the cast throws ClassCastException if the
     * activity does not implement the interface.
     */
    private OnGoalsFragmentChangedListener mCallback;
    GalriDexTextView tvHeader;
    private GridView gvGoalSelection;
    private View view;
    private String screenNo="";
    private View mLoadingView;
    private Context context;
    /**
     * Display labels, also used as the keys for matching restored selections and, with line breaks
     * and slashes replaced, as server goal names. Paired by index with healthGoalImages, so both
     * arrays must keep the same length and order.
     */
    private final String[] getHealthGoalNames = {"Weight Loss", "Weight/\nMuscle Gain", "Fat Loss", "Fit & Active", "Reduce Stress","Improve Sleep","Fitness Event\nTraining","Manage\nIllness","Eat Healthy"};
    private final int[] healthGoalImages = {R.drawable.ic_weight_loss, R.drawable.ic_muscle_gain, R.drawable.ic_fat_loss, R.drawable.ic_fit_active, R.drawable.ic_reduce_stress,R.drawable.ic_improve_sleep,R.drawable.ic_fit_event,R.drawable.ic_illness_control,R.drawable.ic_eat_healthy};
    private GalriDexButton btnNext;
    /**
     * Number of goals currently selected; raised in selectGoal, lowered in onItemClick, and kept
     * at three or fewer by onItemClick.
     */
    private int goalSelection;

    private HealthGoalsAdapter adapter;

    /**
     * Raw list of HealthGoalModel; every read casts back to that type, so nothing else may be
     * added.
     */
    private ArrayList goalList = new ArrayList();
    public static String TAG = "HealthGoalFragment";
    /**
     * Holds names read from the preference in initData, trimmed as each is restored, then receives
     * the current picks in saveSelectedHealthGoals before being written back as JSON.
     */
    private List selectedGoalList = new ArrayList();

    /**
     * Blocks double submissions: cleared when Next starts work, set again on success, failure, no
     * network or an exception.
     */
    private boolean flagDisableClick = true;
    public HealthGoalFragment() {
        // Required empty public constructor
    }

    public HealthGoalFragment(String screenNo) {
        this.screenNo = screenNo;
    }

    public static Fragment newInstance(Bundle bundle) {
        // Passes an empty screen number, so page-visit analytics from this path carry "".
        HealthGoalFragment fragment = new HealthGoalFragment("");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_health_goal, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // Computed before initViews, which uses it to swap the grid for the fixed goals layout.
        isPfizerUser = ProfileData.isPfizerUser(getContext()) || ProfileData.isGalridexDermaUser(getContext());
        initViews();
        prepareListAndAdapter();
        setClickListeners();
        // Must run after prepareListAndAdapter, because restoring picks marks entries in both
        // goalList and the adapter.
        initData();
        mCallback = (OnGoalsFragmentChangedListener) getActivity();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs the screen only when it becomes visible while still attached to an activity.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "OB_GoalSelection", "Onboarding");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_GoalSelection", screenNo, "Onboarding"));
        }
    }

    private void setClickListeners() {
        btnNext.setOnClickListener(this);
        gvGoalSelection.setOnItemClickListener(this);
    }

    /**
     * Scans the model flags instead of reading goalSelection, so the button follows the actual
     * selection state.
     */
    private boolean checkGoalIsSelected(){

        for (int i = 0; i < goalList.size(); i++) {
            if (((HealthGoalModel) goalList.get(i)).isSelected()){
                return true;
            }
        }

        return false;
    }


    private void prepareListAndAdapter() {
        // Cleared first so that creating the view again does not append a second set of nine
        // goals.
        goalList.clear();

        for (int i = 0; i < getHealthGoalNames.length; i++) {
            HealthGoalModel healthGoalModel = new HealthGoalModel();
            healthGoalModel.setImages(healthGoalImages[i]);
            healthGoalModel.setName(getHealthGoalNames[i]);
            goalList.add(healthGoalModel);
        }

        adapter = new HealthGoalsAdapter(context, goalList);
        gvGoalSelection.setAdapter(adapter);
    }


    private void showLoading(boolean val) {
        // The loading view is shown only while a network is available. Otherwise a toast is
        // shown instead; a request to hide it is always honoured.
        if (!val || CommonMethods.isNetworkAvailable(context)) {
            mLoadingView.setVisibility(val ? View.VISIBLE : View.GONE);
        } else {
            if (context != null)
                CommonMethods.shortToast(context, getString(R.string.no_Internet_connection));
        }
    }

    private boolean isPfizerUser;

    private void initViews() {
        tvHeader = view.findViewById(R.id.fragment_health_goal_tv);
        gvGoalSelection = view.findViewById(R.id.fragment_health_goal_gv);
        btnNext = view.findViewById(R.id.fragment_health_goal_btn_next);
        mLoadingView = view.findViewById(R.id.fragment_health_goal_progress);
        View lytPfizerGoals = view.findViewById(R.id.lytPfizerGoals);
        // For these users the grid is hidden and Next is enabled at once, since no grid pick is
        // needed; their request is later sent without goal data.
        if (isPfizerUser) {
            gvGoalSelection.setVisibility(View.GONE);
            lytPfizerGoals.setVisibility(View.VISIBLE);
            tvHeader.setText(R.string.recommended_wellness_goals);
            btnNext.setEnabled(true);
        }
    }


    private void initData(){
        String goalJsonString = (String) CommonMethods.getPreferences(getActivity(),"goalSelection",2);

        // A missing or empty value leaves every goal unselected.
        if (goalJsonString!= null && !goalJsonString.isEmpty()) {
            selectedGoalList = new ArrayList();

            if (!goalJsonString.isEmpty()){
                // Expects a JSON array of strings, the form saveSelectedHealthGoals writes; other
                // content makes the parser throw here.
                JsonArray array = JsonParser.parseString(goalJsonString).getAsJsonArray();

                for (JsonElement jsonElement : array) {
                    String goalName = new Gson().fromJson(jsonElement, String.class);
                    selectedGoalList.add(goalName);
                }
            }
            if(!selectedGoalList.isEmpty()){
                for (int i = 0; i < goalList.size(); i++) {
                    String goalName= ((HealthGoalModel)(goalList.get(i))).getName();
                    if(selectedGoalList.contains(goalName)){
                        // Passing false restores without an analytics event. Example: a stored
                        // ["Fat Loss","Eat Healthy"] selects indices 2 and 8 and leaves
                        // goalSelection at 2.
                        selectGoal(i,false);
                        // Removing each restored name leaves selectedGoalList holding only names
                        // that no longer match any grid label.
                        selectedGoalList.remove(goalName);
                    }
                }
            }
        }
    }

    private void saveSelectedHealthGoals() {

        for (int i = 0; i < goalList.size(); i++) {
            HealthGoalModel healthGoalModel = (HealthGoalModel) goalList.get(i);
            if (healthGoalModel.isSelected()){
                selectedGoalList.add(healthGoalModel.getName());
            }
        }

        // Written to the same key initData reads, so the picks come back the next time the screen
        // opens.
        CommonMethods.saveStringPreferences(getActivity(),"goalSelection", new Gson().toJson(selectedGoalList));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping a selected goal always deselects it; tapping an unselected one does nothing once
        // three are picked, until one of them is cleared.
        if (((HealthGoalModel) goalList.get(position)).isSelected()) {
            goalSelection--;
            ((HealthGoalModel)goalList.get(position)).setSelected(false);
            adapter.updateList(position,false);
            enableDisableNext();
            // The analytics label keeps the raw name with its line break, or "" if the name is
            // null.
            sendOnBoardingEvent("UnSelected",((HealthGoalModel)goalList.get(position)).getName() !=null?((HealthGoalModel)goalList.get(position)).getName():"");

        } else  {
            // At most three goals can be selected
            if (goalSelection < 3) {
                selectGoal(position,true);
            }

        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.fragment_health_goal_btn_next:
                handleNextOperation();

                break;

        }

    }

    /**
     * Keeps the model flag, the adapter, the counter and the button state in step; only taps
     * (manual true) send a Selected event.
     */
    private void selectGoal(int position, boolean manual){
        ((HealthGoalModel)goalList.get(position)).setSelected(true);
        adapter.updateList(position,true);
        goalSelection++;
        enableDisableNext();
        if (manual){
            sendOnBoardingEvent("Selected",((HealthGoalModel)goalList.get(position)).getName() !=null?((HealthGoalModel)goalList.get(position)).getName():"");
        }
    }


    private void enableDisableNext() {

        if (checkGoalIsSelected()) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    private void handleNextOperation() {
        // Cleared before any network work so that repeated taps during a request are ignored.
        if (flagDisableClick) {
            try {
                flagDisableClick = false;
                if (CommonMethods.isNetworkAvailable(context)) {
                    showLoading(true);
                    Map<String, Object> query = NetworkManager.getInstance().getRequestQueryMap();
                    if (!isPfizerUser) {
                        JSONArray list = new JSONArray();
                        JSONArray userGoalList = new JSONArray();
                        for (int i = 0; i < goalList.size(); i++) {

                            HealthGoalModel healthGoalModel = ((HealthGoalModel) goalList.get(i));

                            if (healthGoalModel.isSelected()) {
                                JSONObject goalJson = new JSONObject();
                                String name = healthGoalModel.getName().replaceAll("\n", " ");
                                String analyticsName = healthGoalModel.getName().replaceAll("\n", " ");
                                // Example: "Weight/\nMuscle Gain" reaches the server as "Weight
                                // Muscle Gain", with the break and the slash each turned into a
                                // space, while analyticsName keeps the slash: "Weight/ Muscle
                                // Gain".
                                name = name.replaceAll("\\n", " ").replaceAll("\\/", " ");
                                analyticsName = analyticsName.replaceAll("\\n", " ");
                                try {
                                    goalJson.put("goalName", name);
                                    // Every goal picked here is marked as user-defined.
                                    goalJson.put("userDefine", "Y");
                                    list.put(goalJson);
                                    userGoalList.put(new JSONObject().put("goalName", analyticsName));
                                } catch (JSONException e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }
                        }
                        // Saved before the request is sent, so the local picks persist whether or
                        // not the server call succeeds.
                        saveSelectedHealthGoals();
                        query.put("data", list.toString());

                    }

                    // For flagged users the query has no data entry, because the block above is
                    // skipped.
                    NetworkManager.getInstance().request(context.getApplicationContext(), query, REQUEST.SET_USER_GOALS, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            flagDisableClick = true;
                            BaseResponse res = (BaseResponse) response.body();
                            showLoading(false);
                            // Only a body with code 200 moves onboarding on; any other result just
                            // hides the loader and leaves Next usable for a retry.
                            if (res != null && res.getCode() == 200) {
                                mCallback.sendGoals();
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            flagDisableClick = true;
                            showLoading(false);
                        }
                    });

                } else {
                    flagDisableClick = true;
                    Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any exception while building or sending the request re-enables Next.
                CommonMethods.printStackTrace(e);
                flagDisableClick = true;

            }
        }
    }

    private void sendOnBoardingEvent( String actionType,String goals) {
        // Reports the action type (Selected or UnSelected) and the goal name under the Onboarding
        // category and the GoalSelection screen.
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(getActivity(), 0, "Onboarding", "GoalSelection", actionType, goals);

    }

    /**
     * Implemented by the host activity, which moves onboarding forward once the server accepts the
     * goals.
     */
    public interface OnGoalsFragmentChangedListener {
        void sendGoals();
    }


}
