/*
 * Runs a four-digit code screen that checks a stored access code, sets a new one, or changes it,
 * driven by a single status string. The status comes from the starting intent, defaulting to set,
 * and each tick press moves it through check, set then set1, or change then change1 then change2,
 * with updateUI refreshing the titles after each move. Digit and delete buttons edit the shared
 * passString, and tempPass holds a first entry until its confirmation. A confirmed code is saved
 * to preferences, sent as JSON through CommonApiCalls, and the screen then opens
 * ValbeTorSettingsActivity and finishes.
 */
package com.custom.passcodelock.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.custom.passcodelock.Interfaces.ActivityChanger;
import com.custom.passcodelock.Utils.EasyLock;
import com.custom.passcodelock.Utils.LockscreenHandler;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.valbeTor.ValbeTorSettingsActivity;

import org.json.JSONObject;

public class LockscreenActivity extends LockscreenHandler implements ActivityChanger {
    /**
     * Digit button ids; the digit each one appends comes from the button's own text, not from its
     * position in this array.
     */
    public final int[] passButtonIds = new int[]{
            R.id.lbtn1, R.id.lbtn2, R.id.lbtn3, R.id.lbtn4,
            R.id.lbtn5, R.id.lbtn6, R.id.lbtn7, R.id.lbtn8,
            R.id.lbtn9, R.id.lbtn0
    };
    /**
     * Status values compared in the switch and in the tick handler; they are compile-time
     * constants, which lets updateUI use them as case labels.
     */
    public final String checkStatus = "check", setStatus = "set",
            setStatus1 = "set1", disableStatus = "disable",changeStatus = "change",changeStatus1 = "change1", changeStatus2 = "change2";
    public static Class classToGoAfter;
    public TextView buttonTick, textViewHAHA, textViewDot,textViewHAHASubTitle, textViewForgotPassword;
    public ImageButton imageButtonDelete;
    public RelativeLayout relativeLayoutBackground;

    /**
     * passString is the code typed so far (at most four characters), tempPass the first entry
     * awaiting confirmation, realPass the saved code read once at creation, and status the current
     * step.
     */
    public String tempPass = "", passString = "", realPass = "", status = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_lockscreen);
        // Read before any tick press so check and change can compare against it; a code saved
        // later in this screen does not update it.
        realPass = getPassword();
        initViews();
        // Set after initViews, so this listener replaces the EasyLock listener assigned there and
        // a tap moves straight into the change flow.
        textViewForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = changeStatus;
                updateUI();
            }
        });
        Bundle extras = getIntent().getExtras();
        // With no extras, or no passStatus key, the screen starts in set mode.
        status = extras != null ? extras.getString("passStatus", setStatus) : setStatus;

        updateUI();
    }

    @SuppressLint("SetTextI18n")
    public final void updateUI() {
        String titleHAHA = "";
        String titleHAHASubtitle = "";
        // Disable, or any unknown status, leaves both titles empty.
        switch (status) {
            case checkStatus:
                titleHAHA = "Enter your Code";
                titleHAHASubtitle = "";
                break;
            case setStatus:
                titleHAHA = "Enter your Pin";
                titleHAHASubtitle = "To enable secure access, enter your code";
                break;
            case setStatus1:
                titleHAHA = "Re-enter your code";
                titleHAHASubtitle = "To enable secure access, enter your code";
                break;
            case changeStatus:
                titleHAHA = "Enter old code";
                titleHAHASubtitle = "To change your code, please enter your old code";
                break;
            case changeStatus1:
                titleHAHA = "Enter your new code";
                titleHAHASubtitle = "To change your code, please enter your new code";
                break;
            case changeStatus2:
                titleHAHA = "Confirm your new code";
                titleHAHASubtitle = "To change your code, please confirm your code";
                break;
            case disableStatus:
                break;
        }
        textViewHAHA.setText(titleHAHA);
        textViewHAHASubTitle.setText(titleHAHASubtitle);
    }

    public final void initViews() {
        textViewHAHA = findViewById(R.id.haha_text);
        textViewHAHASubTitle = findViewById(R.id.haha_subtitle);
        textViewDot = findViewById(R.id.dotText);
        textViewForgotPassword = findViewById(R.id.forgot_pass_textview);
        buttonTick = findViewById(R.id.lbtnTick);
        imageButtonDelete = findViewById(R.id.lbtnDelete);
        relativeLayoutBackground = findViewById(R.id.background_layout);

        relativeLayoutBackground.setBackgroundColor(EasyLock.backgroundColor);
        textViewForgotPassword.setOnClickListener(EasyLock.onClickListener);
        // Removes the last typed digit; on an empty entry nothing is removed and the display is
        // just refreshed.
        imageButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passString.length() > 0) {
                    passString = passString.substring(0, passString.length() - 1);
                }
                textViewDot.setText(passString);
            }
        });
        buttonTick.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Each branch reads status, and set and change1 advance it only after a first
                // entry. For example, in set mode typing 1234 and ticking stores tempPass 1234 and
                // moves to set1; typing 1234 again saves it, while 1235 clears the entry and stays
                // in set1 for another try.
                if (status.equals(checkStatus)) {
                    if (passString.equals(realPass)) {
                        gotoActivity();
                    } else {
                        passString = "";
                        textViewDot.setText(passString);
                        CommonMethods.shortToast(LockscreenActivity.this, "Incorrect Code");

                    }
                } else if (status.equals(setStatus)) {
                    tempPass = passString;
                    passString = "";
                    status = setStatus1;
                    textViewDot.setText(passString);
                    updateUI();
                } else if (status.equals(setStatus1)) {
                    if (passString.equals(tempPass)) {
                        // Both preferences are written before createLengthJsonObject runs, because
                        // it reads the code and enable flag back from preferences rather than from
                        // passString.
                        CommonMethods.saveStringPreferences(LockscreenActivity.this, "accesscode", passString);
                        CommonMethods.saveBooleanPreferences(LockscreenActivity.this, "accesscodeenable", true);
                        CommonApiCalls.sendWomenSettings(LockscreenActivity.this,createLengthJsonObject());
                        Toast.makeText(LockscreenActivity.this, "Access Code is set", Toast.LENGTH_SHORT).show();
                        gotoActivity();
                    } else {
                        passString = "";
                        textViewDot.setText(passString);
                        updateUI();
                        Toast.makeText(LockscreenActivity.this, "Codes does not match", Toast.LENGTH_SHORT).show();
                    }
                } else if (status.equals(changeStatus)) {
                    // Only a match with the code read at creation unlocks change1; tempPass is
                    // emptied so change1 starts fresh.
                    if (passString.equals(realPass)) {
                        tempPass = passString;
                        passString = "";
                        tempPass = "";
                        status = changeStatus1;
                        updateUI();
                        textViewDot.setText(passString);
                    } else {
                        passString = "";
                        textViewDot.setText(passString);
                        CommonMethods.shortToast(LockscreenActivity.this, "Please Enter Current Pin");
                    }

                } else if (status.equals(changeStatus1)) {
                    // Any entry, including an empty one, is taken as the new code without a length
                    // check and held for confirmation in change2.
                    tempPass = passString;
                    passString = "";
                    status = changeStatus2;
                    updateUI();
                    textViewDot.setText(passString);
                }else if (status.equals(changeStatus2)) {
                    if(passString.equals(tempPass)) {
                        CommonMethods.saveStringPreferences(LockscreenActivity.this, "accesscode", passString);
                        CommonMethods.saveBooleanPreferences(LockscreenActivity.this, "accesscodeenable", true);
                        CommonApiCalls.sendWomenSettings(LockscreenActivity.this,createLengthJsonObject());
                        CommonMethods.shortToast(LockscreenActivity.this, "Code changed Successfully");
                        gotoActivity();
                    } else {
                        passString="";
                        textViewDot.setText(passString);
                        updateUI();
                        CommonMethods.shortToast(LockscreenActivity.this, "New Code not matched");
                    }
                }
            }
        });

        for (int i = 0; i < passButtonIds.length; i++) {
            TextView view = findViewById(passButtonIds[i]);

            view.setOnClickListener(v -> {
                        // A fifth digit press is refused with a toast and the entry stays at four
                        // characters; the display is refreshed either way.
                        if(passString.length() >= 4){
                            Toast.makeText(LockscreenActivity.this, "Max 4 characters", Toast.LENGTH_SHORT).show();
                        }else {
                            passString += view.getText().toString();
                        }
                        textViewDot.setText(passString);
                    }
            );
        }
    }

    public final String getPassword() {
        // Reads the saved code under the accesscode key and casts the result to String.
        return (String) CommonMethods.getPreferences(LockscreenActivity.this, "accesscode", 2);
    }

    public final void gotoActivity() {
        // Always opens ValbeTorSettingsActivity; the static classToGoAfter is not used here.
        startActivity(new Intent(LockscreenActivity.this, ValbeTorSettingsActivity.class));
        LockscreenActivity.this.finish();
    }

    @Override
    public void activityClass(Class classToGoAfter) {
        LockscreenActivity.classToGoAfter = classToGoAfter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the same task, so backing
        // out of the lock screen leaves the app instead of showing what it guards.
        finishAffinity();
    }

    /**
     * Builds an object whose accessCode entry holds the code and isEnable as 1 or 0, e.g.
     * {"accessCode":{"accessCode":"1234","isEnable":1}}, then passes it to
     * CommonMethods.createWomenJsonData. If anything throws, the trace is printed and an empty
     * string is returned.
     */
    public final String createLengthJsonObject() {
        String mFinalResult = "";
        try {
            JSONObject settingDataObject = new JSONObject();

            JSONObject innerObject = new JSONObject();

            String code = (String) CommonMethods.getPreferences(LockscreenActivity.this, "accesscode", 2);
            // The boolean flag is turned into 1 or 0 for the JSON.
            boolean enable = (boolean) CommonMethods.getPreferences(LockscreenActivity.this, "accesscodeenable", 0);
            int isEnable = 0;
            if (enable) {
                isEnable = 1;
            }
            innerObject.put("accessCode", code);
            innerObject.put("isEnable", isEnable);

            settingDataObject.put("accessCode", innerObject);

            mFinalResult = CommonMethods.createWomenJsonData(settingDataObject);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return mFinalResult;
    }
}
