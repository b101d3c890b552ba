/*
 * Popup screen that shows the referral code from the InvitePopUp parcelable passed in the
 * "invitePopUp" intent extra. Its button shares the popup's image and text through
 * CardCommon.share when the network is available. The close icon finishes the activity.
 */
package com.galridex.genericcomponents;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.models.genericcomponents.InvitePopUp;
import com.galridex.utils.CardCommon;

public class InvitePopupActivity extends BaseActivityNew {

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so the click listeners can reach the activity as a Context.
        context = this;
        setContentView(R.layout.activity_generic_popup);
        TextView tvHighlightText = findViewById(R.id.tvHighlightText);
        ImageView image = findViewById(R.id.ivClose);
        TextView button = findViewById(R.id.button);

        // The extra must be present, because its referral code is read straight away.
        final InvitePopUp invitePopUp = getIntent().getParcelableExtra("invitePopUp");
        tvHighlightText.setText(invitePopUp.getReferralCode());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline the tap does nothing and shows no message.
                if(CommonMethods.isNetworkAvailable(context)) {
                    CardCommon.share(context, invitePopUp.getShareImage(), "",
                            invitePopUp.getSharedText(), "all_apps");
                }
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
