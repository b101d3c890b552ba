/*
 * Builds a shareable square image of one day's step stats. A step model from the intent fills in
 * the progress, counts, active time and distance, and the user picks between a photo theme and a
 * plain blue theme in a horizontal list. onOptionClick switches the overlay layout and background
 * for the chosen theme, and onActivityResult loads a picked photo into the photo theme. On save,
 * the square layout is drawn into a JPEG and handed with its dimensions to WriteAPostActivity. The
 * two-item themeList, the adapter and stepsPostModel are state shared by onOptionClick,
 * onActivityResult and the save path.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.user_post.LogGeneratedFeedData;
import com.galridex.models.user_post.LogGeneratedFeedParameter;
import com.galridex.models.user_post.PostStepThemeResponse;
import com.galridex.onboarding.CameraAndGalleryActivity;
import com.galridex.social.StepPostFrameAdapter;
import com.galridex.social.WriteAPostActivity;
import com.galridex.social.models.StepsPostModel;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDistance;
import com.galridex.utils.UnitDuration;
import com.galridex.utils.UnitNumbers;
import com.galridex.widgets.CircularProgressBarWithPercent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own save-button click listener, theme-list callback target and toolbar navigation
 * handler.
 */
public class StepsPostDesigningActivity extends ToolbarActivityNew implements StepPostFrameAdapter.OptionsClickListener,ToolbarActivityNew.OnToolbarNavigation {

    public final String TAG = getClass().getSimpleName();
    public RecyclerView recyclerView;
    public ImageView ivBaseImage;
    public CircularProgressBarWithPercent circularProgressBarWithPercent;
    public StepPostFrameAdapter adapter;
    /**
     * Raw list of theme objects; setThemeData fills it so index 0 is the camera theme and index 1
     * the plain theme, and the rest of the class reads it by those positions.
     */
    public List themeList;

    public TextView tvDate, tvStepCount, tvTargetStepCount, tvActiveTime, tvDistance;
    public TextView tvActiveTimeCamera, tvDistanceCamera, tvStepCountCamera;
    public LinearLayout llActiveTimeAndDistance, llActiveCamera, llBottomUserInfo;
    public RelativeLayout rlCenterUserInfo, rlTopShadow, rlBottomShadow, rlActiveTime, imageLayout;
    public TextView tvTotalStepCountWithDrawable;
    public TextView tvActiveTimerLabel, tvDistanceLabel;
    public Context context;
    /**
     * Holds the saved copy of a picked photo after onActivityResult, then the rendered post image
     * after save.
     */
    public String localImageUrl;
    /**
     * Request code for CameraAndGalleryActivity; onActivityResult loads a photo only for this
     * code.
     */
    public final int OPEN_CAMERA_OR_GALLERY_INTENT = 1003;
    public TextView save;
    /**
     * Forwarded to WriteAPostActivity on save; replaced by the "from" extra whenever extras exist,
     * and Bundle.getString yields null if that key is absent.
     */
    public String from= "stepsPost";
    /**
     * Filled from the "MODEL" extra; onOptionClick reads it for the photo theme and
     * setTintColotToViews reads it, so it must be set before either runs.
     */
    public StepsPostModel stepsPostModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_post_designing);
        context=this;
        setToolbar(NAVTYPE.BACK, getString(R.string.label_steps));
        setNavigationListener(this);
        // Order matters: initData ends in setAdapterAndListener, which calls onOptionClick, so
        // every view and the save listener must already be bound.
        initViews();
        initListeners();
        initData();

        // Read after the default theme is applied; "from" is only used later, when save forwards
        // it.
        Bundle b = getIntent().getExtras();
        if (b != null) {
                from = b.getString("from");

        }
    }

    public final void initViews() {

        tvDate = findViewById(R.id.tvDate);
        rlActiveTime = findViewById(R.id.rlActiveTime);
        tvTotalStepCountWithDrawable = findViewById(R.id.tvTotalStepCountWithDrawable);
        circularProgressBarWithPercent = findViewById(R.id.circularProgressBarWithPercent);
        tvStepCount = findViewById(R.id.tvStepCount);
        tvTargetStepCount = findViewById(R.id.tvTargetStepCount);
        tvActiveTimerLabel = findViewById(R.id.tvActiveTimerLabel);
        tvDistanceLabel = findViewById(R.id.tvDistanceLabel);
        tvActiveTime = findViewById(R.id.tvActiveTime);
        tvDistance = findViewById(R.id.tvDistance);
        imageLayout = findViewById(R.id.imageLayout);
        save = findViewById(R.id.save);
        ivBaseImage=findViewById(R.id.ivBaseImage);
        recyclerView=findViewById(R.id.recyclerView);
        ProgressBar progressBar=findViewById(R.id.progressBar);
        rlTopShadow=findViewById(R.id.rlTopShadow);
        rlBottomShadow=findViewById(R.id.rlBottomShadow);
        rlCenterUserInfo=findViewById(R.id.rlCenterUserInfo);
        llBottomUserInfo=findViewById(R.id.llBottomUserInfo);
        tvStepCountCamera=findViewById(R.id.tvStepCountCamera);
        tvActiveTimeCamera=findViewById(R.id.tvActiveTimeCamera);
        tvDistanceCamera=findViewById(R.id.tvDistanceCamera);
        llActiveCamera=findViewById(R.id.llActiveCamera);
        llActiveTimeAndDistance=findViewById(R.id.llActiveTimeAndDistance);

        // Both the background image and the capture layout are forced to a square of screen width,
        // so a 1080-wide screen gives a 1080 x 1080 rendered post.
        int width = CommonMethods.getScreenWidth(this);
        ViewGroup.LayoutParams params = ivBaseImage.getLayoutParams();
        params.height=width;
        params.width=width;
        ivBaseImage.setLayoutParams(params);
        ivBaseImage.requestLayout();

        ViewGroup.LayoutParams paramsImage = imageLayout.getLayoutParams();
        paramsImage.height=width;
        paramsImage.width=width;
        imageLayout.setLayoutParams(paramsImage);
        imageLayout.requestLayout();

    }

    public final void initListeners() {
        save.setOnClickListener(this);
    }

    public final void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
               // A missing or mistyped model, or any parse failure inside setData, is only logged
               // here; the themes are still built below.
               stepsPostModel = (StepsPostModel) bundle.getSerializable("MODEL");
               setData(stepsPostModel);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

         // themeList must exist before setThemeData adds to it.
         themeList = new ArrayList();
         setThemeData();

    }

    public final void setData(StepsPostModel stepsPostModel) {

        tvDate.setText(stepsPostModel.getDate());
        circularProgressBarWithPercent.setColor(Color.parseColor("#6396c4"), this);
        circularProgressBarWithPercent.setTextColor(ContextCompat.getColor(this, R.color.white));
        // Progress percent arrives as a string; a non-numeric value throws here and is caught in
        // initData, leaving the later fields unset.
        circularProgressBarWithPercent.setProgressWithAnimation(Float.parseFloat(stepsPostModel.getProgressPercent()), true, this);
        tvStepCount.setText(UnitNumbers.getDisplayNumbers(this, CommonMethods.displaySteps(stepsPostModel.getStepCount())));
        tvTargetStepCount.setText(UnitNumbers.getDisplayNumbers(this, CommonMethods.displaySteps(stepsPostModel.getStepTarget())));
        int activeTime = 0;

        try {
            // A missing or non-numeric active time falls back to 0, which hides both active-time
            // rows below; the duration text is still set.
            activeTime = Integer.parseInt(stepsPostModel.getActiveTime());
        } catch (Exception e) {
        }

        if (activeTime == 0) {
            rlActiveTime.setVisibility(View.GONE);
            llActiveCamera.setVisibility(View.GONE);
        }
        tvActiveTime.setText(UnitDuration.getDisplayDuration(activeTime));

        // The plain theme shows the model's own distance, while the photo theme recomputes
        // distance from the step count in onOptionClick.
        double mDistance = Double.parseDouble(stepsPostModel.getDistance());
        tvDistance.setText(UnitDistance.getDisplayDistance(this, mDistance));

    }

    @Override
    public void onBackPressed() {
        // Overrides the RESULT_OK that save sets, so leaving by back reports a cancel to the
        // caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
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

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.save) {
            // Renders the square layout, with its current theme and overlay, into a JPEG and gets
            // its path.
            localImageUrl = createImageFull(imageLayout);
            if (!TextUtils.isEmpty(localImageUrl)) {

                ArrayList<LogGeneratedFeedData> datas = new ArrayList<>();
                LogGeneratedFeedParameter parameter = new LogGeneratedFeedParameter();
                // Width over height as a float string; the layout is square, so 1080 / 1080f gives
                // "1.0".
                parameter.setHeightAspectRatio(imageLayout.getWidth() / (float) imageLayout.getHeight() + "");
                parameter.setImgHeight(imageLayout.getHeight() + "");
                parameter.setImgWidth(imageLayout.getWidth() + "");
                // An empty data list is sent; the stats travel inside the image itself.
                parameter.setData(datas);

                Intent intent = new Intent(this, WriteAPostActivity.class);
                intent.putExtra("localImageUrl", localImageUrl);
                intent.putExtra("logGeneratedFeedParameter", parameter);
                intent.putExtra("from", from);
                // The same intent is set as this activity's result before the post screen is
                // launched with request code 1001; a non-OK return from that screen goes through
                // onActivityResult's cancel branch, which reapplies the current theme.
                setResult(RESULT_OK, intent);
                startActivityForResult(intent, 1001);
            } else
                Toast.makeText(this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Names the file after the current millis under CommonMethods.getFolderPath and writes the
     * view's bitmap as a quality-100 JPEG; render or write failures are only logged, and the path
     * is returned either way.
     */
    public final String createImageFull(View view) {
        String imageName = CommonMethods.getFolderPath(this).toString() + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg";

        try {
            FileOutputStream out = new FileOutputStream(imageName);
            Bitmap bitmap = loadBitmapFromView(view);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            CommonMethods.printLog("e", "Error saving image", e.getMessage());
        }

        return imageName;
    }

    /**
     * Re-measures the view with AT_MOST specs capped at its current measured size and lays it out
     * again at its current position, then draws it into an ARGB_8888 bitmap of its width and
     * height. The canvas is shifted by the scroll offsets so scrolled content starts at the bitmap
     * origin. Bitmap.createBitmap throws if the width or height is zero.
     */
    public static Bitmap loadBitmapFromView(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
        v.layout(v.getLeft(), v.getTop(), v.getMeasuredWidth() + v.getLeft(), v.getMeasuredHeight() + v.getTop());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return b;
    }


        public final void setAdapterAndListener(List themeList) {

            // Nothing is set up for a null or empty list.
            if (themeList != null && themeList.size() > 0) {
                // The adapter must exist before onOptionClick runs, because that method ends with
                // notifyDataSetChanged.
                adapter = new StepPostFrameAdapter(this, themeList, this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);

                // With the two built-in themes, the plain theme at index 1 is applied by default;
                // only a one-item list starts on the camera theme.
                if (themeList != null && themeList.size() > 1) {
                    onOptionClick((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(1), 1);
                } else {
                    onOptionClick((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(0), 0);
                }
            }
        }

        public final void setButtonInactive() {
            // Used while the photo theme has no image: save stops taking clicks and shows the
            // unselected background.
            save.setClickable(false);
            save.setBackgroundResource(R.drawable.green_food_unselect_rounded);
        }

        public final void setButtonActive() {
            save.setClickable(true);
            save.setBackgroundResource(R.drawable.bg_btn_parrot);
        }

    /**
     * Applies a theme in order: optional text tint, a selection reset, then either the photo
     * layout or the plain layout, and finally an adapter refresh. For position 0 the
     * cameraTwiceClicked flag decides whether the picker opens; choosing position 1 clears that
     * flag.
     */
    @Override
    public void onOptionClick(PostStepThemeResponse.PostStepThemeData.Theme theme, int position) {

        String imageUrl = theme.getBgImageUrl();



        // The tint applies only when the theme carries a color string.
        if(!TextUtils.isEmpty(theme.getTextColor()))
        {
            setTintColotToViews(theme.getTextColor());
        }

        // Clears every selection so that at most one theme ends up selected; a photo theme with no
        // image leaves none selected.
        for (int i=0;i<themeList.size();i++){
            ((PostStepThemeResponse.PostStepThemeData.Theme)themeList.get(i)).setSelected(false);
        }

        if (position==0){
            // Clears the old background before a new one is loaded.
            ivBaseImage.setImageResource(0);

            if(!TextUtils.isEmpty(imageUrl)){
                ((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(position)).setSelected(true);
                ImagesUtils.getImage(getApplicationContext(), imageUrl, ivBaseImage);
                setButtonActive();
            }else
            {
                ((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(position)).setCameraTwiceClicked(true);
               setButtonInactive();
            }

            // Photo layout: the center block turns INVISIBLE and keeps its space, while the bottom
            // info and both shadows show.
            rlCenterUserInfo.setVisibility(View.INVISIBLE);
            llActiveTimeAndDistance.setVisibility(View.GONE);
            llBottomUserInfo.setVisibility(View.VISIBLE);
            rlTopShadow.setVisibility(View.VISIBLE);
            rlBottomShadow.setVisibility(View.VISIBLE);

            // The step text gets a literal " Steps" suffix.
            tvStepCountCamera.setText(UnitNumbers.getDisplayNumbers(this,
                    CommonMethods.displaySteps(stepsPostModel.getStepCount()))+" Steps");
            int activeTime = 0;
            try {
                activeTime = Integer.parseInt(stepsPostModel.getActiveTime());
            } catch (Exception e) {
            }
            tvActiveTimeCamera.setText(UnitDuration.getDisplayDuration(activeTime));
            // Distance here comes from the step count via UnitDistance.getDistance; Long.parseLong
            // throws on a non-numeric count, and nothing here catches that.
            double distance = UnitDistance.getDistance(this,Long.parseLong(stepsPostModel.getStepCount()));
            tvDistanceCamera.setText(UnitDistance.getDisplayDistance(this, distance));

            // Trace: with no image the flag was just set true, so the picker opens at once. With
            // an image and the flag false, for example after coming from the plain theme, the
            // first tap only shows the photo and sets the flag; a second tap opens the picker.
            if (((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(position)).isCameraTwiceClicked()) {
                startActivityForResult(new Intent(this, CameraAndGalleryActivity.class), OPEN_CAMERA_OR_GALLERY_INTENT);

            } else {
                ((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(0)).setCameraTwiceClicked(true);
            }
        }else
        {
            ((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(0)).setCameraTwiceClicked(false);

            // Plain layout: blue background, center stats and active row visible, photo overlay
            // and shadows gone.
            ivBaseImage.setImageResource(R.drawable.blue_bg);
            rlCenterUserInfo.setVisibility(View.VISIBLE);
            llActiveTimeAndDistance.setVisibility(View.VISIBLE);
            llBottomUserInfo.setVisibility(View.GONE);
            rlTopShadow.setVisibility(View.GONE);
            rlBottomShadow.setVisibility(View.GONE);

            ((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(position)).setSelected(true);
            setButtonActive();

        }

        // Redraws the list so the selection changes above show.
        adapter.notifyDataSetChanged();

    }


    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on anything else. The progress bar is recolored and its progress is
     * reset without animation.
     */
    public final void setTintColotToViews(String textColor) {


        int color=Color.parseColor(textColor);
        tvTotalStepCountWithDrawable.setTextColor(color);
        tvActiveTimerLabel.setTextColor(color);
        tvDistanceLabel.setTextColor(color);

        setTextViewDrawableColor(tvTotalStepCountWithDrawable,color);
        setTextViewDrawableColor(tvActiveTimerLabel,color);
        setTextViewDrawableColor(tvDistanceLabel,color);

        circularProgressBarWithPercent.setColor(color,this);
        circularProgressBarWithPercent.setTextColor(ContextCompat.getColor(this,R.color.white));
        circularProgressBarWithPercent.setProgress(Float.parseFloat(stepsPostModel.getProgressPercent()));
    }


    public final void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_IN keeps each icon's shape and alpha but replaces its color, so a white icon
                // filtered with #FF0000 draws solid red.
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Photo pick: decode the image, fix its orientation, copy it into app files, then mark
            // theme 0 selected with that copy.
            if (requestCode == OPEN_CAMERA_OR_GALLERY_INTENT) {
                try {
                    // A null data intent or a missing "imageUrl" extra throws into the outer
                    // catch, which shows a toast.
                    Uri uri = Uri.parse(data.getStringExtra("imageUrl"));

                    Bitmap bitmap = null;
                    try {
                        Bitmap b = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        bitmap = ImagesUtils.createFoodBitmap(b);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                    try {
                        // Rotation follows the EXIF orientation of the source file; if that path
                        // can't be read, the unrotated bitmap is kept.
                        ExifInterface ei = new ExifInterface(CommonMethods.getPath(this,
                                uri));
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        bitmap = CommonMethods.rotateBitmap(bitmap, orientation);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    ImagesUtils.convertBitmapRGB_565(bitmap, Bitmap.Config.RGB_565);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    ivBaseImage.setImageBitmap(bitmap);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // The copy goes into the internal files directory, named after the current
                    // millis.
                    File outputFile = new File(context.getFilesDir(), Calendar.getInstance().getTimeInMillis() + ".jpg");
                    try {
                        outputFile.createNewFile();
                        //write the bytes in file
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        fos.write(stream.toByteArray());
                        fos.close();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                    // Stored on theme 0 so that choosing the photo theme again reloads this copy
                    // instead of opening the picker on the first tap.
                    localImageUrl = CommonMethods.getPath(this, Uri.fromFile(outputFile));

                    ((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(0)).setBgImageUrl(localImageUrl);
                    ((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(0)).setSelected(true);
                    setButtonActive();

                } catch (Exception e) {
                    CommonMethods.timeToast(context, "Image could not be loaded");
                    CommonMethods.printStackTrace(e);
                }
            }

            // Runs for every OK result, including one from the post screen.
            adapter.notifyDataSetChanged();
        } else {

            // Cancelled or failed return: with no photo yet, fall back to the plain theme at index
            // 1. Otherwise clear the flag and reapply theme 0; because its URL is set, that shows
            // the photo and sets the flag back to true without opening the picker.
            if (TextUtils.isEmpty(((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(0)).getBgImageUrl())) {
                onOptionClick((PostStepThemeResponse.PostStepThemeData.Theme)themeList.get(1), 1);
            } else {
                ((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(0)).setCameraTwiceClicked(false);
                onOptionClick((PostStepThemeResponse.PostStepThemeData.Theme) themeList.get(0), 0);
            }

        }

    }



    /**
     * Rebuilds the two fixed themes (index 0 camera, index 1 plain) and then hands the list to
     * setAdapterAndListener, which applies the default theme.
     */
    public final void setThemeData() {

        if (themeList != null) themeList.clear();

        try {

            PostStepThemeResponse.PostStepThemeData.Theme camera = new PostStepThemeResponse.PostStepThemeData.Theme();
            camera.setCamera(true);
            themeList.add(camera);

            PostStepThemeResponse.PostStepThemeData.Theme noCamera = new PostStepThemeResponse.PostStepThemeData.Theme();
            noCamera.setCamera(false);
            themeList.add(noCamera);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        if (themeList != null && themeList.size() > 0) setAdapterAndListener(themeList);
    }


}
