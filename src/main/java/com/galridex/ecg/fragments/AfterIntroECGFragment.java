/*
 * Shows the pre-measurement screen of the first-ECG flow: an image that switches drawable for new
 * MCU trackers, an auto-scrolling pager of instruction notes with a dot indicator, and a lets-go
 * button. onCreateView builds the screen in a fixed order: it binds the views, then fills the
 * pager, then attaches the click listener. Pressing the button either logs an analytics event and
 * swaps in ECGResultStatusFragment when the BLE manager reports a connection, or asks the user to
 * connect and, on consent, tries to connect the band whose MAC id is stored in the profile.
 */
package com.galridex.ecg.fragments;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.adapters.FirstECGPagerAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonMethods;
import com.galridex.ecg.FirstTimeECGActivity;
import com.galridex.models.ProfileData;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.autoscrollviewpager.AutoScrollViewPager;

public class AfterIntroECGFragment extends Fragment implements View.OnClickListener {
    public GalriDexButton btnLetsGo;
    public FragmentActivity activity;
    public AutoScrollViewPager pager;
    public CirclePageIndicator indicator;
    /**
     * Each string becomes one pager page, shown in array order.
     */
    public final String[] noteArray = {"During the measurement, do not touch your body with the hand with which your taking the ECG reading. Otherwise the measurement cannot be taken correctly.",
            "Perform the measurement in sitting position. Make sure your band is fitting properly on your wrist. Place your arms in your lap or on a desk. Remain as still as possible, as any movement can impact the ECG reading",
            "ECG result display in App reflects the data taken at the resting moment and is NOT APPLICABLE in exercise mode or 24 hour tracking"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onClick and searchDevices can reach the host later; onClick casts it to
        // FirstTimeECGActivity.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_after_intro_ecg, container, false);

        // Order matters: initData and initListeners dereference pager, indicator and btnLetsGo,
        // which only initViews assigns, so calling them first would throw a NullPointerException.
        initViews(view);
        initData();
        initListeners();

        return view;
    }

    public final void initViews(View view) {
        btnLetsGo = view.findViewById(R.id.btn_lets_go);
        ImageView imvTakeEcg = view.findViewById(R.id.imv_take_ecg);
        pager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.indicator);
        if (CommonMethods.isNewMCUTrackers(getActivity())) {
            imvTakeEcg.setImageResource(R.drawable.ecg_measuring_sv2);
        }
    }

    public final void initData() {
        if (noteArray != null && noteArray.length > 0) {
            pager.setAdapter(new FirstECGPagerAdapter(getActivity(), noteArray));
            // Advances one page every 4000 ms; the indicator is bound after the adapter is set
            // because CirclePageIndicator needs the pager to already have an adapter.
            pager.startAutoScroll(4000);
            indicator.setViewPager(pager);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Pause auto-scroll while the user drags, resume after a delay
                    if (state == 1) {
                        pager.stopAutoScroll();
                        // The restart is posted on the thread that created this Handler, the main
                        // thread here, and runs 4000 ms after the drag began.
                        new Handler().postDelayed(() -> pager.startAutoScroll(4000), 4000);
                    }
                }
            });
        }
    }


    public final void initListeners() {
        btnLetsGo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_lets_go) {
            // Only a live BLE connection lets the flow move on to measuring; otherwise the user is
            // offered a reconnect instead.
            if (BleManager.getInstance().isConnected()) {
                // The cast requires the host to be FirstTimeECGActivity, whose page field is sent
                // with the event; the device label is Stride or Tracker depending on
                // CommonMethods.isStride.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "Tracker",
                        ClevertapFirebaseAnalyticsUtils.getTrackerHashMap((CommonMethods.isStride(getActivity())) ? "Stride" : "Tracker", "ECG_LETS_GO", "", "", ((FirstTimeECGActivity) activity).page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(getActivity(), CommonMethods.isStride(getActivity()) ? "Stride" : "Tracker"), "Sync"));
                ECGResultStatusFragment fragment = new ECGResultStatusFragment();
                if (getActivity() != null) {
                    // Replacing into R.id.frameLayout with addToBackStack lets Back return to this
                    // screen from the measurement screen.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment, "SUBTAG").addToBackStack(null).commit();
                }
            } else {
                askForConnection();
            }
        }
    }

    public final void askForConnection() {
        try {
            // Any exception while building or showing the dialog, such as getResources failing on
            // a detached fragment, is only logged, so the press then shows nothing.
            new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.ask_to_connect)
                    .setPositiveButton(getResources().getString(R.string.connect), (dialog, which) -> {
                        dialog.dismiss();
                        searchDevices();
                    }).setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss()).show();

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void searchDevices() {
        try {
            String macId = ProfileData.getKeyMacId(getActivity());
            if (!TextUtils.isEmpty(macId)) {
                ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            }
            BleManager.getInstance().resetConnectionAttempts();
            BleManager.getInstance().connectBandToAccount(macId);
        } catch (Exception e) {
            // Failures in the profile lookup or the BLE calls are logged only; the dialog is
            // already dismissed, so the user gets no further feedback.
            CommonMethods.printStackTrace(e);
        }
    }
}
