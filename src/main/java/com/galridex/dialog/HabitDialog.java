/*
 * Shows a celebration dialog for a habit streak, lets the user share a snapshot of it, and picks
 * the banner, headline and streak text from li_days (0, 1 or 7). The stats row comes from
 * setUserAchievementDetail: steps read through DatabaseHandler, the check-in count, and a points
 * value derived from the steps. Pressing the share button widens the star and stats layouts, then
 * waits briefly and runs ConvertViewToFile. That task draws fl_feedImage to a bitmap, writes it to
 * a cache file, restores the saved margins and hands a FeedsModel to CommonMethods.shareData.
 * onClick fills the shared margin fields that onPostExecute later restores, so the task depends on
 * that click path having run first.
 */
package com.galridex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.ImagesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class HabitDialog extends AlertDialog implements View.OnClickListener{
    public String TAG = getClass().getSimpleName();
    public final Context context;
    public ImageView iv_coach,iv_image;
    public TextView tv_descriptionOnImage,tv_textOnImage,tv_activityValue1,tv_activityValue2,tv_activityValue3,tv_streakText,tv_button3,tv_activityLabel2;
    public RelativeLayout rl_star,rl_activity1,rl_activity2,rl_activity3;
    /**
     * Total check-ins shown as the second stat; 1 switches its label to the singular form.
     */
    public final int li_noOfCheckIns;
    /**
     * Chooses the banner variant: 0 for a running streak, 1 for a day, 7 for a week; any other
     * value leaves the layout's default banner and text.
     */
    public final int li_days;
    public final Habits.Data.Habit habit;
    public final boolean isStepsPresent;
    public DecimalFormat df;
    /**
     * Layout params of rl_star and ll_activity, captured in onClick so ConvertViewToFile can put
     * the original margins back after the snapshot.
     */
    public FrameLayout.LayoutParams rp,rpActivity;
    /**
     * Margins saved before the share-time changes; they hold zero until the share button has been
     * pressed once.
     */
    public int leftMargin = 0,topMargin =0,rightMargin=0,leftMarginActivity=0,rightMarginActivity=0;
    public LinearLayout ll_activity;
    public ImageView ivClose,ivBannerImage;
    public FrameLayout fl_feedImage;

    /**
     *
     * @param li_noOfCheckIns no of checkins user has completed
     * @param li_days  no of consecutive days user has performed checkins
     */
    public HabitDialog(Context context, int li_noOfCheckIns, int li_days, Habits.Data.Habit habit, boolean isStepsPresent) {
            super(context);
            this.context = context;
            this.li_noOfCheckIns = li_noOfCheckIns;
            this.li_days = li_days;
            this.habit = habit;
            this.isStepsPresent = isStepsPresent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before initViews calls findViewById, and initViews must run
            // before initListeners and initData because both use the views it assigns.
            setContentView(R.layout.cardview_row_animation);
            initViews();
            initListeners();
            initData();
    }

    public final void initViews() {
        // Touches outside do not close the dialog, so ivClose or the share flow are the ways out.
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own card shape show, and the window
        // spans the full width while its height wraps the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ll_activity = findViewById(R.id.ll_activity);
        RelativeLayout rlActions = findViewById(R.id.rl_actions);
        rl_star = findViewById(R.id.rl_star);
        rl_activity1 = findViewById(R.id.rl_activity1);
        rl_activity2 = findViewById(R.id.rl_activity2);
        rl_activity3 = findViewById(R.id.rl_activity3);
        TextView tv_button1 = findViewById(R.id.tv_button1);
        TextView tv_button2 = findViewById(R.id.tv_button2);
        tv_button3 = findViewById(R.id.tv_button3);
        tv_activityValue1 = findViewById(R.id.tv_activityValue1);
        tv_activityValue2 = findViewById(R.id.tv_activityValue2);
        tv_activityValue3 = findViewById(R.id.tv_activityValue3);
        iv_image = findViewById(R.id.iv_image);
        tv_descriptionOnImage = findViewById(R.id.tv_descriptionOnImage);
        tv_textOnImage = findViewById(R.id.tv_textOnImage);
        iv_coach = findViewById(R.id.iv_coach);
        tv_streakText = findViewById(R.id.tv_streakText);
        tv_activityLabel2 = findViewById(R.id.tv_activityLabel2);
        ivClose = findViewById(R.id.ivClose);
        ivBannerImage = findViewById(R.id.ivBannerImage);
        fl_feedImage = findViewById(R.id.fl_feedImage);
        // Only the third action button is offered; the first two stay hidden.
        rlActions.setVisibility(View.VISIBLE);
        tv_button1.setVisibility(View.GONE);
        tv_button2.setVisibility(View.GONE);
        tv_button3.setVisibility(View.VISIBLE);
    }

    public final void initListeners() {
        tv_button3.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    public final void initData() {
            // Formats the step total with grouping separators before it is shown in
            // tv_activityValue1.
            df = new DecimalFormat("##,##,###");
            iv_image.setVisibility(View.GONE);
            tv_descriptionOnImage.setVisibility(View.GONE);
            String coach_url = CommonSharedPreferences.getCoachImage(context);
            if (!TextUtils.isEmpty(coach_url)){
                iv_coach.setVisibility(View.VISIBLE);
                // Rewrites every "s_" and "m_" in the URL to "l_", so ".../s_abc.png" becomes
                // ".../l_abc.png" before the circular image is loaded.
                coach_url = coach_url.replace("s_", "l_").replace("m_","l_");
                ImagesUtils.getCircularImage(context.getApplicationContext(), coach_url, iv_coach);
            }

            // A null habit leaves the streak at 0 and the title empty, so the texts below still
            // build without a null check.
            long currentStreak = 0;

        if (habit!=null){
            currentStreak = habit.getCurrentStreak();
        }
            String title = habit!=null && habit.getTitle()!=null ? habit.getTitle() : "";

            switch (li_days) {

                case 0: {
                    ll_activity.setVisibility(View.VISIBLE);
                    tv_streakText.setVisibility(View.VISIBLE);
                    rl_activity1.setVisibility(View.GONE);
                    rl_activity2.setVisibility(View.GONE);
                    rl_activity3.setVisibility(View.GONE);
                    ivBannerImage.setImageResource(R.drawable.banner_new_streak);
                    // Strips every period from the title before it is uppercased, so "Drink
                    // water." is shown as "DRINK WATER".
                    title = title.replace(".","");
                    tv_textOnImage.setText("YOU HAVE FOLLOWED \"" + title.toUpperCase() + "\" FOR ");
                    tv_streakText.setText(currentStreak + " DAYS IN A ROW");
                    break;
                }
                case 1: {
                    tv_streakText.setVisibility(View.GONE);
                    ivBannerImage.setImageResource(R.drawable.banner_star);
                    tv_textOnImage.setText("YOU HAVE UNLOCKED THE FORCE!");
                    break;
                }
                case 7: {
                    tv_streakText.setVisibility(View.GONE);
                    ivBannerImage.setImageResource(R.drawable.banner_week);
                    tv_textOnImage.setText("YOU HAVE BEEN THE FORCE THIS WEEK!");
                    break;
                }
            }

            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            tv_textOnImage.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.textsize_habit_dialog_title));

            DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());

            // When the caller reports no step data, steps are forced to 0, which also makes the
            // derived points 0 and hides both the first and third stats.
            int totalSteps = db.getTotalSteps(context,li_days);
            if (!isStepsPresent){
                totalSteps=0;
            }

            if (li_days==0){
                tv_streakText.setText(currentStreak +  " DAYS IN A ROW");
            }
            // third value is derived from the steps: one per 390 steps
            setUserAchievementDetail(totalSteps,li_noOfCheckIns,totalSteps/390);
            // The listener is registered here and runs each time the dialog is shown, hiding any
            // soft keyboard left open by the screen behind it.
            setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // when the dialog is showing, we want to hide the soft keyboard
                            if( context != null && dialogInterface != null &&
                                    getWindow() != null &&getWindow().getDecorView() != null )
                                CommonMethods.hideKeyboard(context, getWindow().getDecorView());
                        }
                    }
            );
    }
    /**
     * Shows each stat only when it is positive. With 1,000 steps and 3 check-ins, initData passes
     * points 2 (1000/390 with integer division), and all three rows appear, with the steps shown
     * through df.
     */
    public final void setUserAchievementDetail(int totalSteps,int checkins, int points){
        // When no stat is positive, every row is hidden and the method returns before ll_activity
        // is made visible; only case 0 of initData has already shown it.
        if (totalSteps<=0 && checkins<=0 && points<=0){
            rl_activity1.setVisibility(View.GONE);
            rl_activity2.setVisibility(View.GONE);
            rl_activity3.setVisibility(View.GONE);
            return;
        }

        ll_activity.setVisibility(View.VISIBLE);

        if (totalSteps>0){
            tv_activityValue1.setText(df.format(totalSteps));
            rl_activity1.setVisibility(View.VISIBLE);
        }else {
            rl_activity1.setVisibility(View.GONE);
        }

        if (checkins>0){
            // For a single check-in, "HABITS" in the string resource is replaced with "HABIT";
            // otherwise the label from the layout is kept.
            if (checkins==1){
                String label = context.getResources().getString(R.string.habit_check_ins);
                label = label.replace("HABITS","HABIT");
                tv_activityLabel2.setText(label);
            }

            tv_activityValue2.setText(checkins+"");
            rl_activity2.setVisibility(View.VISIBLE);
        }else {
            rl_activity2.setVisibility(View.GONE);
        }

        if (points>0){
            tv_activityValue3.setText(points+"");
            rl_activity3.setVisibility(View.VISIBLE);
        }else {
            rl_activity3.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_button3) {
               // Sharing needs a network connection; without one only a toast is shown and the
               // layout is left unchanged.
               if (CommonMethods.isNetworkAvailable(context)) {
                   // The current margins are saved into the fields before they change, so
                   // onPostExecute can restore them exactly.
                   rl_star.requestLayout();
                   rp = (FrameLayout.LayoutParams) rl_star.getLayoutParams();
                   rpActivity = (FrameLayout.LayoutParams) ll_activity.getLayoutParams();
                   leftMargin = rp.leftMargin;
                   topMargin = rp.topMargin;
                   rightMargin = rp.rightMargin;

                   leftMarginActivity = rpActivity.leftMargin;
                   rightMarginActivity = rpActivity.rightMargin;

                   // Pulls the star layout 10 pixels past its parent on three sides and removes
                   // the stats row's side margins, so the captured image fills its frame.
                   rp.leftMargin = -10;
                   rp.rightMargin = -10;
                   rp.topMargin = -10;
                   rpActivity.leftMargin = 0;
                   rpActivity.rightMargin = 0;
                   rl_star.setLayoutParams(rp);
                   rl_star.invalidate();
                   ll_activity.setLayoutParams(rpActivity);
                   ll_activity.invalidate();

                   // The 300 ms delay gives the layout pass time to apply the new params, so the
                   // measured size of fl_feedImage reflects them. The Handler posts to the looper
                   // of the thread handling the click.
                   final Handler handler = new Handler();
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                               // The argument array is empty because doInBackground does not read
                               // its arguments.
                               new ConvertViewToFile(fl_feedImage, fl_feedImage.getMeasuredWidth(), fl_feedImage.getMeasuredHeight()).execute(new FeedsModel[]{});
                       }
                   }, 300);
               }else {
                   CommonMethods.shortToast(context,context.getResources().getString(R.string.no_Internet_connection));
               }
        } else if (id == R.id.ivClose) {
                // Closing dismisses the dialog without sharing.
                dismiss();
        }
    }

    /**
     * Replaces the share caption with a thank-you line when no coach is set. A null, non-numeric
     * or zero coach id all leave li_coachId at 0 and trigger the replacement. With a null context
     * or model, the model is returned unchanged.
     */
    public final FeedsModel checkForNoCoachAndUpdateModel(FeedsModel aFeedsModel){
            if (context!=null && aFeedsModel!=null){
                String coachId = CommonSharedPreferences.getCoachId(context);
                int li_coachId = 0;
                try{
                    li_coachId = Integer.parseInt(coachId);
                }catch (Exception e){
                    // a missing or non-numeric coach id counts as no coach
                }

                if (li_coachId == 0) {
                    aFeedsModel.setName("Thanks to Examplefit!");
                }
            }
            return aFeedsModel;
    }

    /**
     * Drawing the view happens in onPreExecute on the UI thread, the PNG write happens in
     * doInBackground, and onPostExecute restores the layout and starts the share.
     */
    public class ConvertViewToFile extends AsyncTask<FeedsModel, Void, String> {
        public final View view;
        public final int li_width;
        public final int li_height;
        public PleaseWaitDialog pleaseWaitDialog;
        /**
         * Bitmap drawn in onPreExecute and read by doInBackground; it is held in a field because
         * the drawing must finish on the UI thread first.
         */
        private Bitmap chartBitmap;


        public ConvertViewToFile(View aView, int aWidth, int aHeight) {
            super();
            view = aView;
            li_width = aWidth;
            li_height = aHeight;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The close button is hidden before drawing so it does not appear in the shared image.
            ivClose.setVisibility(View.GONE);
            chartBitmap = viewToBitmap(view, li_width, li_height);
            pleaseWaitDialog = new PleaseWaitDialog(context, "Processing...Please wait");
            // The cast requires the dialog's context to be an Activity; the wait dialog is shown
            // only while that Activity is still alive.
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
                pleaseWaitDialog.show();
            }
        }

        @Override
        public String doInBackground(FeedsModel... aArgs) {
            return saveImageFile(chartBitmap);
        }

        @Override
        public void onPostExecute(String aFile) {
            super.onPostExecute(aFile);
            // The same Activity checks guard dismissal, so no window is touched after the Activity
            // has gone away.
            if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing() && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                pleaseWaitDialog.dismiss();
            }
            // Puts back the margins saved in onClick. rp and rpActivity are the same objects that
            // were changed there, so only their fields need resetting.
            rl_star.requestLayout();
            rp.leftMargin = leftMargin;
            rp.topMargin = topMargin;
            rp.rightMargin = rightMargin;
            rl_star.setLayoutParams(rp);
            ll_activity.requestLayout();
            rpActivity.leftMargin = leftMarginActivity;
            rpActivity.rightMargin = rightMarginActivity;
            ll_activity.setLayoutParams(rpActivity);
            ivClose.setVisibility(View.VISIBLE);
            shareImage(aFile);
        }

        /**
         * The caption depends on li_days, and the day and week captions may be swapped for the
         * no-coach text. For other li_days values the model's name is not set here.
         */
        public final void shareImage(String aFile){
            FeedsModel feedsModel = new FeedsModel();
            switch (li_days){
                case 0:{
                    feedsModel.setName("Being the force!");
                    break;
                }
                case 1:{
                    feedsModel.setName("Followed all habits given by my coach today!");
                    feedsModel = checkForNoCoachAndUpdateModel(feedsModel);
                    break;
                }
                case 7:{
                    feedsModel.setName("Followed all habits given by my coach this week!");
                    feedsModel = checkForNoCoachAndUpdateModel(feedsModel);
                    break;
                }
            }

            feedsModel.setMealType("");
            feedsModel.setActivityType("popup");
            feedsModel.setLocalImage(aFile);
            CommonMethods.shareData(context, feedsModel);
            // Records the share click through CommonMethods with the value 1 and the same model.
            CommonMethods.updateShareClickGAStatus(context, 1, feedsModel);
        }
    }

    /**
     * Renders the view at the given size into a new ARGB_8888 bitmap. Bitmap.createBitmap throws
     * if either size is 0, for example when the view has not been measured.
     */
    public final Bitmap viewToBitmap(View view, int viewWidth, int viewHeight)
    {
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to the path from getFilename. The PNG format ignores the quality
     * value 100. The path is returned even when opening the file fails, leaving the empty file
     * created by getFilename.
     */
    public final String saveImageFile(Bitmap b)
    {
        String filePath = getFilename();
        FileOutputStream fos;
        try
        {
            fos = new FileOutputStream(filePath);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }catch (FileNotFoundException e){
            CommonMethods.printStackTrace(e);
        }
        return filePath;
    }

    /**
     * Uses one fixed cache path, so each share replaces the previous temp image. The temp folder
     * is created if missing, and any old file is deleted and recreated empty.
     */
    public final String getFilename() {

        File folder = new File(CommonMethods.getCacheDir(getContext()) + "/temp");
        File file = new File(CommonMethods.getCacheDir(getContext()) + "/temp/tmpShareFile.jpg");

        if (!folder.exists()) {
            folder.mkdirs();
        }
        // non-critical code to delete file from cache
        // Don't crash App if it does note delete file, just pass it
        if (file.exists()) {
            try {
                file.delete();// Delete the old file from cache
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        // Create new file
        file = new File(CommonMethods.getCacheDir(getContext()) + "/temp/tmpShareFile.jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            CommonMethods.printStackTrace(e);
        }
        return file.getAbsolutePath();
    }
}
