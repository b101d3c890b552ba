/*
 * Shows the result of an assessment the user has just completed, using a response that
 * CommonMethods holds: score, health type, description, read-more title and disclaimer, plus a
 * marker placed by score band. init reads that stored response and turns the result into JSON for
 * the report button. It then fills the views and wires one button to ViewAttachmentActivity and
 * another to the blog list. init needs a stored response with data before this screen opens.
 */
package com.lanvelia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.lanvelia.models.HraResultModel;
import com.lanvelia.models.HraResultResponse;
import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.blog.AllBlogsListActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.activity.ViewAttachmentActivity;

public class AllianzHraSuccessActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {


    /**
     * Set once in init from CommonMethods and then read by initViews.
     */
    public HraResultResponse hraResultResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allianz_hra_success);


        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.hra_lanvelia));

        setToolbarColor("#00000000");

        setToolbarCentred(true);

        setNavigationListener(this);
        init();
    }

    public final void init() {
        hraResultResponse = CommonMethods.getHraResultResponse();
        Gson gson = new Gson();
        // The JSON is built outside any try block and captured by the click listener below.
        String result = gson.toJson(hraResultResponse.getData().getHRAResult());
        initViews();

        // On this screen the take_hra_txt view opens the report viewer with the result JSON; it
        // does not start a new assessment.
        findViewById(R.id.take_hra_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllianzHraSuccessActivity.this, ViewAttachmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("HealthRecordItem", result);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        findViewById(R.id.read_mode_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AllianzHraSuccessActivity.this, AllBlogsListActivity.class));
            }
        });
    }

    public final void initViews() {
        try {
            HraResultModel model = hraResultResponse.getData().getHRAResult();
            ((TextView) findViewById(R.id.percent)).setText(model.getScore());
            ((TextView) findViewById(R.id.typeTxt)).setText(model.getHealthType());
            ((TextView) findViewById(R.id.difinitionTxt)).setText(model.getDescription());
            ((TextView) findViewById(R.id.imrpove_txt)).setText(model.getReadMoreTitle());
            ((TextView) findViewById(R.id.disclaimer_txt)).setText(model.getDisclaimer());
            // The marker snaps to a fixed position for each score band rather than following the
            // score: 72 falls in the 66 to 85 band and gets 0.70, while anything above 85 keeps
            // 0.86.
            int priority = Integer.parseInt(model.getScore());
            float percent = 0.86f;
            if (priority <= 35) {
                percent = 0.20f;
            } else if (priority <= 65) {
                percent = 0.45f;
            } else if (priority <= 85) {
                percent = 0.70f;
            }
            ((Guideline) findViewById(R.id.gd)).setGuidelinePercent(percent);

        } catch (Exception e) {
            // If the score will not parse as an integer, the text views are already filled by this
            // point and the guideline keeps its layout position.
            CommonMethods.printStackTrace(e);
        }
    }


    @Override
    public void onUpNavigation() {
        // The up arrow behaves like back.
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }
}
