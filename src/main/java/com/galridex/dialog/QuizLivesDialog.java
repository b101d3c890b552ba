/*
 * Quiz popup fragment filled from a QuizPopup: a count whose background depends on a threshold,
 * header, title and invite sharing text. In "lives" and "keys" modes it lists invites through
 * QuizLivesDialogAdapter, which calls back into dismissPopup and displayAnimation. In the other
 * mode it shows a use-key button and an optional countdown. onCreate registers two receivers on
 * the host activity: one rewrites the count when a key-update broadcast arrives, and the other
 * closes the dialog when the countdown-complete broadcast arrives. onDismiss unregisters both and
 * then tells the action listener.
 */
package com.galridex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.QuizLivesDialogAdapter;
import com.galridex.goqiiplay.quiz.KeysUsedView;
import com.galridex.goqiiplay.quiz.UseKeyTimerTask;
import com.galridex.models.genericcomponents.QuizPopup;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;

import java.util.Timer;

/**
 * One popup for three modes set by mType: "lives", "keys", or anything else for the use-key screen
 * with an optional countdown. Use the three-argument constructor, because onCreate and
 * onViewCreated read mActivity, mQuizPopup and mType; one recreated by the system without them
 * closes in onCreate.
 */
@SuppressLint("ValidFragment")
public class QuizLivesDialog extends DialogFragment implements QuizLivesDialogAdapter.QuizDialogDismissListener {
    /**
     * Both receivers are registered on and unregistered from this activity, so it must stay the
     * same object for the dialog's whole life.
     */
    public Activity mActivity;
    public QuizPopup mQuizPopup;
    public String mType;
    /**
     * Bound in onViewCreated; UseKeyTimerTask writes to txt_min and txt_secs, and
     * UpdateKeyReceiver writes to count.
     */
    public TextView count, txt_min, txt_secs, tv_quiz_starts_in;
    public TextView btnUseKey;
    public UpdateKeyReceiver updateKeyReceiver;
    /**
     * The use-key click unregisters this receiver early, so the second unregister in onDismiss
     * throws IllegalArgumentException, which is caught there.
     */
    public QuizCompleteListener timerReceiver;
    public QuizDialogActionListener mActionListener;
    public FrameLayout container_life_used;
    public LinearLayout view_timer;

    public QuizLivesDialog(Activity mact, QuizPopup quizPopup, String type) {
        this.mActivity = mact;
        this.mQuizPopup = quizPopup;
        this.mType = type;
    }

    /**
     * Used when the system recreates the fragment; all fields stay null, so onCreate dismisses it
     * at once.
     */
    public QuizLivesDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_quiz_lives_dialog, container, false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = RelativeLayout.LayoutParams.MATCH_PARENT;
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // getDialog is null when the fragment is not shown as a dialog, hence the check before
            // resizing the window.
            dialog.getWindow().setLayout(width, height);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        count = (TextView) view.findViewById(R.id.count);
        txt_min = (TextView) view.findViewById(R.id.txt_min);
        txt_secs = (TextView) view.findViewById(R.id.txt_secs);
        tv_quiz_starts_in = (TextView) view.findViewById(R.id.tv_quiz_starts_in);
        view_timer = (LinearLayout) view.findViewById(R.id.view_timer);

        TextView header = (TextView) view.findViewById(R.id.header);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView banner = (ImageView) view.findViewById(R.id.banner);

        TextView inviteLabel = (TextView) view.findViewById(R.id.inviteLabel);
        TextView inviteCode = (TextView) view.findViewById(R.id.inviteCode);
        TextView inviteText = (TextView) view.findViewById(R.id.inviteText);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        container_life_used = (FrameLayout) view.findViewById(R.id.container_life_used);
        RelativeLayout sharingLayout = (RelativeLayout) view.findViewById(R.id.sharingLayout);
        LinearLayout useKeyLayout = (LinearLayout) view.findViewById(R.id.useKeyLayout);
        btnUseKey = (TextView) view.findViewById(R.id.btn_use_key);

        if (mType.equalsIgnoreCase("lives") || mType.equalsIgnoreCase("keys")) {
            inviteLabel.setText(mQuizPopup.getInviteLabel());
            inviteCode.setText(mQuizPopup.getInviteCode());
            inviteText.setText(mQuizPopup.getInviteText());
            ImagesUtils.getImageWithPlaceHolder(mActivity.getApplicationContext(), mQuizPopup.getBanner(),
                    banner, R.drawable.placeholder_video_preview);
            RecyclerView rvHorizontalupcoming = (RecyclerView) view.findViewById(R.id.rvHorizontalupcoming);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            rvHorizontalupcoming.setLayoutManager(mLayoutManager);

            QuizLivesDialogAdapter mAdapterSeeNow =
                    new QuizLivesDialogAdapter(mActivity, mQuizPopup.getInvite(), mType, mQuizPopup, this);
            rvHorizontalupcoming.setAdapter(mAdapterSeeNow);
        } else {
            // Arguments are optional; a timeLeft of -1 (the default) or 0 starts no countdown.
            // hideTimer hides the label and timer views even when a countdown was started.
            if (getArguments() != null) {
                Bundle bundle = getArguments();

                boolean hideTimer = bundle.getBoolean("hideTimer", false);
                long timeLeft = bundle.getLong("timeLeft", -1);
                if (timeLeft > 0) {
                    showTimer(timeLeft);
                }
                if (hideTimer) {
                    tv_quiz_starts_in.setVisibility(View.GONE);
                    view_timer.setVisibility(View.GONE);
                }

            }

            // The click is ignored when no action listener is set. Otherwise timerReceiver is
            // unregistered first, so a later countdown-complete broadcast cannot call onTimerEnd
            // after the user chose a key.
            btnUseKey.setOnClickListener(view1 -> {
                if (mActionListener != null) {
                    try {
                        mActivity.unregisterReceiver(timerReceiver);
                    } catch (IllegalArgumentException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    mActionListener.onUseKeyClick();
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup",
                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizUsekey",
                                    btnUseKey.getText().toString().trim(), ""));
                }
            });

        }

        // Both strings are parsed as ints and throw NumberFormatException if not numeric; e.g.
        // count "2" and threshold "3" give 2 <= 3, so the quiz_entry_iii background is used.
        if (Integer.parseInt(mQuizPopup.getCount()) <= Integer.parseInt(mQuizPopup.getThresholdValue())) {
            count.setBackgroundResource(R.drawable.quiz_entry_iii);
        } else {
            count.setBackgroundResource(R.drawable.quiz_entry_ii);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Every mode other than "lives", including "keys", logs the close under
                // "QuizDailyTask".
                if (mType.equalsIgnoreCase("lives")) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup",
                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizGetLives",
                                    "Close", mQuizPopup.getHeader()));
                } else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup",
                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizDailyTask",
                                    "Close", mQuizPopup.getHeader()));
                }
            }
        });


        header.setText(mQuizPopup.getHeader());
        title.setText(mQuizPopup.getTitle());
        count.setText(mQuizPopup.getCount());

        // Runs in every mode, but the use-key views it changes are visible only in the third mode;
        // a count of 0 switches them to the no-key state.
        if (Integer.parseInt(mQuizPopup.getCount()) < 1) {
            btnUseKey.setText("Enter without Key");
            view.findViewById(R.id.tv_no_points).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_use_key_msg)).setText("You are out of keys to play a quiz!");
            ((ImageView) view.findViewById(R.id.iv_use_key)).setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.no_key));
        }

        // Set again for all modes, including the use-key mode, where the sharing views are hidden
        // below.
        inviteLabel.setText(mQuizPopup.getInviteLabel());
        inviteCode.setText(mQuizPopup.getInviteCode());
        inviteText.setText(mQuizPopup.getInviteText());
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardCommon.share(mActivity, mQuizPopup.getInviteSharingImage(), "",
                        mQuizPopup.getInviteSharingText(), "all_apps");

                if (mType.equalsIgnoreCase("lives")) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup",
                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizGetLives",
                                    mQuizPopup.getInviteText(), mQuizPopup.getHeader()));
                } else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup",
                            ClevertapFirebaseAnalyticsUtils.getPopupHashMap("QuizDailyTask",
                                    mQuizPopup.getInviteText(), mQuizPopup.getHeader()));
                }
            }
        });
        // Runs last, so these visibilities override anything set earlier for the same views.
        if (mType.equalsIgnoreCase("lives")) {
            useKeyLayout.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            sharingLayout.setVisibility(View.VISIBLE);
            inviteText.setVisibility(View.VISIBLE);
            logo.setImageResource(R.drawable.apple_lives);
        } else if (mType.equalsIgnoreCase("keys")) {
            useKeyLayout.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            sharingLayout.setVisibility(View.GONE);
            inviteText.setVisibility(View.GONE);
            logo.setImageResource(R.drawable.gold_key);
        } else {
            useKeyLayout.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            sharingLayout.setVisibility(View.GONE);
            inviteText.setVisibility(View.GONE);
        }


    }

    /**
     * SRC_IN with gray tints the whole button background gray while it is disabled.
     */
    public void disableUseKey() {
        btnUseKey.setEnabled(false);
        Drawable drawable = btnUseKey.getBackground();
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * The button is clickable again at once, but its gray tint is only cleared 1.5 seconds later.
     */
    public void enableUseKey() {
        btnUseKey.setEnabled(true);
        Drawable drawable = btnUseKey.getBackground();
        if (drawable != null) {
            new Handler().postDelayed(() -> drawable.setColorFilter(null), 1500L);
        }
    }

    /**
     * On Android 13 and later the receivers are registered as not exported, so broadcasts from
     * other apps do not reach them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Recreated by the system, the popup has neither its activity, popup nor type, so it closes.
        if (mActivity == null) {
            dismiss();
            return;
        }

        IntentFilter iff = new IntentFilter();
        iff.addAction(CommonEnviornment.UPDATE_QUIZ_KEY);
        updateKeyReceiver = new UpdateKeyReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(updateKeyReceiver, iff, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(updateKeyReceiver, iff);
        }

        IntentFilter ifii = new IntentFilter();
        ifii.addAction("UseKeyTimerComplete");
        timerReceiver = new QuizCompleteListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(timerReceiver, ifii, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(timerReceiver, ifii);
        }
    }

    /**
     * Ticks every 1000 ms starting immediately on the Timer's own thread, handing the timer to the
     * task along with the two text views; a non-positive time starts nothing.
     */
    public final void showTimer(long time) {
        if (time > 0) {
            Timer timer = new Timer();
            timer.schedule(new UseKeyTimerTask(mActivity, time, timer, txt_min, txt_secs), 0, 1000);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The null checks skip unregistering when onCreate returned early, and the catch absorbs
        // an unregister of a receiver already removed by the use-key click.
        super.onDismiss(dialog);
        try {
            if (updateKeyReceiver != null) {
                mActivity.unregisterReceiver(updateKeyReceiver);
            }
            if (timerReceiver != null) {
                mActivity.unregisterReceiver(timerReceiver);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


        // Reached on every dismiss path: close button, countdown end and the adapter's
        // dismissPopup.
        if (mActionListener != null) {
            mActionListener.onDialogDismiss();
        }
    }

    public void setActionListener(QuizDialogActionListener quizDialogActionListener) {
        this.mActionListener = quizDialogActionListener;
    }

    @Override
    public void dismissPopup() {
        dismiss();
    }

    /**
     * Adds an animated KeysUsedView to the container with text such as "1 key added" or "3 keys
     * added", and clears the container 2 seconds later.
     */
    @Override
    public void displayAnimation(int keys) {
        KeysUsedView keysUsedView = new KeysUsedView(mActivity);
        container_life_used.addView(keysUsedView);
        keysUsedView.animateView();
        TextView lifeUsed = keysUsedView.findViewById(R.id.tv_life_used);
        if (keys == 1) {
            lifeUsed.setText(keys + " key added");
        } else {
            lifeUsed.setText(keys + " keys added");
        }

        new Handler().postDelayed(() -> container_life_used.removeAllViews(), 2000L);
    }

    public interface QuizDialogActionListener {
        void onUseKeyClick();

        void onDialogDismiss();

        void onTimerEnd();
    }

    /**
     * Acts only while the activity is alive and a listener is set; it uses
     * dismissAllowingStateLoss because the broadcast can arrive after the fragment's state is
     * saved.
     */
    public class QuizCompleteListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("UseKeyTimerComplete") && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && mActionListener != null) {
                    mActionListener.onTimerEnd();
                    dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Only the count text is replaced; the threshold background and the no-key state chosen in
     * onViewCreated are not re-evaluated.
     */
    public class UpdateKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(CommonEnviornment.UPDATE_QUIZ_KEY)) {
                String outcome = intent.getStringExtra("keys");
                count.setText(outcome);
            }
        }

    }
}
