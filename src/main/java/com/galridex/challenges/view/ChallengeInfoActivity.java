/*
 * Shows a challenge's information screen. onCreate reads "challengeID" from the intent, prepares
 * layout params with a 14dp bottom margin, finds the views and wires the close button, then
 * requests GET_CHALLENGE_INFO through NetworkManager. The spinner is shown before the request and
 * hidden on both success and failure. On success the title is set and one view, or one pair of
 * views, is added for each info entry. onDestroy detaches the close listener.
 */
package com.galridex.challenges.view;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.branoza.GalriDex.R;
import com.google.gson.internal.LinkedTreeMap;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.social.leaderboard.model.ChallengeInfo;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ChallengeInfoActivity extends BaseActivityNew {

    public String mChallengeID;

    public ProgressBar mPbLoading;
    public LinearLayout mLayoutInfo;
    public LinearLayout.LayoutParams mParams;
    public TextView mTvTitle;
    public ImageView mBtnClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_info);
        mChallengeID = getIntent().getStringExtra("challengeID");
        // Shared by every image view that populateChallengeInfo creates, each of which gets the
        // 14dp bottom margin.
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0,0,0, CommonMethods.dpToPx(this,14));
        initViews();
        getChallengeInfo();
    }

    public final void initViews() {
        mPbLoading = findViewById(R.id.pb_loading);
        mLayoutInfo = findViewById(R.id.layout_info);
        mTvTitle = findViewById(R.id.tv_title);
        // Elevation 10 raises the title and close button above the scrolling content.
        ViewCompat.setElevation(mTvTitle, 10);
        mBtnClose = findViewById(R.id.btn_close);
        ViewCompat.setElevation(mBtnClose, 10);

        initListeners();
    }

    public final void initListeners(){
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public final void getChallengeInfo(){
        showLoading();
        // Takes the common query map from NetworkManager and adds the challenge id. The id is null
        // if the intent lacked "challengeID".
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("challengeId", mChallengeID);
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.GET_CHALLENGE_INFO, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The body is cast to ChallengeInfo. If data is missing, nothing is added but the
                // spinner is still hidden.
                ChallengeInfo mInfo = (ChallengeInfo) response.body();
                ChallengeInfo.Data mData = mInfo.getData();
                if(mData != null) {
                    if (mData.getTitle() != null) {
                        mTvTitle.setText(mData.getTitle());
                    }
                    if (mData.getInfo() != null) {
                        populateChallengeInfo(mData.getInfo());
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                hideLoading();
            }
        });
    }

    /**
     * Each entry is a Gson LinkedTreeMap, and only its first key and first value are used. A key
     * of "image" (in any case) makes the value the source given to ImagesUtils.getImage. Any other
     * key becomes a header with the value as body text, for example {"Rules": "Walk daily"}.
     */
    public final void populateChallengeInfo(ArrayList mInfoList) {
        for (LinkedTreeMap mItem : (ArrayList<LinkedTreeMap>) mInfoList) {
            String mTitle = (String) mItem.keySet().toArray()[0];
            String mDesc = (String) mItem.values().toArray()[0];
            if(mTitle.equalsIgnoreCase("image")){
                ImageView mIvImage = new ImageView(this);
                mIvImage.setLayoutParams(mParams);
                ImagesUtils.getImage(getApplicationContext(),mDesc,mIvImage);
                mLayoutInfo.addView(mIvImage);
            }else {
                GalriDexTextView mTvHeader = new GalriDexTextView(this);
                mTvHeader.setFont(GalriDexTextView.FONT.MEDIUM);
                mTvHeader.setText(mTitle);
                mTvHeader.setPadding(0, 0, 0, CommonMethods.dpToPx(this, 14));
                mTvHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mTvHeader.setTextColor(ContextCompat.getColor(this, R.color.coal));

                GalriDexTextView mTvDesc = new GalriDexTextView(this);
                mTvDesc.setFont(GalriDexTextView.FONT.REGULAR);
                String mText = mDesc;
                // Turns a literal backslash followed by n into a real line break. The regex
                // matches the two characters, and the escaped replacement produces a newline, so
                // "a\nb" as typed text shows on two lines.
                if (mText.contains("\\n")) {
                    mText = mText.replaceAll("\\\\n", "\\\n");
                }
                mTvDesc.setText(mText);
                mTvDesc.setPadding(0, 0, 0, CommonMethods.dpToPx(this, 14));
                mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mTvDesc.setTextColor(ContextCompat.getColor(this, R.color.warm_grey));

                mLayoutInfo.addView(mTvHeader);
                mLayoutInfo.addView(mTvDesc);
            }
        }
    }


    public final void showLoading(){
        mPbLoading.setVisibility(View.VISIBLE);
    }

    public final void hideLoading(){
        mPbLoading.setVisibility(View.GONE);
    }


    /**
     * Removes the click listener so the destroyed activity is no longer referenced from the
     * button.
     */
    public final void destroyListeners(){
        mBtnClose.setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        destroyListeners();
        super.onDestroy();
    }
}
