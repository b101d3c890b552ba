/*
 * Shows a header text and lets the user share an invite text with the stored "familyshare" image,
 * either to WhatsApp or through any app. onCreate reads the "headerText" and "sharingText" extras
 * before initViews, which fills the text view and then attaches the listeners. Closing and
 * pressing back both end with RESULT_OK, and onDestroy detaches the click listeners.
 */
package com.galridex.family;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImageStore;

public class ShareFamilyInviteActivity extends AppCompatActivity
{
    public TextView mBtnWhatsapp,mBtnMore;
    public ImageView mBtnClose;
    public String headerText,shareText;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_family_invite);

        // Either extra may be absent, leaving the field null.
        headerText = getIntent().getStringExtra("headerText");
        shareText = getIntent().getStringExtra("sharingText");

        initViews();
    }

    public final void initViews()
    {
        mBtnClose = findViewById(R.id.btn_close);
        TextView mTvText = findViewById(R.id.tv_text);
        mBtnWhatsapp = findViewById(R.id.btn_whatsapp);
        mBtnMore = findViewById(R.id.btn_more);

        mTvText.setText(headerText);

        initListeners();
    }

    public final void initListeners()
    {
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        mBtnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The "com.whatsapp" package target fails with ActivityNotFoundException when
                    // that app is missing, which is turned into a toast.
                    CardCommon.share(ShareFamilyInviteActivity.this, ImageStore.getImage(ShareFamilyInviteActivity.this,"familyshare"), "GalriDex Family Invite", shareText, "com.whatsapp");
                } catch (ActivityNotFoundException e) {
                    CommonMethods.shortToast(ShareFamilyInviteActivity.this,"WhatsApp not installed");
                }
            }
        });

        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "all_apps" is passed instead of a package name, and no exception is caught on
                // this path.
                CardCommon.share(ShareFamilyInviteActivity.this, ImageStore.getImage(ShareFamilyInviteActivity.this,"familyshare"), "GalriDex Family Invite", shareText, "all_apps");
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Returns the same result as the close button, so the caller cannot tell the two apart.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        destroyListeners();
        super.onDestroy();
    }

    public final void destroyListeners()
    {
        // Relies on initViews having run in onCreate, since the buttons are looked up only there.
        mBtnClose.setOnClickListener(null);
        mBtnWhatsapp.setOnClickListener(null);
        mBtnMore.setOnClickListener(null);
    }
}
