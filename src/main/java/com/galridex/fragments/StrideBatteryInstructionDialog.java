/*
 * Full-screen dialog showing four Stride setup images, each as wide as the screen with its own
 * fixed height ratio. Creating the view also records a screen visit. Tapping the battery-inserted
 * text sends an analytics event, tells the hosting TrackerNewScreen to move to its "stride" step
 * and closes the dialog. The static mContext is used for sizing, image loading, analytics and that
 * step change, so the host must be a TrackerNewScreen.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.R;
import com.galridex.activities.TrackerNewScreen;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ImagesUtils;

public class StrideBatteryInstructionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Static; set by newInstance and again in onCreate to the hosting activity, which a dialog the
     * system recreates gets no other way. onCreateView reads the screen width and image context
     * from it.
     */
    public static Activity mContext;
    /**
     * Screen width in pixels, read in onCreateView before any getImageSize call uses it.
     */
    public int mWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Style is applied in onCreate, before the dialog and its window are created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    public static StrideBatteryInstructionDialog newInstance(Activity mActivity) {
        mContext = mActivity;
        return new StrideBatteryInstructionDialog();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_stride_battery_instruction_dialog, container, false);
        TextView tvBatteryInserted = view.findViewById(R.id.tvBatteryInserted);
        ImageView imvStride1 = view.findViewById(R.id.imvStride1);
        ImageView imvStride2 = view.findViewById(R.id.imvStride2);
        ImageView imvStride3 = view.findViewById(R.id.imvStride3);
        ImageView imvStride4 = view.findViewById(R.id.imvStride4);
        // Must be set before the getImageSize calls below, which compute both dimensions from it.
        mWidth = CommonMethods.getScreenWidth(mContext);

        // height-to-width ratio of each image
        getImageSize(imvStride1, 0.50);
        getImageSize(imvStride2, 0.75);
        getImageSize(imvStride3, 0.52);
        getImageSize(imvStride4, 0.79);

        ImagesUtils.getImage(mContext.getApplicationContext(), "https://cdn.fitness.example/emailer/1-SetupStride.jpg", imvStride1);
        ImagesUtils.getImage(mContext.getApplicationContext(), "https://cdn.fitness.example/emailer/2-SetupStride.jpg", imvStride2);
        ImagesUtils.getImage(mContext.getApplicationContext(), "https://cdn.fitness.example/emailer/3-SetupStride.jpg", imvStride3);
        ImagesUtils.getImage(mContext.getApplicationContext(), "https://cdn.fitness.example/emailer/4-SetupStride.jpg", imvStride4);
        tvBatteryInserted.setOnClickListener(this);


        // Analytics errors are caught and logged so the view is still returned.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("StrideBatteryInfo", "", "Tracker"));
        } catch(Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return view;
    }

    /**
     * Height is width times ratio, truncated: a width of 1080 and a ratio of 0.75 give 810 px.
     * FIT_XY stretches each image to fill that box whatever its own proportions, and the
     * LinearLayout params assume the image sits in a LinearLayout.
     */
    public final void getImageSize(ImageView image, double ratio) {
       double height = mWidth * ratio;
        int imageHeight = (int)height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, imageHeight);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(params);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // getDialog is null when the fragment is not shown as a dialog; otherwise the window is
        // stretched to fill the screen in both directions.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvBatteryInserted) {
            // Sends "Settings" for an active user and "Onboarding" otherwise, as part of the
            // tracker event map.
            String userActive= ClevertapFirebaseAnalyticsUtils.getUserActive(mContext)?"Settings":"Onboarding";
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    mContext, 0,
                    "Tracker"
                    , ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Stride",
                            getResources().getString(R.string.i_have_inserted_battery),"","",
                            userActive,ClevertapFirebaseAnalyticsUtils.getTrackerVersion(mContext, "Stride"),"SetUp"));
            ((TrackerNewScreen) mContext).goToNextScreen("stride");
            this.dismiss();
        }
    }
}
