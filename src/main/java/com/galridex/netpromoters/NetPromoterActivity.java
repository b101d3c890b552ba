/*
 * Runs a 0–10 net promoter survey screen. The screen builds eleven tappable rating views and
 * tracks the chosen score in lastSelectedNumber. It then sends that score with the typed feedback
 * through NetworkManager. The submit handler needs a chosen score, network access and no request
 * already sent; feedbackSent blocks a second send until a failure clears it. A successful response
 * shows the server's message and closes the screen.
 */
package com.galridex.netpromoters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.models.NPSResponse;
import com.galridex.utils.CardCommon;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.net.URLEncoder;
import java.util.Map;

import retrofit2.Response;

public class NetPromoterActivity extends BaseActivityNew {

    public EditText editFeedback;
    public LinearLayout ratingBarLayout;
    public TextView button;
    /**
     * Holds -1 until a rating view is tapped; afterwards it holds 0–10 and doubles as an index
     * into the ratingButtons array built in inflateRatingBar.
     */
    public int lastSelectedNumber = -1;
    /**
     * Set before the request goes out and cleared only in onFailure, so repeated taps while a
     * request is pending or after success send nothing more.
     */
    public boolean feedbackSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_promoter);
        init();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("NPS", "", "Features"));
    }

    public final void init() {
        feedbackSent = false;
        button = (TextView) findViewById(R.id.button);
        ratingBarLayout = (LinearLayout) findViewById(R.id.ratingBarLayout);
        editFeedback = (EditText) findViewById(R.id.editFeedback);
        final View icClose = findViewById(R.id.icClose);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CardCommon.setLogFlag(NetPromoterActivity.this, 536870912);

                // Tapping submit before any rating only shows a toast; enableSubmitButton changes
                // the button's look but never lifts this check.
                if (lastSelectedNumber != -1) {
                    if (CommonMethods.isNetworkAvailable(NetPromoterActivity.this)) {
                        if (!feedbackSent)
                            sendFeedback();
                    } else {
                        CommonMethods.shortToast(NetPromoterActivity.this, getResources().getString(R.string.no_Internet_connection));
                    }
                } else {
                    CommonMethods.shortToast(NetPromoterActivity.this, "Please select rating");
                }
            }
        });

        inflateRatingBar();

        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public final void inflateRatingBar() {
        // Clearing first keeps the layout at exactly eleven rating views if this method runs
        // again.
        ratingBarLayout.removeAllViews();

        final int MAX = 11;
        LayoutInflater layoutInflater_prologue = getLayoutInflater();
        // Sized to MAX so every index from 0 to 10 that the click handler reads from
        // lastSelectedNumber has a view.
        final View[] ratingButtons = new View[11];
        for (int i = 0; i < MAX; i++) {
            final int finalI = i;
            final View view = layoutInflater_prologue.inflate(R.layout.nps_rating_number, null);
            setButtonUnselected(view, i);
            view.setTag(i);
            TextView tvnumber = (TextView) view.findViewById(R.id.number);
            tvnumber.setText("" + i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the previously chosen view to its unselected image before the new one
                    // is marked. For example, tapping 3 and then 9 turns view 3 back to
                    // red_default and sets view 9 to the green selected smiley.
                    if (lastSelectedNumber != -1) {
                        setButtonUnselected(ratingButtons[lastSelectedNumber], lastSelectedNumber);
                    }
                    enableSubmitButton();
                    lastSelectedNumber = (int) view.getTag();
                    setButtonSelected(ratingButtons[lastSelectedNumber], finalI);
                }
            });
            ratingButtons[i] = view;
            ratingBarLayout.addView(view);

        }
    }

    public final void setButtonUnselected(View view, int tag) {
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // setButtonSelected uses the same thresholds, so a view keeps its colour band whether it
        // is selected or not.
        if (tag < 7) { // red 0 to 6
            image.setImageResource(R.drawable.red_default);
        } else if (tag < 9) // yellow 7 8
            image.setImageResource(R.drawable.yellow_default);
        else image.setImageResource(R.drawable.green_default); // green 9 10
    }

    public final void setButtonSelected(View view, int tag) {
        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (tag < 7) { // red 0 to 6
            image.setImageResource(R.drawable.nps_red_smiley_selected);
        } else if (tag < 9) // yellow 7 8
            image.setImageResource(R.drawable.nps_yellow_smiley_selected);
        else image.setImageResource(R.drawable.nps_green_smiley_selected); // green 9 10
    }

    public final void setbackgroundDrawable(View view, int id) {
        view.setBackground(getDrawable(id));
    }

    public final void enableSubmitButton() {
        setbackgroundDrawable(button, R.drawable.nps_submit_button_green);
    }

    public final void sendFeedback() {
        feedbackSent = true;
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("score", lastSelectedNumber);
        // The free text is percent-encoded before it goes into the query map, so spaces and
        // symbols travel as escaped characters.
        String feedback = URLEncoder.encode(editFeedback.getText().toString());
        queryMap.put("feedBackText", feedback);
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.SEND_NPS_FEEDBACK, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Assumes a body and its data are present, since both are dereferenced without a
                // check.
                NPSResponse npsresponse = (NPSResponse) response.body();
                CommonMethods.shortToast(NetPromoterActivity.this, npsresponse.getData().getMessage());
                // scores of 9 or 10 broadcast an app rating request
                if (lastSelectedNumber == 9 || lastSelectedNumber == 10) {
                    Intent appratingIntent = new Intent("APP_RATING");
                    // Only receivers registered with LocalBroadcastManager inside this app process
                    // get this intent.
                    LocalBroadcastManager.getInstance(NetPromoterActivity.this).sendBroadcast(appratingIntent);
                }
                finish();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // Clearing the flag lets the next tap on submit retry with the same score and
                // text.
                feedbackSent = false;
                CommonMethods.printLog("e","NetworkManager","onFailure");
                CommonMethods.shortToast(NetPromoterActivity.this, "Error sending response");
            }
        });
    }
}
