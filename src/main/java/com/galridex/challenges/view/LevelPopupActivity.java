/*
 * Popup that shows the title and subtitle of a LevelPopUp passed as the levelPopUp extra, and
 * closes when the close icon is tapped.
 */
package com.galridex.challenges.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.models.genericcomponents.LevelPopUp;

public class LevelPopupActivity extends BaseActivityNew {
    public ImageView ivClose;
    public TextView title, subTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_info_popup);
        initViews();
        initListeners();

        // A missing extra leaves the texts from the layout unchanged.
        LevelPopUp levelPopUp = getIntent().getParcelableExtra("levelPopUp");
        if (levelPopUp != null) {
            title.setText(levelPopUp.getTitle());
            subTitle.setText(levelPopUp.getSubTitle());
        }
    }

    public final void initViews() {
        ivClose = findViewById(R.id.ivClose);
        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.subTitle);
    }

    public final void initListeners() {
        // The activity itself is the listener, so clicks arrive in onClick below.
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Only a tap on ivClose finishes the activity; any other view id is ignored.
        if (viewId != R.id.tvClaim && viewId == R.id.ivClose) {
            finish();
        }
    }
}
