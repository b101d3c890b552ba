/*
 * Lets the user pick a body weight on one of two linked pickers, kilograms or pounds, with only
 * the active one visible, and records it when the next action is tapped. On view creation,
 * restoreSavedWeight finds the views, binds the click and picker listeners, and preselects a value
 * from stored preferences, then may switch to pounds based on the profile country. Each picker's
 * listener writes a kilogram figure into weight and quietly moves the other picker to the
 * converted value, while showKgMode and showLbsMode set weightUnit. Confirming passes weight and
 * unit to the hosting activity, stores them as preferences and asks the activity for step 7.
 */
package com.lanvelia.fragments.onboarding;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.fragment.WeightHeightFragment;
import com.solrelin.picker.volume.weight.KgPicker;
import com.solrelin.picker.volume.weight.LbsPicker;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.AppUtils;

public class AllianzWeightFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation, View.OnClickListener {

  public static String TAG = AllianzWeightFragment.class.getSimpleName();
  private WeightSelectionListener listener;
  private LbsPicker lbsPicker;
  private KgPicker kgPicker;
  private TextView kgText, lbText;
  /**
   * Whenever a picker sets weight it is a whole number of kilograms as text, whichever picker the
   * user moved; weightUnit only records which picker is showing, "kg" or "lbs".
   */
  private String weight, weightUnit;

  /**
   * Blocks repeated confirmations: set on the first accepted tap and cleared only when
   * autoAdvanceTimer finishes four seconds later.
   */
  private boolean isSubmitting = false;
  private View rootView;

  public static Fragment newInstance(Bundle args) {
    Fragment fragment = new AllianzWeightFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onClick(@NonNull View view) {
    switch (view.getId()) {
      case R.id.next_txt:
        if (getActivity() != null) {
          if (AppUtils.isNetworkAvailable(getActivity())) {
            if (!isSubmitting) {
              isSubmitting = true;
              listener.onWeightConfirmed(weight, weightUnit);


              AppUtils.savePreference(getActivity(), "weight", weight);
              AppUtils.savePreference(getActivity(), "weightUnit", weightUnit);
              // The parsed float is truncated to an int, e.g. "68" gives 68.
              AppUtils.saveIntPreference(getActivity(), "band_weight", (int) Float.parseFloat(weight));


              AppUtils.savePreference(getActivity(), "weight", "" + weight);
              listener.goToStep(7);
              // Starts the four-second window after which isSubmitting is cleared and another
              // confirmation can go through.
              autoAdvanceTimer.start();
            }
          } else {
            // Without a network connection nothing is saved or sent to the listener; only a toast
            // is shown.
            AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
          }
        }
        break;
      case R.id.lb_txt:
        if (getActivity() != null) {
          showLbsMode();
        }
        break;
      case R.id.kg_txt:
        if (getActivity() != null) {
          showKgMode();
        }
        break;

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_weight, container, false);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      AppUtils.hideKeyboard(getActivity(), getView());
    } catch (Exception e) {
      AppUtils.logException(e);
    }
  }

  @Override
  public void onUpNavigation() {
    getActivity().onBackPressed();
  }

  /**
   * Counts down 4000 ms in 1000 ms ticks; the ticks do nothing, and onFinish re-enables the next
   * action.
   */
  private CountDownTimer autoAdvanceTimer = new CountDownTimer(4 * 1000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
      isSubmitting = false;
    }
  };

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setToolbar(NAVTYPE.BACK, getString(R.string.enter_your_weight));
    setToolbarColor("#00000000");
    setNavigationListener(this);
    // The hosting activity must implement WeightSelectionListener or this cast throws
    // ClassCastException.
    listener = (WeightSelectionListener) getActivity();
    restoreSavedWeight();
  }

  private void restoreSavedWeight() {
    findViews();
    bindListeners();
    String weightStr = (String) AppUtils.getPreference(getActivity(), "weight", 2);
    String weightUnit = (String) AppUtils.getPreference(getActivity(), "weightUnit", 2);
    // Nothing usable stored (empty, "0", or no unit): the pickers start at 60 kg and 132 lb and
    // the unit defaults to kg, and weight stays unset until a picker reports a value.
    if (TextUtils.isEmpty(weightStr) || weightStr.equalsIgnoreCase("0") || TextUtils.isEmpty(weightUnit)) {
      this.kgPicker.setSelectedValue(60);
      this.lbsPicker.setSelectedValue(132);
      this.weightUnit = "kg";
    } else {
      try {
        int index = weightStr.indexOf(".");
        if (weightStr.contains(".")) {
          // Drops any fractional part so parseInt accepts the text, e.g. "68.5" becomes "68".
          weightStr = weightStr.substring(0, index);
        }
        int iWeightStr = Integer.parseInt(weightStr);
        kgPicker.setSelectedValue(iWeightStr);
        if (weightUnit.equals("kg")) {
          showKgMode();
        } else {
          showLbsMode();
        }
      } catch (Exception e) {
        // A value that still fails to parse is logged, and the pickers keep whatever they already
        // showed.
        AppUtils.logException(e);
      }


    }
    // Runs after the saved unit is applied, so for these three countries pounds mode replaces a
    // stored kg unit.
    String userCountry = ProfileData.getUserCountry(getActivity());
    if (userCountry.equalsIgnoreCase("Singapore") || userCountry.equalsIgnoreCase("Malaysia")
        || userCountry.equalsIgnoreCase("Hong Kong")) {
      showLbsMode();
    }
  }

  @Override
  public void onImageClick() {
  }

  @Override
  public void onTitleClick() {
  }

  @Override
  public boolean onToolbarMenuAction(MenuItem item) {
    return false;
  }

  @Override
  public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
  }

  private void bindListeners() {
    lbText.setOnClickListener(this);
    kgText.setOnClickListener(this);


    rootView.findViewById(R.id.next_txt).setOnClickListener(this);

    lbsPicker.setOnValueSelectListener(lbsListener);
    kgPicker.setOnValueSelectListener(kgListener);
  }

  private void findViews() {
    lbText = rootView.findViewById(R.id.lb_txt);
    kgText = rootView.findViewById(R.id.kg_txt);


    lbsPicker = rootView.findViewById(R.id.lb_picker);
    kgPicker = rootView.findViewById(R.id.kg_picker);
    kgPicker.setIndicatorText(" " + getString(R.string.kg_small));
    lbsPicker.setIndicatorText(" " + getString(R.string.lb_small));
  }

  @Override
  public String toString() {
    return AllianzWeightFragment.class.getSimpleName();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && getActivity() != null) {
      // Reports the screen to analytics each time the fragment becomes visible while attached to
      // an activity.
      ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "OB_Profile_Weight_Allianz", "Onboarding");
      ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Profile_Weight_Allianz", "31", "Onboarding"));
    }
  }

  private LbsPicker.OnValueSelectListener lbsListener = new LbsPicker.OnValueSelectListener() {
    @Override
    public void onValueSelected(int value) {

      // pounds to kilograms
      float kgs = (float) Math.round((float) (value / 2.20462));
      // value / 2.20462 is rounded to the nearest kilogram, e.g. 150 lb gives 68.04, so 68.
      int kgff = (int) kgs;
      weight = kgff + "";
      // The kilogram listener is detached while its picker is moved, so this update from code
      // cannot fire kgListener and write back into the pounds picker; it is reattached right
      // after.
      kgPicker.setOnValueSelectListener(null);
      kgPicker.setSelectedValue(kgff, false);
      kgPicker.setOnValueSelectListener(kgListener);
    }
  };

  private KgPicker.OnValueSelectListener kgListener = new KgPicker.OnValueSelectListener() {
    @Override
    public void onValueSelected(int value) {

      weight = value + "";

      // kilograms to pounds
      double kgsf = value * 2.2046226218;
      lbsPicker.setOnValueSelectListener(null);
      // The pound value is truncated, not rounded, e.g. 70 kg gives 154.32, so 154; the listener
      // swap mirrors lbsListener and prevents a loop between the two pickers.
      lbsPicker.setSelectedValue((int) kgsf, false);
      lbsPicker.setOnValueSelectListener(lbsListener);
    }
  };

  private void showKgMode() {
    // Switches only the visible picker and the highlighted label; weight is not recalculated here.
    weightUnit = "kg";
    lbText.setTextColor(ContextCompat.getColor(getActivity(), R.color.warm_grey));
    kgText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
    lbsPicker.setVisibility(View.GONE);
    kgPicker.setVisibility(View.VISIBLE);
  }

  private void showLbsMode() {
    weightUnit = "lbs";
    kgText.setTextColor(ContextCompat.getColor(getActivity(), R.color.warm_grey));
    lbText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
    kgPicker.setVisibility(View.GONE);
    lbsPicker.setVisibility(View.VISIBLE);
  }

  /**
   * Implemented by the hosting activity; goToStep receives the number of the next onboarding step.
   */
  public interface WeightSelectionListener {
    void onWeightConfirmed(String value, String unit);

    void goToStep(int step);
  }
}
