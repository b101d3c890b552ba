/*
 * Builds nine goal models from two matching arrays, restores the earlier choice from the
 * "goalSelection" preference and shows the goals in a grid. Taps toggle selection up to MAX_GOALS,
 * and Next is enabled only while at least one goal is picked. On Next, the goal names are saved
 * locally and sent as JSON objects with SET_USER_GOALS. A code 200 answer calls the host's
 * onGoalsSaved. The submitting flag blocks a second send until a response arrives.
 */
package com.lanvelia.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goals.HealthGoalsAdapter;
import com.galridex.models.BaseResponse;
import com.galridex.onboarding.model.HealthGoalModel;
import com.galridex.widgets.GalriDexButton;
import com.google.gson.Gson;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Onboarding step where the user picks up to three health goals, as HealthGoalFragment does for
 * the other sign-up: Next sends them with SET_USER_GOALS, keeps their names in "goalSelection",
 * and on a 200 answer tells the host (a GoalCallback) that the goals are saved.
 */
public class AllianzHealthGoalFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * toString returns this tag as well.
     */
    public static String TAG = AllianzHealthGoalFragment.class.getSimpleName();
    private static final int MAX_GOALS = 3;

    /**
     * goalNames and goalImages must match index for index, with image i for name i, and goalImages
     * must be at least as long as goalNames. The names contain line breaks for the grid, and these
     * exact strings are what "goalSelection" stores.
     */
    private final String[] goalNames = {"Weight Loss", "Weight/\nMuscle Gain", "Fat Loss", "Fit & Active", "Reduce Stress", "Improve Sleep", "Fitness Event\nTraining", "Manage\nIllness", "Eat Healthy"};
    private final int[] goalImages = {R.drawable.ic_weight_loss, R.drawable.ic_muscle_gain, R.drawable.ic_fat_loss, R.drawable.ic_fit_active, R.drawable.ic_reduce_stress, R.drawable.ic_improve_sleep, R.drawable.ic_fit_event, R.drawable.ic_illness_control, R.drawable.ic_eat_healthy};

    private View rootView;
    private GalriDexButton nextButton;
    private HealthGoalsAdapter adapter;
    private final ArrayList<HealthGoalModel> goalList = new ArrayList<>();
    private GoalCallback callback;
    /**
     * True from the moment Next sends until either callback runs, so a double tap sends only once.
     */
    private boolean submitting = false;

    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new AllianzHealthGoalFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_health_goal, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(NAVTYPE.BACK, "");
        setToolbarColor("#00000000");
        setNavigationListener(this);
        // The host activity must implement GoalCallback, or this cast throws ClassCastException.
        callback = (GoalCallback) getActivity();
        GridView grid = rootView.findViewById(R.id.fragment_health_goal_gv);
        nextButton = rootView.findViewById(R.id.fragment_health_goal_btn_next);
        // onViewCreated can run again on the same fragment instance, so the list is rebuilt from
        // empty instead of being doubled.
        goalList.clear();
        for (int i = 0; i < goalNames.length; i++) {
            HealthGoalModel goal = new HealthGoalModel();
            goal.setImages(goalImages[i]);
            goal.setName(goalNames[i]);
            goalList.add(goal);
        }
        // The selection is restored before the adapter is built, so the first drawing already
        // shows it.
        restoreSelection();
        adapter = new HealthGoalsAdapter(getActivity(), goalList);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        nextButton.setOnClickListener(this);
        // Next starts enabled only when a restored goal is selected.
        nextButton.setEnabled(selectedCount() > 0);
    }

    /**
     * The stored "goalSelection" is a JSON array of goal names as listed above.
     */
    private void restoreSelection() {
        // The stored value is read as a String, and a missing or empty value leaves every goal
        // unselected.
        String saved = (String) CommonMethods.getPreferences(getActivity(), "goalSelection", 2);
        if (saved == null || saved.isEmpty()) {
            return;
        }
        try {
            JSONArray names = new JSONArray(saved);
            for (int i = 0; i < names.length(); i++) {
                for (HealthGoalModel goal : goalList) {
                    // Names must match exactly. At most three goals are restored even when the
                    // stored list is longer, and a stored name that is not in goalNames is
                    // skipped. For example, ["Fat Loss","Eat Healthy"] selects the third and ninth
                    // goals.
                    if (goal.getName().equals(names.optString(i)) && selectedCount() < MAX_GOALS) {
                        goal.setSelected(true);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON keeps any goals selected before the error and otherwise leaves the
            // list unselected.
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The count is recomputed by a full scan after every change, so it can never drift from the
     * models.
     */
    private int selectedCount() {
        int count = 0;
        for (HealthGoalModel goal : goalList) {
            if (goal.isSelected()) count++;
        }
        return count;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HealthGoalModel goal = goalList.get(position);
        // A selected goal is always deselected. An unselected goal is selected only while fewer
        // than three are chosen, and otherwise the tap does nothing.
        if (goal.isSelected()) {
            goal.setSelected(false);
        } else if (selectedCount() < MAX_GOALS) {
            goal.setSelected(true);
        }
        adapter.notifyDataSetChanged();
        nextButton.setEnabled(selectedCount() > 0);
    }

    @Override
    public void onClick(View v) {
        // Ignores other views, a send still in progress and an empty selection.
        if (v.getId() != nextButton.getId() || submitting || selectedCount() == 0) {
            return;
        }
        if (!CommonMethods.isNetworkAvailable(getActivity())) {
            AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
            return;
        }
        // The flag is set before the payload is built, so the guard above already holds during the
        // send.
        submitting = true;
        JSONArray list = new JSONArray();
        ArrayList<String> names = new ArrayList<>();
        for (HealthGoalModel goal : goalList) {
            if (goal.isSelected()) {
                names.add(goal.getName());
                try {
                    // Line breaks and slashes become spaces in the sent name, so "Weight/\nMuscle
                    // Gain" is sent as "Weight  Muscle Gain" with two spaces. Each goal is marked
                    // userDefine "Y".
                    list.put(new JSONObject().put("goalName", goal.getName().replaceAll("\n", " ").replaceAll("/", " ")).put("userDefine", "Y"));
                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
        // The unchanged names are stored so that restoreSelection can match goalNames exactly.
        // They are saved before the request, so they persist even if it fails.
        CommonMethods.saveStringPreferences(getActivity(), "goalSelection", new Gson().toJson(names));
        Map<String, Object> query = NetworkManager.getInstance().getRequestQueryMap();
        query.put("data", list.toString());
        // The request is given the application context, while the callback below still updates
        // this fragment's fields.
        NetworkManager.getInstance().request(getActivity().getApplicationContext(), query, REQUEST.SET_USER_GOALS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                submitting = false;
                BaseResponse res = (BaseResponse) response.body();
                // Only code 200 moves the host on. Any other code just allows Next to be tapped
                // again, with no message.
                if (res != null && res.getCode() == 200 && callback != null) {
                    callback.onGoalsSaved();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // A failure only clears the flag, so the user can retry with Next.
                submitting = false;
            }
        });
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onUpNavigation() {
        // Up navigation behaves like the activity's back press.
        getActivity().onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public String toString() {
        return TAG;
    }

    /**
     * The host activity must implement this interface, as the cast in onViewCreated requires.
     */
    public interface GoalCallback {
        void onGoalsSaved();
    }
}
