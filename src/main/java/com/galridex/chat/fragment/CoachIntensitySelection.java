/*
 * Dialog that lets the user pick a coaching intensity of 1, 2 or 3 on a three-stop seek bar, then
 * saves it. onCreate loads the stored level into coachIntensity, and the seek bar listeners keep
 * that field and the label in step as the thumb moves. Tapping OK closes the dialog and calls
 * selectCoachParser only when the level differs from the stored one. The reply comes back to this
 * dialog's own callbacks, which write the preference only on response code 200.
 */
package com.galridex.chat.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.CoachIntensityResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class CoachIntensitySelection extends Dialog implements NetworkManager.RequestCallback {

    /**
     * Starts as the stored preference parsed as an integer, or 1 when parsing fails, and is then
     * updated by the seek bar listeners.
     */
    public int coachIntensity;
    /**
     * Created in selectCoachParser, and both callbacks dismiss it, so they depend on that method
     * having run first.
     */
    public ProgressDialog progressDialog;

    public CoachIntensitySelection(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCancelable(true);
            setContentView(R.layout.dialog_coach_intensity);
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

            final TextView coach_intensity_text = (TextView) findViewById(R.id.coach_intensity_text);
            TextView coach_intensity_name = (TextView) findViewById(R.id.coach_intensity_name);

            if (ProfileData.isADHDUser(getContext())) {
                coach_intensity_name.setText("Digital Companion Intensity");
            } else {
                coach_intensity_name.setText("Coaching Intensity");
            }
            TextView coach_intensity = (TextView) findViewById(R.id.coach_intensity);
            coach_intensity.setText(Html.fromHtml("Please select <b>coaching intensity</b>"));
            // The prompt text is set but hidden, so only the heading and the level label are
            // shown.
            coach_intensity.setVisibility(View.GONE);
            TextView coach_intensity_continue = (TextView) findViewById(R.id.coach_intensity_continue);
            coach_intensity_continue.setText("OK");
            coach_intensity_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Both values are compared as strings, so level 2 against a stored "2" sends
                    // nothing, and only a changed level starts a save request.
                    String oldCoachIntensity=(String) CommonMethods.getPreferences(getContext(), "key_coach_intensity", 2);
                    if (!String.valueOf(coachIntensity).equalsIgnoreCase(oldCoachIntensity)) {
                        selectCoachParser();
                    }
                }
            });

            ImageView coach_intensity_dismiss = (ImageView) findViewById(R.id.coach_intensity_dismiss);
            // With the close icon hidden, the dialog ends through OK or by being cancelled, since
            // it is cancelable.
            coach_intensity_dismiss.setVisibility(View.GONE);
            coach_intensity_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            SeekBar seekBar = (SeekBar) findViewById(R.id.coach_seekBar);
            // Only the positions 0, 50 and 100 carry meaning, one for each level.
            seekBar.setMax(100);
            String value = (String) CommonMethods.getPreferences(getContext(), "key_coach_intensity", 2);
            coachIntensity = 1;
            try {
                coachIntensity = Integer.parseInt(value);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only the exact stop values change the label and the level, so in-between
                    // positions while dragging leave both as they were.
                    if (progress == 0) {
                        coach_intensity_text.setText("Easy going - Gently guide you.");
                        coachIntensity = 1;
                    } else if (progress == 50) {
                        coach_intensity_text.setText("Moderate - Firm but gentle.");
                        coachIntensity = 2;
                    } else if (progress == 100) {
                        coach_intensity_text.setText("Bring it On!- Push you harder.");
                        coachIntensity = 3;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Snaps to the nearest stop on release: 0–25 goes to 0 (level 1), 26–75 goes
                    // to 50 (level 2) and 76–100 goes to 100 (level 3). For example, releasing at
                    // 60 sets level 2 and moves the thumb to 50, which also updates the label
                    // through onProgressChanged.
                    if (seekBar.getProgress() <= 25) {
                        coachIntensity = 1;
                        seekBar.setProgress(0
                        );
                    } else if (seekBar.getProgress() > 25 && seekBar.getProgress() <= 75) {
                        coachIntensity = 2;
                        seekBar.setProgress(50);
                    } else if (seekBar.getProgress() > 75 && seekBar.getProgress() <= 100) {
                        coachIntensity = 3;
                        seekBar.setProgress(100);
                    }
                }
            });
            // This runs after the listener is attached, so moving to 50 or 100 also fills in the
            // label. A stored 0 shows at the first stop like 1, and any value outside 0–3 leaves
            // the thumb where it is.
            switch (coachIntensity) {
                case 0:
                case 1:
                    seekBar.setProgress(0);
                    break;
                case 2:
                    seekBar.setProgress(50);
                    break;
                case 3:
                    seekBar.setProgress(100);
                    break;
            }
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Shows the progress dialog, then sends the current level as the coachIntensity query
     * parameter, with this dialog as the callback.
     */
    public final void selectCoachParser() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Saving ...");
        progressDialog.show();

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("coachIntensity", coachIntensity);
        networkManager.request(getContext(), map, REQUEST.COACH_INTENSITY, this);
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        switch (request) {
            case COACH_INTENSITY:
                progressDialog.dismiss();
                // The preference is written only when the body is present and reports code 200, so
                // the next OK tap compares against the level just saved.
                CoachIntensityResponse coachResponse = (CoachIntensityResponse) response.body();
                if (coachResponse != null) {
                    if (coachResponse.getCode() == 200) {
                        CommonMethods.saveStringPreferences(
                                getContext(),
                                "key_coach_intensity",
                                "" + coachIntensity
                        );
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        switch (request) {
            case COACH_INTENSITY:
                // On failure only the progress dialog closes, and the stored preference keeps its
                // old value.
                progressDialog.dismiss();
                break;
        }
    }
}
