/*
 * Provides a full-screen dialog that shows live heart-rate readings and a single button for
 * stopping or closing. The host calls setDialogListener, shows the dialog, and pushes readings
 * through updateHeartRateValues. The two flags isHeartRateRead and isHeartRateMeasureStopped
 * decide whether the button completes the session or dismisses the dialog. onDismiss tells the
 * listener to stop if the session was not already completed, then resets both flags so the
 * instance can be shown again. The listener is called without a null check, so it must be set
 * before the session completes or the dialog is dismissed.
 */
package com.galridex.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ImagesUtils;

public class HeartRateDialogFragment extends DialogFragment {
    public final String TAG = getClass().getSimpleName();
    public TextView textViewStop;
    public TextView realTimeHeartRate,realTimeHeartType;
    public ImageView imageViewGif;
    public HeartRateDialogListener heartRateDialogListener;
    public boolean isHeartRateMeasureStopped, isHeartRateRead;

    public static HeartRateDialogFragment newInstance() {
        return new HeartRateDialogFragment();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public void setDialogListener(HeartRateDialogListener heartRateDialogListener) {
        this.heartRateDialogListener = heartRateDialogListener;
    }

    public void updateHeartRateValues(int heartRate) {
        // Marked as read before posting, even if the views are not bound yet and the reading is
        // not displayed.
        isHeartRateRead = true;
        if (getActivity() != null) {
            // Posts the update to the UI thread so that readings can arrive from any thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null view means onCreateView has not run yet; the value is then dropped.
                    if (realTimeHeartType != null) {
                        realTimeHeartType.setVisibility(View.VISIBLE);
                        realTimeHeartRate.setText(""+heartRate);
                        CommonMethods.printLog("e","updateHeartRateValues called.","isHeartRateMeasureStopped :"+isHeartRateMeasureStopped);

                        // A reading that arrives after completion returns the dialog to the
                        // measuring state, and the button reads "stop" again.
                        if(isHeartRateMeasureStopped) {
                            isHeartRateMeasureStopped = false;
                            textViewStop.setText(getString(R.string.heart_rate_action_stop));
                        }
                    }
                }
            });
        }
    }

    public void heartRateSessionCompleted() {
        // Setting the flag first makes the next button tap dismiss the dialog, and keeps onDismiss
        // from sending a second stop.
        isHeartRateMeasureStopped = true;
        textViewStop.setText(getString(R.string.done));
        // Replaces the image loaded through ImagesUtils.loadGIFImage with the same drawable set
        // directly.
        imageViewGif.setImageResource(R.drawable.heartrate_gif);
        heartRateDialogListener.onStopHeartRateMeasure();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_heart_rate_dialog, container, false);
        inflateViews(rootView);
        return rootView;
    }

    public final void inflateViews(View rootView) {
        textViewStop = rootView.findViewById(R.id.textViewStop);
        realTimeHeartRate = rootView.findViewById(R.id.realTimeHeartRate);
        realTimeHeartType = rootView.findViewById(R.id.realTimeHeartType);
        imageViewGif = rootView.findViewById(R.id.imageViewGif);
        ImagesUtils.loadGIFImage(getActivity().getApplicationContext(),imageViewGif,R.drawable.heartrate_gif);
        // Button stop listener for stopping the measurement
        textViewStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the activity is finishing or the fragment is detached,
                // because dismiss and getString need an attached fragment.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                //Handle heart rate session
                if (isHeartRateRead) {
                    if(isHeartRateMeasureStopped) {
                        //dismiss heart rate dialog
                        dismiss();
                    } else {
                        heartRateSessionCompleted();
                    }
                } else {
                    //dismiss heart rate dialog
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Applies the DialogAnimation style to the window's enter and exit animations.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //stop the measurement
        if (!isHeartRateMeasureStopped) {
            heartRateDialogListener.onStopHeartRateMeasure();
        }
        //reset variable to default values
        isHeartRateMeasureStopped = false;
        isHeartRateRead = false;

        super.onDismiss(dialog);
    }

    /**
     * Interface defines callback methods for the heart rate measurement
     */
    public interface HeartRateDialogListener {
        void onStopHeartRateMeasure();
    }
}
