/*
 * Shows a thank-you card for Karma points given to a cause and lets the user share it. onCreate
 * reads the points and cause title from the launching intent's extras and fills the message and
 * donor name. It then calls initializeControls, which loads the cause image and titles and wires
 * the share button. share relies on context and largeImage set by initializeControls, so it only
 * works once onCreate has finished.
 */
package com.galridex.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;

public class ShareKarmaActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public ScrollView actRootViewShareKarma;
    public Context context;
    public String largeImage;
    public String karmaTitle;
    public String ShareKarmaPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_karma);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_karma_camel_case));
        setNavigationListener(this);

        TextView myText = (TextView) findViewById(R.id.txtMsg);
        // Kept in a field because share builds its text from it; a missing extra leaves it null,
        // which string concatenation turns into the word null.
        ShareKarmaPoints=getIntent().getExtras().getString("ShareKarmaPoints");
        karmaTitle=getIntent().getExtras().getString("causeTitle");

        myText.setText("for contributing to the GalriDex cause,"+ karmaTitle+".#BETHEFORCE");

        TextView shaareKarmaName=(TextView) findViewById(R.id.txtDonorName);
        String firstName=ProfileData.getFirstName(this);
        // With no stored first name, the donor label keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(firstName))
        shaareKarmaName.setText(firstName);

        initializeControls();
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before initializeControls assigned the root view.
        if (actRootViewShareKarma != null) {
            ((ViewManager) actRootViewShareKarma.getParent()).removeView(actRootViewShareKarma);
            actRootViewShareKarma = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    public final void initializeControls() {
        context = this;
        actRootViewShareKarma = (ScrollView) findViewById(R.id.actRootView);

        ImageView imgCauses = (ImageView) findViewById(R.id.imgCause);
        TextView txtCausesTitle = (TextView) findViewById(R.id.txtCausesTitle);
        TextView txtGoalName = (TextView) findViewById(R.id.txtGoalName);

        findViewById(R.id.share_button).setOnClickListener(this);

        // Stored in a field so share can send the same image that is shown here.
        largeImage = getIntent().getExtras().getString("imageLarge");

        ImagesUtils.getImage(context.getApplicationContext(), largeImage, imgCauses);

        // A missing cause title yields an empty label instead of calling trim on null; both labels
        // get the same trimmed title.
        txtCausesTitle.setText(getIntent().getExtras().getString("causeTitle") != null ? getIntent().getExtras().getString("causeTitle").trim() : "");
        txtGoalName.setText(getIntent().getExtras().getString("causeTitle") != null ? getIntent().getExtras().getString("causeTitle").trim() : "");

        CommonMethods.printLog("e", "causeTitle", getIntent().getExtras().getString("causeTitle"));
    }

    public void share() {
        CardCommon.share(context, largeImage, "", "I just donated " + ShareKarmaPoints + " Karma points to " + karmaTitle + " #BeTheForce @GalriDex ", 1, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_button:
                share();
                break;
        }
    }

}
