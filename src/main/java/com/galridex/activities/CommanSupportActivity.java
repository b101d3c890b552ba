/*
 * Support menu with four rows (help, contact us, live chat and ticket list), all routed through
 * one shared click listener to Zendesk or Zopim chat screens. A badge shows the unread support
 * count stored in preferences and is refreshed in both onCreate and onResume. Three of the rows
 * launch their screen 250 ms after the tap, through a Handler created at the end of onCreate.
 */
package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.galridex.constants.AppUtils;
import com.galridex.customzendesk.CustomZendeskSupportActivity;
import com.galridex.dashboard.BaseActivity;
import com.galridex.utils.EventTracker;
import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.requests.RequestActivity;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public class CommanSupportActivity extends BaseActivity {
    private TextView supportCountView;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comman_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        super.setupToolbar(toolbar, "SUPPORT");
        LinearLayout rowHelp = findViewById(R.id.rowHelp);
        LinearLayout rowContactUS = findViewById(R.id.rowContactUS);
        LinearLayout rowSupport = findViewById(R.id.rowSupport);
        LinearLayout rowTicketList = findViewById(R.id.rowTicketList);

        supportCountView = findViewById(R.id.txtSupportCount);

        refreshSupportCount();

        rowHelp.setOnClickListener(clickListener);
        rowContactUS.setOnClickListener(clickListener);
        rowSupport.setOnClickListener(clickListener);
        rowTicketList.setOnClickListener(clickListener);
        // Clicks are only delivered after onCreate returns, so the handler exists before any
        // listener uses it.
        handler = new Handler();
    }

    private void refreshSupportCount() {
        if (supportCountView != null) {
            // The badge shows the stored count, for example 3 as "3", and is hidden when the count
            // is 0 or less.
            int supportCount = (Integer) AppUtils.getPreference(this, "key_support_nitification_count", 1);
            if (supportCount > 0) {
                supportCountView.setVisibility(View.VISIBLE);
                supportCountView.setText("" + supportCount);
            } else {
                supportCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSupportCount();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Starts two screens: the custom Zendesk support screen, then a Zopim chat whose
                // pre-chat form requires all five fields.
                case R.id.rowHelp://help
                    startActivity(new Intent(CommanSupportActivity.this, CustomZendeskSupportActivity.class));

                    PreChatForm preChatForm = new PreChatForm.Builder().name(PreChatForm.Field.REQUIRED)
                            .email(PreChatForm.Field.REQUIRED)
                            .phoneNumber(PreChatForm.Field.REQUIRED)
                            .department(PreChatForm.Field.REQUIRED)
                            .message(PreChatForm.Field.REQUIRED)
                            .build();

                    ZopimChat.SessionConfig config = new ZopimChat
                            .SessionConfig().preChatForm(preChatForm).department("A department")
                            .tags("tag1", "tag2");
                    // Start chat
                    ZopimChatActivity.startActivity(CommanSupportActivity.this, config);
                    break;
                case R.id.rowContactUS://Contact us


                    // The no-argument Handler was created on the main thread, so this launch runs
                    // there 250 ms after the tap.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ContactZendeskActivity.startActivity(
                                    CommanSupportActivity.this,
                                    new BaseZendeskFeedbackConfiguration() {
                                        @Override
                                        public String getRequestSubject() {
                                            // The fixed subject attached to every feedback request
                                            // sent from this row.
                                            return "Feedback from my app";
                                        }
                                    }
                            );
                        }
                    }, 250);
                    break;
                case R.id.rowSupport:// support
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            // Chat is prepared before its activity is started, and the tap is
                            // tracked as a drawer live-chat event.
                            AppUtils.prepareChat();
                            EventTracker.trackEvent(CommanSupportActivity.this.getApplication(), null, null, "Drawer_Support_Live_Chat", (long) -1);
                            startActivity(new Intent(CommanSupportActivity.this, ZopimChatActivity.class));

                        }
                    }, 250);
                    break;
                case R.id.rowTicketList://Support ticket list

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            EventTracker.trackEvent(CommanSupportActivity.this.getApplication(), null, null, "Drawer_Support_My_Tickets", (long) -1);

                            // Opens the Zendesk request list, then asks AppUtils to open the
                            // tickets for this activity.
                            startActivity(new Intent(CommanSupportActivity.this, RequestActivity.class));
                            AppUtils.openTickets(CommanSupportActivity.this);
                        }
                    }, 250);
                    break;
                default:
                    break;

            }
        }
    };
}
