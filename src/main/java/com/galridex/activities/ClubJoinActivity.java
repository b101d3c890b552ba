/*
 * Shows a club's name, privacy type, member count, description and image, taken from Intent
 * extras, and lets the user send a join request. The join button logs an analytics event and calls
 * clubMembershipRequestService, which sends the club id with request type "join". On a 200 reply
 * it shows the server message, broadcasts reloads, opens the next screen with a JSON description
 * of the club and finishes. The success callback reads the fields set in onCreate, so onCreate
 * must have run first.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponseAddFriend;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.json.JSONObject;

import java.util.Map;

import retrofit2.Response;

public class ClubJoinActivity extends AppCompatActivity {

    /**
     * Each field is filled in onCreate from the extra of the same name, except
     * clubDescriptionText, which comes from "clubDescription"; the success callback reads them
     * again to build the club JSON.
     */
    public String clubId;
    public String totalMembers;
    public String privacyType;
    public String clubName;
    public String clubDescriptionText;
    public String mainImageUr;
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_join);
        mContext = ClubJoinActivity.this;
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Club_Join", "", "Arena"));
        TextView group_name = findViewById(R.id.group_name);
        TextView type = findViewById(R.id.type);
        TextView completion = findViewById(R.id.completion);
        TextView clubDescription = findViewById(R.id.clubDescription);
        ImageView group_image = findViewById(R.id.group_image);
        GalriDexTextView btn_ok = findViewById(R.id.btn_ok);
        totalMembers = getIntent().getStringExtra("totalMembers");
        privacyType = getIntent().getStringExtra("privacyType");
        clubName = getIntent().getStringExtra("clubName");
        clubDescriptionText = getIntent().getStringExtra("clubDescription");
        mainImageUr = getIntent().getStringExtra("mainImageUr");
        clubId = getIntent().getStringExtra("clubId");


        btn_ok.setOnClickListener(view -> {
            try {
                String clubName = getIntent().getStringExtra("clubName");
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena", ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Join", 0, 0, clubName, "Club", 0, "", "Join", "Direct", "", ""));
                clubMembershipRequestService(mContext, clubId);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        });


        // The member count arrives as a string and gets " Players" appended, for example "12"
        // shows "12 Players".
        completion.setText(totalMembers + " Players");
        type.setText(privacyType);
        group_name.setText(clubName);
        clubDescription.setText(clubDescriptionText);

        ImagesUtils.getSquareImageWithCenterCrop(mContext, mainImageUr, group_image, R.drawable.default_group_square);

    }


    /**
     * Adds the club id and "join" to the query map from NetworkManager and sends with the
     * application context, so the request is not tied to this activity.
     */
    public void clubMembershipRequestService(Context context, String tempClanId) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> headerMap = networkManager.getRequestQueryMap();
        headerMap.put("galridexClubId", tempClanId);
        headerMap.put("requestType", "join");
        networkManager.request(context.getApplicationContext(), headerMap, REQUEST.REQUEST_CLUB_MEMBERSHIP, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                // Only membership replies are handled; a null body or any code other than 200 does
                // nothing, and onFailure is empty, so the screen stays open in those cases.
                if (requestId == REQUEST.REQUEST_CLUB_MEMBERSHIP) {
                    BaseResponseAddFriend rp = (BaseResponseAddFriend) response.body();
                    if (rp != null && rp.getCode() == 200) {
                        CommonMethods.shortToast(context, rp.getData().getMessage());
                        // Tells the club list to reload so it shows the new membership.
                        ClubJoinActivity.this.sendBroadcast(new Intent("BROADCAST_RELOAD_CLUB_LIST"));
                        // Values are quoted so that characters such as '"' in names keep the JSON valid
                        String clubObject = "{\"clubId\":" + JSONObject.quote(String.valueOf(tempClanId)) + ",\"clubName\":" + JSONObject.quote(String.valueOf(clubName)) + ",\"userId\":" + JSONObject.quote(String.valueOf(ProfileData.getUserId(ClubJoinActivity.this))) + ",\"friendImage\":" + JSONObject.quote(String.valueOf(mainImageUr)) + ",\"targetType\":" + JSONObject.quote(String.valueOf(privacyType)) + ",\"clubDescription\":" + JSONObject.quote(String.valueOf(clubDescriptionText)) + "}";
                        // Opens screen code 105 with the club JSON before this activity finishes.
                        AppNavigation.getAppNavigationScreen(ClubJoinActivity.this, true, 105, 0, "", "", false, clubObject);
                        // A second broadcast reloads the shared top and bottom bars before the
                        // activity closes.
                        ClubJoinActivity.this.sendBroadcast(new Intent("broadcast_reload_generic_bottom_and_top"));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {

            }
        });

    }

}
