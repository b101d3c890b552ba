/*
 * Lists recent chats through a FriendsChatFragment and, when launched with clipForward, lets the
 * user forward a short clip to chats picked in that list. Picked chats arrive through the
 * UpdateListListener callback updateList, which stores them in friends and relabels or hides Send;
 * Send then shares the clip to those chats and closes the screen. The floating button opens
 * FriendsActivity, waiting for a result only in forward mode so that a successful pick reloads the
 * fragment. Analytics events record the screen visit, Send taps and floating-button taps.
 */
package com.galridex.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.branoza.GalriDex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.FriendsActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.genericcomponents.ArenaShots;
import com.galridex.social.FriendsChatFragment;
import com.galridex.widgets.GalriDexButton;

import java.util.ArrayList;

public class FriendLatestMessageActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, UpdateListListener{
    /**
     * Read from the intent in onCreate; true means forward mode, where clip is loaded, Send is
     * wired, and FriendsActivity is started for a result.
     */
    boolean clipForward = false;
    private ArenaShots clip = null;
    private GalriDexButton btnSend;
    boolean openHome;
    /**
     * Chats selected for forwarding; starts empty, is replaced wholesale by updateList, and is
     * handed to shareToChat and to FriendsActivity as the list extra.
     */
    ArrayList friends = new ArrayList<>();
    private FriendsChatFragment fragment;
    /**
     * Request code matched in onActivityResult to reload the fragment after a friend pick made in
     * forward mode.
     */
    final int REQUEST_FRIEND_SELECTION = 5365;
    private FloatingActionButton fabSocial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lastest_chat);
        fabSocial = (FloatingActionButton) findViewById(R.id.fabSocial);

        setToolbar(NAVTYPE.BACK, "Chats");
        clipForward = getIntent().getBooleanExtra("clipForward", false);
        if (clipForward) {
            clip = getIntent().getParcelableExtra("clip");
            btnSend = findViewById(R.id.btnSend);
            btnSend.setShape(GalriDexButton.SHAPE.ROUNDED_EDGES);
            // Send starts grey until updateList recolours it green once chats are picked.
            btnSend.setColor(GalriDexButton.COLOR.GREY, true);

            btnSend.setOnClickListener((v) -> {
                // A null or empty selection only shows a toast and keeps the screen open;
                // otherwise the clip is shared to every selected chat and the activity finishes.
                if (friends == null || friends.size() <= 0)
                    CommonMethods.shortToast(this, "Please select chats to forward");
                else {
                    CommonMethods.shareToChat(getApplicationContext(), clip, friends);
                    finish();
                }
                // Runs after either branch, so the Send analytics event is sent even when the
                // toast was shown; any exception is printed and ignored.
                try {
                    sendClevertapEventShort(clip.getShortId(),clip.getItemCategory(),clip.getUserId(),clip.getItemType(),0, "Send", CommonSharedPreferences.getAppStartFromValue(FriendLatestMessageActivity.this,"app_start_from"),
                            "",clip.getVideoDuration(), clip.getAnalyticsItems(),"",0);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            });
            try {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.RecentChatListShort,"","Arena"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

        } else {
            try {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.RecentChatList,"","Arena"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

        }
        setNavigationListener(this);
        // The fragment gets the same mode flag and clip, with clip left null outside forward mode.
        fragment = FriendsChatFragment.newInstance("", clipForward, clip);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, FriendsChatFragment.TAG).commit();

        if (getIntent() != null && getIntent().hasExtra("openHome"))
            openHome = getIntent().getBooleanExtra("openHome", false);

        fabSocial.setImageResource(R.drawable.grp_chat);
        fabSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network only a toast is shown, but the tap analytics event below is
                // still sent.
                if (CommonMethods.isNetworkAvailable(FriendLatestMessageActivity.this)) {
                    Intent iSocial = new Intent(FriendLatestMessageActivity.this, FriendsActivity.class);
                    iSocial.putExtra("clipForward", clipForward);
                    iSocial.putExtra("clip", clip);
                    iSocial.putExtra("list", friends);
                    // Only forward mode waits for a result, so REQUEST_FRIEND_SELECTION comes back
                    // only then.
                    if (clipForward)
                        startActivityForResult(iSocial, REQUEST_FRIEND_SELECTION);
                    else
                        startActivity(iSocial);
                } else {
                    CommonMethods.timeToast(FriendLatestMessageActivity.this, getResources().getString(R.string.no_Internet_connection));
                }

                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(FriendLatestMessageActivity.this,0,"ArenaChat",ClevertapFirebaseAnalyticsUtils.getArenaEventHashmap(AnalyticsConstants.RecentChatList,
                        -1,-1,"FriendsChat","",-1,"",AnalyticsConstants.FloatingTap, CommonSharedPreferences.getAppStartFromValue(FriendLatestMessageActivity.this,"app_start_from"),
                        "",""));
            }
        });
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Builds the short-watch hash map with app_start_from read from shared preferences and sends
     * it as ArenaShortWatch; failures are printed and swallowed.
     */
    private void sendClevertapEventShort(String clipId, String categoryName, String createdBy, String clipType,int position,String action,String appStartFrom
            ,String engagementTime,int videoDuration,JsonObject items, String shareType, float percentComplete) {
        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this,0, "ArenaShortWatch",
                    ClevertapFirebaseAnalyticsUtils.getArenaShortHashMap(clipId, categoryName, createdBy,clipType,position,action,
                            CommonSharedPreferences.getAppStartFromValue(this,"app_start_from"),
                            engagementTime,videoDuration,items,shareType,"",percentComplete,-1,-1,""));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful forward-mode pick reloads the chat list; a result code of 5000 from any
        // request closes this screen as well.
        if (requestCode == REQUEST_FRIEND_SELECTION && resultCode == RESULT_OK) {
            fragment.reLoadData();

        } else if (resultCode == 5000){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // With openHome, the home tab screen is started and this activity finished before
        // RESULT_OK is set and the default back handling runs.
        if (openHome) {
            startActivity(new Intent(this, HomeBaseTabActivity.class));
            finish();
        }

        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onUpNavigation() {
        // The toolbar up arrow follows the same path as back, including the openHome jump.
        onBackPressed();
    }

    @Override
    public void updateList(ArrayList friends) {
        this.friends = friends;

        // Null or empty hides Send; otherwise it turns green and its label is formatted with the
        // count, so three picks fill send_n with 3.
        if (friends == null || friends.size() <= 0)
            btnSend.setVisibility(View.GONE);
        else {
            btnSend.setShape(GalriDexButton.SHAPE.ROUNDED_EDGES);
            btnSend.setColor(GalriDexButton.COLOR.GREEN, true);
            btnSend.setText(String.format(getString(R.string.send_n), friends.size()));
            btnSend.setVisibility(View.VISIBLE);
        }
    }
}
