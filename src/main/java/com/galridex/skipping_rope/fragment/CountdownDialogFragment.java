package com.galridex.skipping_rope.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.galridex.skipping_rope.GalriDexSkipRopeDashboard;

/**
 * Counts 3, 2, 1 before a skip session starts, then tells its listener to start counting and
 * closes. It cannot be cancelled.
 */
public class CountdownDialogFragment extends DialogFragment {

    private static final int COUNT_FROM = 3;

    public interface CountdownDialogListener {
        void stopCounter();
    }

    private CountdownDialogListener listener;
    private CountDownTimer timer;

    public CountdownDialogFragment newInstance(GalriDexSkipRopeDashboard activity) {
        CountdownDialogFragment fragment = new CountdownDialogFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    public void setDialogListener(CountdownDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_skip_countdown, container, false);
        TextView tvCountdown = view.findViewById(R.id.tvCountdown);
        tvCountdown.setText(String.valueOf(COUNT_FROM));
        timer = new CountDownTimer(COUNT_FROM * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdown.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.stopCounter();
                }
                dismissAllowingStateLoss();
            }
        }.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}
