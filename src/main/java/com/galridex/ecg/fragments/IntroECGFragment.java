/*
 * Shows the screen before an ECG, records which wrist the band is worn on, and then either moves
 * to the next ECG step or leaves for the home screen. onCreateView looks up the views, writes the
 * left-hand preferences as the starting state, and attaches listeners, in that order. The radio
 * group callback rewrites the two hand preferences and pushes display settings to the band through
 * BleManager. Every user action also sends an analytics event. The host must be a
 * FirstTimeECGActivity, because each event reads its page field through a cast.
 */
package com.galridex.ecg.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.ecg.FirstTimeECGActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexRadioGroup;

/**
 * Intro screen before taking an ECG: lets the user pick the wrist hand, go on or skip.
 */
public class IntroECGFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener {
    public GalriDexButton btnNext;
    public GalriDexRadioGroup rgHandTabs;
    public TextView tvSkip;
    /**
     * Host captured in onCreate, before any view or listener exists; the handlers later cast it to
     * FragmentActivity and FirstTimeECGActivity.
     */
    public Activity activity;
    public ImageView imv_take_ecg;

    public IntroECGFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData and initListeners use the views that initViews looks up, so calling them first
        // would throw NullPointerException.
        View view = inflater.inflate(R.layout.fragment_intro_ecg, container, false);
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    public final void initViews(View view) {
        rgHandTabs = view.findViewById(R.id.fragment_info_rg_gender);
        btnNext = view.findViewById(R.id.btn_next);
        tvSkip = view.findViewById(R.id.tv_skip);
        imv_take_ecg = view.findViewById(R.id.imv_take_ecg);
    }

    public final void initData() {
        // Writes the same pair as selecting the left hand, so the band starts in left-wrist mode
        // until the user changes it; every write in this class sets the two keys to opposite
        // values.
        CommonMethods.saveBooleanPreferences(getActivity(), "wristhand", true);
        CommonMethods.saveBooleanPreferences(getActivity(), "isrighthand", false);
        // Sends the display settings to the band right after the preferences change, as both
        // branches of onCheckedChanged also do.
        BleManager.getInstance().setDisplaySettingsOnBand();
        // Only newer trackers get a different illustration; otherwise the image from the layout
        // stays.
        if(CommonMethods.isNewMCUTrackers(getActivity())){
            imv_take_ecg.setImageResource(R.drawable.take_ecg_sv2);
        }

    }

    public final void initListeners() {
        btnNext.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        rgHandTabs.setCheckChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, String title, boolean isOn) {
        // The title is compared case-insensitively with the left-hand string, and any other title
        // is treated as the right hand.
        if (title.equalsIgnoreCase(getString(R.string.left_hand))) {
            // Calls with isOn false are ignored, so only a side that becomes selected writes
            // preferences and logs an event.
            if (isOn) {
                CommonMethods.saveBooleanPreferences(getActivity(), "wristhand", true);
                CommonMethods.saveBooleanPreferences(getActivity(), "isrighthand", false);
                BleManager.getInstance().setDisplaySettingsOnBand();
                // The device label is Stride or Tracker depending on CommonMethods.isStride, and
                // the same label is passed to the version lookup.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity,0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(getActivity())?"Stride":"Tracker", "LEFT_HAND", "", "", ((FirstTimeECGActivity)activity).page ,ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(),CommonMethods.isStride(getActivity())?"Stride":"Tracker"), "Sync"));
            }

        } else {
            if (isOn) {
                CommonMethods.saveBooleanPreferences(getActivity(), "wristhand", false);
                CommonMethods.saveBooleanPreferences(getActivity(), "isrighthand", true);
                BleManager.getInstance().setDisplaySettingsOnBand();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity,0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(getActivity())?"Stride":"Tracker", "RIGHT_HAND", "", "", ((FirstTimeECGActivity)activity).page ,ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(),CommonMethods.isStride(getActivity())?"Stride":"Tracker"), "Sync"));

            }

        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Replaces the frameLayout content with the next step and adds it to the back stack,
            // so pressing back returns to this intro.
            AfterIntroECGFragment fragment = new AfterIntroECGFragment();
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment, "SUBTAG").addToBackStack(null).commit();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity,0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(getActivity())?"Stride":"Tracker", "ECG_NEXT", "", "", ((FirstTimeECGActivity)activity).page ,ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(),CommonMethods.isStride(getActivity())?"Stride":"Tracker"), "Sync"));
        } else if (v.getId() == R.id.tv_skip) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity,0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(getActivity())?"Stride":"Tracker", "ECG_SKIP", "", "", ((FirstTimeECGActivity)activity).page ,ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(),CommonMethods.isStride(getActivity())?"Stride":"Tracker"), "Sync"));
            // SINGLE_TOP together with CLEAR_TOP reuses an existing home activity and removes the
            // activities above it instead of stacking a new one.
            Intent intent = new Intent(getActivity(), HomeBaseTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The action tells the home screen whether a band address is stored, choosing between
            // the connected and the disconnected target-change case.
            if (CommonMethods.isMacIdAvailable(getActivity())) {
                intent.setAction("target_changed");
            } else {
                intent.setAction("target_change_band_disconnected");
            }
            intent.putExtra("bandLinked", true);
            startActivity(intent);
            // Finishing the host removes the ECG flow from the back stack once the home screen has
            // been started.
            activity.finish();
        }
    }
}
